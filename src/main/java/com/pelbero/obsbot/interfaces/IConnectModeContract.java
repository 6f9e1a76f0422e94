/*
 * Presenter prepares connect mode options; the view receives the RecyclerView adapter that lists
 * them, following the shared view-and-presenter split.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IConnectModeContract {
    public interface View extends BaseMvpView {
        public void initConnectModeRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initConnectModeDatas();
    }
}

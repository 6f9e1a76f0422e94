/*
 * Presenter prepares orientation options; the view receives the RecyclerView adapter that lists
 * them, in the same view-and-presenter pattern as its siblings.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IDefaultOrientationContract {
    public interface View extends BaseMvpView {
        public void initOrientationRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initOrientationDatas();
    }
}

/*
 * Presenter prepares clip time options; the view receives the RecyclerView adapter that shows them
 * in a list.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IClipTimeContract {
    public interface View extends BaseMvpView {
        public void initClipTimeRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initClipTimeDatas();
    }
}

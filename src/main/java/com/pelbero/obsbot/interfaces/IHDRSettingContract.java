/*
 * Presenter prepares HDR options; the view receives the RecyclerView adapter that lists them for
 * selection.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IHDRSettingContract {
    public interface View extends BaseMvpView {
        public void initHdrRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initHdrDatas();
    }
}

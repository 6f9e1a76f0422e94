package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IVideoEncodingSettingContract {
    interface View extends BaseMvpView {
        /**
         * The list is delivered as a ready-made adapter.
         */
        void initEncodingRec(RecyclerView.Adapter adapter);

    }

    interface Presenter {
        void initEncodingDatas();

    }
}

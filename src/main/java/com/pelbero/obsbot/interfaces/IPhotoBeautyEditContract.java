/*
 * MVP contract for beauty editing of a photo. The presenter sets the ratio from the photo's size,
 * builds a timeline bound to an NvsLiveWindow, and applies or removes effects. The view resizes
 * its live window and fills an adapter from a BeautyBean list.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsLiveWindow;
import com.pelbero.obsbot.entity.BeautyBean;

import java.util.List;

/**
 * 媒体编辑界面
 */

public interface IPhotoBeautyEditContract {

    interface View extends BaseMvpView {
        void updateLiveWindowParams(int width, int height,int ratio);
        void initAdapter(List<BeautyBean> dataList);
    }

    interface Presenter {
        /**
         * Takes the photo's width and height.
         */
        void initPhotoRatio(int width,int height);
        void initTimeLine(NvsLiveWindow liveWindow);
        void removeTimeLineVideoFx();
        void removeTimeLinePackageVideoFx();
        void initBeautyItemData(BeautyBean beautyBean);
        void setDefaultBeautyBean(BeautyBean beautyBean);
    }
}

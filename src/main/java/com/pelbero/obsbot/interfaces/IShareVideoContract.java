/*
 * MVP contract for sharing a video. The presenter lists the share platforms, shares content from a
 * path and file name, shares to a named platform with a title and text, and sizes the share icon
 * using the video path. The view receives the platform list, progress and completion signals, a
 * share URL and the new icon size.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.ShareItemBean;

import java.util.List;

public interface IShareVideoContract {


    interface View extends BaseMvpView {
        void updateRecycleAdapter(List<ShareItemBean> list);

        void closeShareActivity();

        void gotoSharePhotoContent(String shareUrl);

        /**
         * Unlike in ISharePhotoContract, this callback takes an extra int shareVideoRatio.
         */
        void callBackShareIconNewParams(double width, double height,int shareVideoRatio);

        void onCompleted();

        void showProgress();
    }

    interface Presenter {
        void initSharePaltFormItem();

        void goToShareContent(String path, String fileName);

        void shareIconViewParamsVariable(double width, double height, String path);

        void shareToPaltform(String path, String platformName, String title, String text);


    }


}

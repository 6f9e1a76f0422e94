package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.ShareItemBean;

import java.util.List;

public interface ISharePhotoContract {

    interface View extends BaseMvpView {
        void updateRecycleAdapter(List<ShareItemBean> list);

        void closeShareActivity();

        void gotoSharePhotoContent(String shareUrl);

        /**
         * The width and height are doubles, as they are in the Presenter's
         * shareIconViewParamsVariable.
         */
        void callBackShareIconNewParams(double width, double height);

        void onCompleted();

        void showProgress();
    }

    interface Presenter {
        void initSharePaltFormItem();

        /**
         * Uploads the file at path under the storage key fileName.
         */
        void goToShareContent(String path, String fileName);

        void shareIconViewParamsVariable(double width, double height);

        void shareToPaltform(String path, String platformName, String title, String text);


    }
}

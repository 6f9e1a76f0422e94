package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.ShareItemBean;

import java.util.List;

public interface ISharePhotoContract {

    interface View extends BaseMvpView {
        void updateRecycleAdapter(List<ShareItemBean> list);

        void closeShareActivity();

        void gotoSharePhotoContent(String name);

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
         * The platform is identified by name, together with the media path.
         */
        void goToShareContent(String platName, String path);

        void shareIconViewParamsVariable(double width, double height);

        void shareToPaltform(String title, String text, String path, String iconPath);


    }
}

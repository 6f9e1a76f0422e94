/*
 * Declared as a class holding a view and a presenter interface for the camera screen. The view
 * updates SD status and free space, preview surface size, live-stream dialogs, the excursion line,
 * slow-motion tip, manual focus view and error dialogs; the presenter drives the record timer,
 * beauty parameters, photo mode, person selection and focus sync.
 */
package com.pelbero.obsbot.interfaces;

import androidx.annotation.StringRes;
import android.view.MotionEvent;

import com.welmerio.mvpframework.view.BaseMvpView;

public class ICameraPresenterContract {
    public interface View extends BaseMvpView {

        public void updateSdStatus(boolean status);

        public void useableSpace(String space);

        /**
         * The view gets a vertical-live flag along with the new width and height.
         */
        void updateSurfaceView(int width, int height, boolean isVerticalLive);

        void showLiveLayout();

        boolean isShowLoadingKpcChangeSize();

        void showLoadingKpc();

        void hideLoadingKpc();

        void showUpgradeHintDialog();


        void showLivePushingWaitDialog();

        void showLivePushingFailTipsDialog(String currentMessage, String currentTitle);

        void updateExcursionLineVisibleStatus(int visibility);

        void updateExcursionLineProgress(int progressUpdate);

        void updateSlowMotionTip(int slowVideoFrameRate);

        boolean isVisibleManualFocusView();

        void hideManualFocusView();

        void showManualFocusView();

        void showTFErrorDialog(@StringRes int bgId, @StringRes int descId);

        void showOrHideCameraActionView(int show);

        void showCurrentCameraDpi();
    }

    public interface Presenter {
        public void handleRecordTimer(boolean bAdd, boolean videoitem);

        public void readBeautyParams(String previewPath);

        public void updateBeautyParams();

        void changePhotoMode();

        public void selectPeople(byte data);

        boolean judgeShowDialog(MotionEvent event);

        void syncCameraFocusStauts(int focusX, int focusY);
    }
}

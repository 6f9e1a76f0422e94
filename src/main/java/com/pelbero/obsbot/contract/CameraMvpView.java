package com.pelbero.obsbot.contract;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * The camera screen as CameraPresenter drives it.
 */
public interface CameraMvpView extends BaseMvpView {
    void showLoading();

    void hideLoading();

    boolean isPanelShowing();

    void hidePanel();

    void showZoomControl();

    void onLivePushStarted();

    /**
     * Null title or message: the screen's default texts.
     */
    void showLivePushFailed(String title, String msg);

    void refreshHandlerArea();

    void setCompositionPictureVisibility(int visibility);

    void setSlowRecordTipVisibility(int visibility);

    void showStorageSpace(String space);

    void showUpgrading();
}

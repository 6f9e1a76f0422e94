/*
 * View contract for the engineering upgrade screen: three callbacks report whether opening FTP,
 * closing FTP or uploading firmware succeeded, and the others toggle loading, connection state and
 * the test button.
 */
package com.pelbero.obsbot.contract;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * View of the engineering upgrade screen (UpgradActivity, UpgradePresenter).
 */
public interface UpgradeView extends BaseMvpView {

    void onOpenFtpService(boolean isSuccess);

    void onCloseFtpService(boolean isSuccess);

    void onUploadFirmware(boolean isSuccess);

    void showUploadTestButton(boolean isShow);

    void setLoading(boolean isShow);

    void setConnected(boolean connected);
}

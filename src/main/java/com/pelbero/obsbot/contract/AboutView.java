/*
 * The About page shows the camera's version text and an UpgradeResultBean handed to
 * showUpgradeResult.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.UpgradeResultBean;
import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * About page
 */
public interface AboutView extends BaseMvpView {

    void showDeviceVersion(String version);

    void showUpgradeResult(UpgradeResultBean resultBean);
}

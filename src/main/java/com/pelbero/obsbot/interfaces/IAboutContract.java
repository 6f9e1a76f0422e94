/*
 * Pairs a view that shows a version string with a presenter that queries the device version.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IAboutContract {
    public interface View extends BaseMvpView {
        public void updateVersion(String version);
    }

    public interface Presenter {
        public void queryDeviceVersion();
    }
}

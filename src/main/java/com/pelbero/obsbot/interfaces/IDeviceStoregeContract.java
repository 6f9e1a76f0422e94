/*
 * Presenter formats the device and queries storage; the view shows total, used and free space both
 * as display strings and as long sizes, and toggles a format loading dialog.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IDeviceStoregeContract {
    public interface View extends BaseMvpView {
        public void updateStoregeWidget(String total, String used, String free, long totalSize, long usedSize, long freeSize);

        public void showFormatLoading();

        public void showDismissLoading();
    }

    public interface Presenter {
        public void formartDevice();

        public void queryDeviceStoregeInfo();
    }
}

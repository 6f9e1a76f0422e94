/*
 * Presenter builds Wi-Fi band items and tells the adapter to refresh; the view shows the list
 * adapter, a loading dialog it can hide again, and runs judgeMainActivity.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ICameraModifyWiFiBandContract {
    public interface View extends BaseMvpView {
        public void initWiFiBandRec(RecyclerView.Adapter adapter);

        public void showLoadindDialog();

        public void hideLoadingDialog();

        void judgeMainActivity();
    }

    public interface Presenter {
        public void initWiFiBandItemInfo();

        public void notifyWiFiAdapter();
    }
}

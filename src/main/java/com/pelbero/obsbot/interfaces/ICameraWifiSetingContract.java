/*
 * Presenter prepares Wi-Fi data and updates items; the view gets the RecyclerView adapter that
 * lists them, in the same split as sibling contracts.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface ICameraWifiSetingContract {
    public interface View extends BaseMvpView {
        public void initWiFiRec(RecyclerView.Adapter adapter);
    }

    public interface Presenter {
        public void initWiFiDatas();
        public void updateItem();
    }
}

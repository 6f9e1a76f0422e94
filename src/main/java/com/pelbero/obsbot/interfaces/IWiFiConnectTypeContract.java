/*
 * MVP contract in which the presenter builds Wi-Fi connect type data and the view receives the
 * adapter that lists it.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

public interface IWiFiConnectTypeContract {
    interface View extends BaseMvpView {
        void initWiFiConnectData(RecyclerView.Adapter adapter);
    }

    interface Presenter {
        void initWiFiConnectData();

    }
}

/*
 * The camera Wi-Fi page takes the RecyclerView adapter for its list through setWifiAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera Wi-Fi page
 */
public interface CameraWifiSetingView extends BaseMvpView {

    void setWifiAdapter(RecyclerView.Adapter adapter);
}

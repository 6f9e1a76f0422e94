/*
 * The camera device info page takes the RecyclerView adapter for its list through
 * setDeviceInfoAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera device info page
 */
public interface CameraDeviceInfoView extends BaseMvpView {

    void setDeviceInfoAdapter(RecyclerView.Adapter adapter);
}

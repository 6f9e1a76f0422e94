/*
 * The firmware version page takes the RecyclerView adapter for its version list through
 * setVersionAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Firmware version page
 */
public interface AboutDeviceInfoView extends BaseMvpView {

    void setVersionAdapter(RecyclerView.Adapter adapter);
}

/*
 * The battery info pages take the adapter of their list through setBatteryAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Battery info pages
 */
public interface BatteryInfoView extends BaseMvpView {

    void setBatteryAdapter(RecyclerView.Adapter adapter);
}

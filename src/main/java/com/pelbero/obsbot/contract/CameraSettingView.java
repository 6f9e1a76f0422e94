/*
 * The camera settings page takes the adapter for its row list through setSettingAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera settings list
 */
public interface CameraSettingView extends BaseMvpView {

    void setSettingAdapter(RecyclerView.Adapter adapter);
}

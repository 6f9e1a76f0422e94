/*
 * Besides taking its list adapter, the Wi-Fi band page can be told to close its band picker or to
 * go back to the main screen.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera Wi-Fi band page
 */
public interface CameraModifyWiFiBandView extends BaseMvpView {

    void setWiFiBandAdapter(RecyclerView.Adapter adapter);

    void dismissBandPicker();

    void returnToMain();
}

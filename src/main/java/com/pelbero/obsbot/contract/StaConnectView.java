package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View of the router-device scan (StaConnectDialog), as StaConnectPresenter drives it.
 */
public interface StaConnectView {

    void showGifLoading();

    void hideGifLoading();

    void showDeviceList(RecyclerView.Adapter adapter);

    void setConnectButtonSelected(boolean selected);
}

package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View of the router-device scan (StaConnectDialog). StaConnectPresenter speaks the short names
 * (showLoading, setAdapter, ...), the dialog implements the long ones; the defaults join them.
 */
public interface StaConnectView {

    void showGifLoading();

    void hideGifLoading();

    void showDeviceList(RecyclerView.Adapter adapter);

    void setConnectButtonSelected(boolean selected);

    default void showLoading() {
        showGifLoading();
    }

    default void hideLoading() {
        hideGifLoading();
    }

    default void setAdapter(RecyclerView.Adapter adapter) {
        showDeviceList(adapter);
    }

    default void setItemSelected(boolean selected) {
        setConnectButtonSelected(selected);
    }
}

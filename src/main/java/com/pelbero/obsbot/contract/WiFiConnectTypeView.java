/*
 * View contract for the phone Wi-Fi link type page; it receives the adapter for its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Phone Wi-Fi link type page
 */
public interface WiFiConnectTypeView extends BaseMvpView {

    void setAdapter(RecyclerView.Adapter adapter);
}

package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera station mode (join a router) page
 */
public interface WiFiStaSettingView extends BaseMvpView {

    void setEmptyVisible(boolean empty);

    void setRouterAdapter(RecyclerView.Adapter adapter);

    void showEmptyView();
}

package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Camera link mode page (AP / station)
 */
public interface ConnectModeView extends BaseMvpView {

    void setOptionAdapter(RecyclerView.Adapter adapter);
}

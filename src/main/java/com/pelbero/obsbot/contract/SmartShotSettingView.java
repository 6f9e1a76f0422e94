/*
 * View contract for the smart shot page; it receives the adapter that fills its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Smart shot page
 */
public interface SmartShotSettingView extends BaseMvpView {

    void setRecyclerAdapter(RecyclerView.Adapter adapter);
}

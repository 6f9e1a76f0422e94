/*
 * View contract for the stabilisation and resolution page; it takes the list adapter, and
 * applyResolution tells it which choice to apply.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Stabilisation / resolution page
 */
public interface ResolutionSettingView extends BaseMvpView {

    void setRecyclerAdapter(RecyclerView.Adapter adapter);

    void applyResolution(int which);
}

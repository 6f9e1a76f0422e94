/*
 * View contract for the live platform picker; initSelectLivePlatformRec hands it the adapter for
 * its platform list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * The live platform picker screen.
 */
public interface SelectLivePlatformView extends BaseMvpView {
    void initSelectLivePlatformRec(RecyclerView.Adapter adapter);
}

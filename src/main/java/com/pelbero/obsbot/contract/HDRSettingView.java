/*
 * View contract for the HDR page; it receives the adapter for its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * HDR page
 */
public interface HDRSettingView extends BaseMvpView {

    void setOptionAdapter(RecyclerView.Adapter adapter);
}

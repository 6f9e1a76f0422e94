/*
 * The clip number page takes the RecyclerView adapter for its options through
 * setClipNumberAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Clip number page
 */
public interface ClipNumberSettingView extends BaseMvpView {

    void setClipNumberAdapter(RecyclerView.Adapter adapter);
}

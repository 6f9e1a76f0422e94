/*
 * The clip time page takes the RecyclerView adapter for its options through setClipTimeAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Clip time page
 */
public interface ClipTimeSettingView extends BaseMvpView {

    void setClipTimeAdapter(RecyclerView.Adapter adapter);
}

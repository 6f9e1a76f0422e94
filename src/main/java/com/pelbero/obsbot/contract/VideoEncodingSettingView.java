/*
 * View contract for the video encoding page; it receives the adapter that fills its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Video encoding page
 */
public interface VideoEncodingSettingView extends BaseMvpView {

    void setEncodingAdapter(RecyclerView.Adapter adapter);
}

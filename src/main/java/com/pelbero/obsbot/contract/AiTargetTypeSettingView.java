/*
 * The AI target type page takes only the RecyclerView adapter for its list, through
 * setTargetTypeAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * AI target type page
 */
public interface AiTargetTypeSettingView extends BaseMvpView {

    void setTargetTypeAdapter(RecyclerView.Adapter adapter);
}

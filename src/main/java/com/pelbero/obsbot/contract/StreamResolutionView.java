/*
 * View contract for the stream resolution page; it receives the adapter that fills its option
 * list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Stream resolution page
 */
public interface StreamResolutionView extends BaseMvpView {

    void setRecyclerAdapter(RecyclerView.Adapter adapter);
}

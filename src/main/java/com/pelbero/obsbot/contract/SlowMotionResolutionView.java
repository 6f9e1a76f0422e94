/*
 * View contract for the slow motion page; it receives the adapter that fills its resolution list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Slow motion page
 */
public interface SlowMotionResolutionView extends BaseMvpView {

    void setRecyclerAdapter(RecyclerView.Adapter adapter);
}

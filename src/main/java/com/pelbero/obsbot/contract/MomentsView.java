/*
 * View contract for the perfect moment page; it receives the adapter that fills its moment list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Perfect moment page
 */
public interface MomentsView extends BaseMvpView {

    void setMomentAdapter(RecyclerView.Adapter adapter);
}

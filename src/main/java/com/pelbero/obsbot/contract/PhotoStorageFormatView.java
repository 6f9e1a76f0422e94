/*
 * View contract for the photo format page; it receives the adapter that fills its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Photo format page
 */
public interface PhotoStorageFormatView extends BaseMvpView {

    void setRecyclerAdapter(RecyclerView.Adapter adapter);
}

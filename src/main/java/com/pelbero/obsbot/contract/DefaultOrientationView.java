/*
 * The default orientation page takes the RecyclerView adapter for its option list through
 * setOptionAdapter.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Default orientation page
 */
public interface DefaultOrientationView extends BaseMvpView {

    void setOptionAdapter(RecyclerView.Adapter adapter);
}

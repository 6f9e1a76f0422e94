/*
 * View contract for the focus mode page; it receives the adapter that fills its option list.
 */
package com.pelbero.obsbot.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;

/**
 * Focus mode page
 */
public interface FocusModeView extends BaseMvpView {

    void setOptionAdapter(RecyclerView.Adapter adapter);
}

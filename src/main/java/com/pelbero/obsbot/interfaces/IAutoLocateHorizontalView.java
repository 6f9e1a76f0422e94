/*
 * Lets a RecyclerView item report selection changes with positions and its holder, and expose its
 * view.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public interface IAutoLocateHorizontalView {
    void onViewSelected(boolean isSelect, int pos, RecyclerView.ViewHolder holder, int p);

    View getItemView();
}

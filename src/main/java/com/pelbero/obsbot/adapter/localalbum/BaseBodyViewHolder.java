/*
 * Abstract parent for the album's body cell holders; it passes the cell view straight to
 * RecyclerView.ViewHolder.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseBodyViewHolder extends RecyclerView.ViewHolder {
    public BaseBodyViewHolder(View itemView) {
        super(itemView);
    }
}

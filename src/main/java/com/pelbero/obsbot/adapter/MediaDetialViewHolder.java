/*
 * Plain holder wrapping an item view; its protected constructor limits creation to subclasses and
 * this package.
 */
package com.pelbero.obsbot.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MediaDetialViewHolder extends RecyclerView.ViewHolder {
    protected MediaDetialViewHolder(View itemView) {
        super(itemView);
    }
}

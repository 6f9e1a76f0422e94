package com.pelbero.obsbot.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class MediaDetialViewHolder extends RecyclerView.ViewHolder {
    /**
     * Protected, so only subclasses and this package can call it.
     */
    protected MediaDetialViewHolder() {
        super(null);
    }
}

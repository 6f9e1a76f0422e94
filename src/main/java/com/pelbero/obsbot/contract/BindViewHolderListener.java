package com.pelbero.obsbot.contract;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds an album adapter's rows on the adapter's behalf.
 */
public interface BindViewHolderListener {
    void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);
}

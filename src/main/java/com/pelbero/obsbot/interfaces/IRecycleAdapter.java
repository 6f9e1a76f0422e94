/*
 * Lets an implementer bind a RecyclerView.ViewHolder at a given position.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface IRecycleAdapter {

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

}

/*
 * Holds the title and subtitle views of a panel row, found once per inflated view so binding needs
 * no lookups, and sets both to the regular font.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;

public class PanelRecycleViewHolder extends RecyclerView.ViewHolder {
    public TextView title, subtitle;

    public PanelRecycleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_time_title);
        subtitle = itemView.findViewById(R.id.tv_num_subtitle);
        FontUtils.changeRegularFont(itemView.getContext(),title,subtitle);
    }
}

/*
 * Adds a 20 dp gap below each RecyclerView item except the last, and adds no gap when the list has
 * one item or none.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;

public class VideoSettingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once, when the decoration is created.
     */
    private int spacing = SizeTool.dpToPx(20f, EESmartAppContext.getContext());

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Uses the layout position, so the gap follows where an item is laid out now rather than
        // its adapter position while changes are pending.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemCount = layoutManager.getItemCount();

        // 仅应用垂直方向的间距
        if (layoutManager.getItemCount() <= 1) {
            return;
        }

        // The layout manager must be a LinearLayoutManager or a subclass; any other type throws
        // ClassCastException here.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        itemCount = layoutManager.getItemCount();

        // For three items, positions 0 and 1 get a bottom gap and position 2 gets none; the first
        // and middle branches set the same offset.
        if (position == 0) {
            outRect.set(0, 0, 0, spacing);
        } else if (position == itemCount - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, spacing);
        }
    }
}

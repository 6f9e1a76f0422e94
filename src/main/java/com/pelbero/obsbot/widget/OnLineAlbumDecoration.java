/*
 * Computes per-item spacing for a grid RecyclerView. Each cell gets left, right and bottom insets
 * chosen by its column and by whether the screen is in landscape. Every inset is converted once
 * when the decoration is built, using the app-wide context, while orientation is re-checked on
 * each call. Items held by PanelRecycleViewHolder take a separate path that only adjusts their top
 * inset.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * RecyclerView条目的间距设置
 */
public class OnLineAlbumDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as the outer margin at the grid edges and as the bottom gap under every cell. The
     * values 1.5 and 6.5 passed for landscapeFirstRight and landscapeSecondLeft add up to the 8
     * passed here.
     */
    private int itemGap = SizeTool.dpToPx(8f, EESmartAppContext.getContext());

    private int landscapeFirstRight = SizeTool.dpToPx(1.5f, EESmartAppContext.getContext());
    private int landscapeSecondLeft = SizeTool.dpToPx(6.5f, EESmartAppContext.getContext());
    private int landscapeSecondRight = SizeTool.dpToPx(3.5f, EESmartAppContext.getContext());
    private int landscapeThirdLeft = SizeTool.dpToPx(5.0f, EESmartAppContext.getContext());
    private int landscapeThirdRight = SizeTool.dpToPx(4.5f, EESmartAppContext.getContext());
    private int landscapeFourthLeft = SizeTool.dpToPx(3.5f, EESmartAppContext.getContext());
    private int landscapeFourthRight = SizeTool.dpToPx(6.0f, EESmartAppContext.getContext());
    private int landscapeFifthLeft = SizeTool.dpToPx(2.5f, EESmartAppContext.getContext());
    private int landscapeFifthRight = SizeTool.dpToPx(7.5f, EESmartAppContext.getContext());
    private int landscapeSixthLeft = SizeTool.dpToPx(1.0f, EESmartAppContext.getContext());

    /**
     * Portrait has insets for three columns instead of six.
     */
    private int portraitFirstRight = SizeTool.dpToPx(2.5f, EESmartAppContext.getContext());
    private int portraitSecondLeft = SizeTool.dpToPx(5.5f, EESmartAppContext.getContext());
    private int portraitSecondRight = SizeTool.dpToPx(4.0f, EESmartAppContext.getContext());
    private int portraitThirdLeft = SizeTool.dpToPx(2.5f, EESmartAppContext.getContext());

    /**
     * Assumes a GridLayoutManager on the parent and GridLayoutManager.LayoutParams on the child;
     * any other type makes these casts throw ClassCastException.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        //第几个Item
        int spanCount = layoutManager.getSpanCount();
        //每行有几个
        int column = layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        //列
        int row = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        //行
        int rowCount = layoutManager.getItemCount() / spanCount;
        //总行数
        if (parent.getChildViewHolder(view) instanceof PanelRecycleViewHolder) {
            // For panel items in a vertical grid, rows from the third on are pulled up by itemGap
            // through a negative top inset, and the first two rows get zero insets. In a
            // horizontal grid the rect is left as passed in. Either way, the column insets below
            // are skipped.
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                if (row >= 2) {
                    outRect.set(0, -itemGap, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
            return;
        }
        // Non-panel items in a horizontal grid get no changes from this decoration.
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            outRect.bottom = itemGap;
            // Columns past 5 in landscape, or past 2 in portrait, match no branch and keep left
            // and right as passed in, while still getting the bottom gap.
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                if (column == 0) {
                    outRect.left = itemGap;
                    outRect.right = landscapeFirstRight;
                } else if (column == 1) {
                    outRect.left = landscapeSecondLeft;
                    outRect.right = landscapeSecondRight;
                } else if (column == 2) {
                    outRect.left = landscapeThirdLeft;
                    outRect.right = landscapeThirdRight;
                } else if (column == 3) {
                    outRect.left = landscapeFourthLeft;
                    outRect.right = landscapeFourthRight;
                } else if (column == 4) {
                    outRect.left = landscapeFifthLeft;
                    outRect.right = landscapeFifthRight;
                } else if (column == 5) {
                    outRect.left = landscapeSixthLeft;
                    outRect.right = itemGap;
                }
            } else {
                if (column == 0) {
                    outRect.left = itemGap;
                    outRect.right = portraitFirstRight;
                } else if (column == 1) {
                    outRect.left = portraitSecondLeft;
                    outRect.right = portraitSecondRight;
                } else if (column == 2) {
                    outRect.left = portraitThirdLeft;
                    outRect.right = itemGap;
                }
            }
        }
    }
}

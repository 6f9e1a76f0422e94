package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;

/**
 * Spacing for a four-column vertical grid. Each column's left and right insets add up to 3 units,
 * and neighbouring columns meet at 4 (3+1, 2+2, 1+3). This keeps columns equal width with even
 * gaps. Units come from SizeTool.dpToPx.
 */
public class CbItemDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing;

    public CbItemDecoration() {
        itemSpacing = SizeTool.dip2px(EESmartAppContext.getContext(), 4);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Requires a GridLayoutManager; any other layout manager fails this cast.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams =
                (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = gridLayoutManager.getSpanCount();
        int spanIndex = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount);
        int spanGroupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position,spanCount);
        // Rounded-up division by the span count. Example: 8 items in 4 spans gives 2, so only span
        // group 0 gets a bottom gap.
        int row = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount;
        // Horizontal grids get no offsets, and span indexes past 3 get no side insets.
        if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if (spanIndex == 0) {
                // 第一列
                outRect.right = SizeTool.dpToPx(3,EESmartAppContext.getContext());
            } else if (spanIndex == 1) {
                // 第二列
                outRect.left = SizeTool.dpToPx(1,EESmartAppContext.getContext());
                outRect.right = SizeTool.dpToPx(2,EESmartAppContext.getContext());
            } else if (spanIndex == 2) {
                // 第三列
                outRect.left = SizeTool.dpToPx(2,EESmartAppContext.getContext());
                outRect.right = SizeTool.dpToPx(1,EESmartAppContext.getContext());
            } else if (spanIndex == 3) {
                // 第四列
                outRect.left = SizeTool.dpToPx(3,EESmartAppContext.getContext());
            }
            if (spanGroupIndex < row - 1) {
                // 不是最后一行
                outRect.bottom = itemSpacing;
            }
        }
    }
}

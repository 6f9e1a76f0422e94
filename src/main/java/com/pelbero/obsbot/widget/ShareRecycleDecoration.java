/*
 * Adds per-column horizontal insets and a screen-scaled gap below every row but the last, for a
 * RecyclerView laid out by a GridLayoutManager. Each call finds the item's column and row through
 * the manager's span size lookup. Offsets are set only in vertical orientation, so horizontal
 * grids get none.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.utils.SystemUtils;

public class ShareRecycleDecoration extends RecyclerView.ItemDecoration {
    /**
     * Scales with screen height against a 1280 px baseline: a 1920 px screen gives 1920*60/1280 =
     * 90 px, computed once when the decoration is created.
     */
    int rowGap = SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 60 / 1280;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts throw ClassCastException unless the parent uses a GridLayoutManager with its
        // own layout params.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = gridLayoutManager.getSpanCount();  //获取每一行多少个
        int column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(itemPosition, spanCount); //获取所在列
        int row = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount); //获取所在行
        // Rounded up: 8 items in 4 spans gives 2, so only row 0 gets a bottom gap.
        int rowCount = (gridLayoutManager.getItemCount() + spanCount - 1) / spanCount; //获取行数
        if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
            //非最后一行时添加底部间隙
            if (row < rowCount - 1) {
                outRect.bottom = rowGap;
            }
            // Columns 0 to 3 each get their own left and right insets, and any column index of 4
            // or more falls to the last branch with only a left inset.
            if (column == 0) {  //最左边
                outRect.right = SizeTool.dpToPx(23, EESmartAppContext.getContext());
            } else if (column == 1) {
                outRect.right = SizeTool.dpToPx(16, EESmartAppContext.getContext());
                outRect.left = SizeTool.dpToPx(3, EESmartAppContext.getContext());
            } else if (column == 2) {
                outRect.right = SizeTool.dpToPx(11, EESmartAppContext.getContext());
                outRect.left = SizeTool.dpToPx(10, EESmartAppContext.getContext());
            } else if (column == 3) {
                outRect.right = SizeTool.dpToPx(3, EESmartAppContext.getContext());
                outRect.left = SizeTool.dpToPx(15, EESmartAppContext.getContext());
            } else {
                outRect.left = SizeTool.dpToPx(23, EESmartAppContext.getContext());
            }
        }
    }
}

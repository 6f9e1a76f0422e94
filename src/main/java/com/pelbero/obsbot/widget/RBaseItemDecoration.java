/*
 * Reserves gaps between RecyclerView items in getItemOffsets and paints divider drawables into
 * those gaps in onDraw, for grid and linear layouts; staggered grids get neither. Both paths
 * classify each item with the same helpers, isInLastRow and isSpanStart, so that a drawn divider
 * lands in a gap that was reserved for it. Lists with zero or one item are left untouched. In
 * vertical grids, children held by PanelRecycleViewHolder get no gap and no divider, and every
 * other child is cast to BodyRecycleViewHolder.
 */
package com.pelbero.obsbot.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelbero.obsbot.adapter.localalbum.BodyRecycleViewHolder;
import com.pelbero.obsbot.adapter.localalbum.PanelRecycleViewHolder;

/**
 * 自动处理是横向还是纵向GridLayoutmanager
 * 把最后一个无视掉
 */
public class RBaseItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Divider thickness in pixels, used both as the offset size and as the drawable's extent;
     * offsets truncate it with an int cast, so 1.5 reserves 1 pixel.
     */
    float dividerSize;
    /**
     * Horizontal insets applied only to the bottom divider, shortening it from the child's left
     * and right edges; the right divider ignores them.
     */
    int leftInset;
    int rightInset;

    /**
     * The bottom divider fills the gap below a child, and the right divider fills the gap to its
     * right.
     */
    Drawable bottomDivider;
    Drawable rightDivider;

    private void drawDrawable(Canvas c, Drawable dividerDrawable) {
        dividerDrawable.draw(c);
    }

    // 画底部分割线
    private void drawBottomDivider(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The bounds start just below the child's bottom margin and extend dividerSize downward,
        // which matches the bottom offset reserved in getItemOffsets.
        bottomDivider.setBounds(child.getLeft() + leftInset, child.getBottom() + params.bottomMargin,
                child.getRight() - rightInset, (int) (child.getBottom() + params.bottomMargin + dividerSize));
        drawDrawable(c, bottomDivider);
    }

    // 画右边的分割线
    private void drawRightDivider(Canvas c, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + params.rightMargin;
        // The vertical span is the child's top minus its top margin down to its bottom minus its
        // bottom margin, with a width of dividerSize starting past the right margin.
        int top = child.getTop() - params.topMargin;
        int right = (int) (child.getRight() + dividerSize + params.rightMargin);
        int bottom = child.getBottom() - params.bottomMargin;
        rightDivider.setBounds(left, top, right, bottom);
        drawDrawable(c, rightDivider);
    }

    /**
     * Walks the visible children by adapter position and picks which dividers each one gets, using
     * the same row and span rules as getGridItemOffsets.
     */
    private void drawGridDividers(Canvas c, RecyclerView.LayoutManager layoutMgr, RecyclerView parent) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutMgr;
        //得到第一个可视的item
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int childCount = gridLayoutManager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Positions are probed as first visible plus i, so a position that has no laid-out
            // view returns null and is skipped.
            View child = gridLayoutManager.findViewByPosition(firstVisibleItemPosition + i);
            if (child == null) {
                continue;
            }

            int orientation = gridLayoutManager.getOrientation();

            int spanCount = gridLayoutManager.getSpanCount();
            RecyclerView.LayoutParams lm = (RecyclerView.LayoutParams) child.getLayoutParams();
            int viewLayoutPosition = lm.getViewLayoutPosition();
            // In vertical grids a row runs across the screen: items in the last row draw no bottom
            // line, and the final item draws no right line either.
            if (orientation == OrientationHelper.VERTICAL) {//竖向布局
                RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(child);
                if (childViewHolder instanceof PanelRecycleViewHolder) {
                    //headview footview
                    PanelRecycleViewHolder panelRecycleViewHolder = (PanelRecycleViewHolder) childViewHolder;
                    // Skips only this child; the rest of the visible range still gets dividers.
                    continue;
                }
                BodyRecycleViewHolder viewHolder = (BodyRecycleViewHolder) childViewHolder;
                if (isInLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount)) {
                    if (viewLayoutPosition == gridLayoutManager.getItemCount() - 1) {
                    } else {
                        drawRightDivider(c, child);
                    }
                    //最后一行底部不绘制分割线
                } else if (isSpanStart(viewLayoutPosition, spanCount)) {
                    drawBottomDivider(c, child);
                } else {
                    drawBottomDivider(c, child);
                    drawRightDivider(c, child);
                }

            } else {
                if (isInLastRow(gridLayoutManager.getItemCount(), viewLayoutPosition, spanCount)) {
                    if (viewLayoutPosition == gridLayoutManager.getItemCount() - 1) {
                    } else {
                        drawBottomDivider(c, child);
                    }
                } else if (isSpanStart(viewLayoutPosition, spanCount)) {
                    drawRightDivider(c, child);
                } else {
                    drawBottomDivider(c, child);
                    drawRightDivider(c, child);
                }
            }

        }
    }

    /**
     * spanPosition=position%spanCount 0的为第一个
     * 判断是否是第一个Span
     */
    private boolean isSpanStart(int position, int spanCount) {
        return (position) % spanCount == 0;
    }

    // 判断是否在最后一行
    private boolean isInLastRow(int itemCount, int position, int spanCount) {
        // The threshold is the row count rounded up, times spanCount, minus one row; for itemCount
        // 10 and spanCount 3 it is ceil(3.33)=4, 4*3-3=9, so only position 9 is in the last row,
        // while itemCount 9 gives 6, covering 6, 7 and 8.
        return position >= (Math.ceil((float) itemCount / spanCount) * spanCount - spanCount);
    }


    /**
     * Vertical grids give the last row only a right gap, span starts only a bottom gap, and other
     * items both; horizontal grids give the last group only a bottom gap, span starts only a right
     * gap, and others both.
     */
    private void getGridItemOffsets(Rect outRect, GridLayoutManager gridLayoutMgr, int position, View eachChildView, RecyclerView parent) {
        int spanCount = gridLayoutMgr.getSpanCount();
        int orientation = gridLayoutMgr.getOrientation();
        if (orientation == OrientationHelper.VERTICAL) {
            //headview footview
            RecyclerView.ViewHolder childViewHolder = parent.getChildViewHolder(eachChildView);
            if (childViewHolder instanceof PanelRecycleViewHolder) {
                //头布局不需要绘制
                PanelRecycleViewHolder panelRecycleViewHolder = (PanelRecycleViewHolder) childViewHolder;
                // Panel children get a zero rectangle, so they sit flush with no divider space.
                outRect.set(0, 0, 0, 0);
            } else {
                BodyRecycleViewHolder viewHolder = (BodyRecycleViewHolder) childViewHolder;
                if (isInLastRow(gridLayoutMgr.getItemCount(), position, spanCount)) {
                    outRect.set(0, 0, (int) dividerSize, 0);
                    return;
                }
                if (isSpanStart(position, spanCount)) {
                    outRect.set(0, 0, 0, (int) dividerSize);
                } else {
                    outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
                }
            }
        } else {
            if (isInLastRow(gridLayoutMgr.getItemCount(), position, spanCount)) {
                outRect.set(0, 0, 0, (int) dividerSize);
            } else {
                if (isSpanStart(position, spanCount)) {
                    outRect.set(0, 0, (int) dividerSize, 0);
                } else {
                    outRect.set(0, 0, (int) dividerSize, (int) dividerSize);
                }
            }
        }

    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets for an empty or single-item list stay at whatever the superclass set.
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        int position = layoutParams.getViewLayoutPosition();
        //屏蔽一个的情况
        if (layoutManager.getItemCount() <= 1) {
            return;
        }
        //是否是grid布局
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            getGridItemOffsets(outRect, gridLayoutManager, position, view, parent);
            return;
        }
        // Any layout manager that is neither a grid nor staggered is treated as a
        // LinearLayoutManager.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局不处理
        } else {
            //水平竖直分别对待
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int itemCount = layoutManager.getItemCount();
            if (linearLayoutManager.getOrientation() == OrientationHelper.HORIZONTAL) {
                // Every item except the last gets a right gap of dividerSize, so the first and
                // middle branches give the same result.
                if (position == 0) {
                    outRect.set(0, 0, (int) dividerSize, 0);
                } else if (position == itemCount - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, (int) dividerSize, 0);
                }
            } else {
                // The vertical case mirrors the horizontal one with a bottom gap, leaving none
                // after the last item.
                if (position == 0) {
                    outRect.set(0, 0, 0, (int) dividerSize);
                } else if (position == itemCount - 1) {
                    outRect.set(0, 0, 0, 0);
                }  else {
                    outRect.set(0, 0, 0, (int) dividerSize);
                }
            }
        }

    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers are painted beneath the item views, because onDraw runs before the children are
        // drawn.
        super.onDraw(c, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager.getItemCount() <= 1) {
            return;
        }
        if (layoutManager instanceof GridLayoutManager) {
            drawGridDividers(c, layoutManager, parent);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流布局不绘制
        } else {
            LinearLayoutManager line = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = line.findFirstVisibleItemPosition();
            // In linear layouts, each visible child gets one divider along the scroll axis, right
            // for horizontal lists and bottom for vertical ones.
            for (int i = 0; i < line.getChildCount(); i++) {
                View view = line.findViewByPosition(firstVisibleItemPosition + i);
                if (null == view) continue;
                if (line.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    drawRightDivider(c, view);
                } else {
                    //垂直绘制的线
                    drawBottomDivider(c, view);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn on top of the items beyond what the superclass does.
        super.onDrawOver(c, parent, state);
    }
}

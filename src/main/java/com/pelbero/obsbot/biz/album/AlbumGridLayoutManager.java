/*
 * GridLayoutManager for the album grid whose vertical scrolling can be switched off at runtime and
 * whose layout pass logs exceptions instead of throwing them.
 */
package com.pelbero.obsbot.biz.album;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumGridLayoutManager extends GridLayoutManager {
    /**
     * Atomic so that setScrollEnabled may be called from any thread; canScrollVertically reads the
     * flag on each query.
     */
    private final AtomicBoolean allowScroll = new AtomicBoolean(true);

    public void setScrollEnabled(boolean enabled) {
        allowScroll.getAndSet(enabled);
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled there is no vertical scroll at all; when enabled this defers to
        // GridLayoutManager, which still allows it only for a vertical grid.
        if (!allowScroll.get()) {
            return false;
        }
        return super.canScrollVertically();
    }

    public AlbumGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AlbumGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
       // Any exception from the layout pass is logged and not rethrown, so that pass simply ends.
       try {
           super.onLayoutChildren(recycler, state);
       }catch (Exception e){
           LogUtils.logError("onLayoutChildren"+e.toString());
       }
    }
}

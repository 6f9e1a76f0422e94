/*
 * Hosts a YViewPager a third of this frame's size along the paging axis, with clipping off on both
 * so the neighbouring pages show beside it. Touches on the frame arrive in onTouch, which forwards
 * drags to the pager. A tap that moves less than the touch slop is handled by selectPageAt, which
 * moves the pager and informs the select listener. onSizeChanged reads direction to choose which
 * side to shrink, so setDirection must come before sizing to take effect.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Mode gallery: a YViewPager one third of this frame wide (or high when vertical), with its
 * neighbours showing. A tap beside the centred page selects the page under it.
 */
public class CameraActionView extends FrameLayout implements View.OnTouchListener {

    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);
    }

    private YViewPager viewPager;
    private OnGalleryPageSelectListener pageSelectListener;
    private int direction;
    private float downX;
    private float downY;
    private int touchSlop;

    public CameraActionView(@NonNull Context context) {
        this(context, null);
    }

    public CameraActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new YViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setOffscreenPageLimit(3);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setClipChildren(false);
        setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 0 horizontal, 1 vertical.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        viewPager.setDirection(direction);
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final LayoutParams lp = (LayoutParams) viewPager.getLayoutParams();
        if (direction == 1) {
            lp.width = LayoutParams.MATCH_PARENT;
            // For example, a 900 px high frame gives the pager a height of 300.
            lp.height = h / 3;
        } else {
            lp.width = w / 3;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        // The new size is applied on a later message rather than inside this layout pass, so that
        // it gets a layout of its own.
        post(new Runnable() {
            @Override
            public void run() {
                viewPager.setLayoutParams(lp);
            }
        });
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setPageMargin(int margin) {
        viewPager.setPageMargin(margin);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (CheckNotNull.isNull(viewPager.getAdapter())) return;
        // An index outside the adapter's range is ignored.
        if (item >= 0 && item < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    public void addOnPageChangeListener(YViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public YViewPager getmViewPager() {
        return viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no adapter or no pages, every touch is consumed and nothing reaches the pager.
        if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap's UP is consumed here and is not forwarded to the pager.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    selectPageAt(event.getX(), event.getY());
                    return true;
                }
                break;
            default:
                break;
        }
        // All other events, including the DOWN of a tap, go to the pager in this frame's
        // coordinates.
        return viewPager.dispatchTouchEvent(event);
    }

    /**
     * Turns a tap beside the centre into a page offset from the current item.
     */
    private void selectPageAt(float x, float y) {
        // The offset is measured from the frame's centre because the pager is centred in the
        // frame.
        float offset = direction == 1 ? y - getHeight() / 2f : x - getWidth() / 2f;
        int pageSize = direction == 1 ? viewPager.getHeight() : viewPager.getWidth();
        if (pageSize <= 0) return;
        // Rounds to the nearest whole page. For example, with pageSize 300, an offset of 250 gives
        // (250+150)/300 = 1.33, which is 1 page. An offset of 100 gives 0.83, which is 0, so a tap
        // on the centred page does nothing.
        int count = (int) ((Math.abs(offset) + pageSize / 2f) / pageSize);
        int to = viewPager.getCurrentItem() + (offset >= 0 ? count : -count);
        // Targets beyond either end, or equal to the current item, are dropped, so the listener
        // hears only about real moves.
        if (to < 0 || to >= viewPager.getAdapter().getCount() || to == viewPager.getCurrentItem()) {
            return;
        }
        viewPager.setCurrentItem(to, true);
        if (!CheckNotNull.isNull(pageSelectListener)) {
            pageSelectListener.onGalleryPageSelected(to);
        }
    }
}

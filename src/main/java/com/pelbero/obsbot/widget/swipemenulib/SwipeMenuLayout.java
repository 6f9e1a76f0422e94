/*
 * A ViewGroup that lays its visible children in one row: the first as wide as the layout, the rest
 * after it past the right edge, with their widths summed into menuWidth. A horizontal drag beyond
 * the touch slop scrolls the content between 0 and menuWidth, and release settles it fully open or
 * closed around the halfway point. onInterceptTouchEvent takes the gesture from children once a
 * drag starts; onTouchEvent follows the drag, and a release without a drag either closes an open
 * menu or counts as a click.
 */
package com.pelbero.obsbot.widget.swipemenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Description    row whose first child is the content and the following children a menu that a left swipe shows;
 * a tap on the content (menu closed) goes to the click listener
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Touch slop in pixels from ViewConfiguration; horizontal movement within it still counts as a
     * tap.
     */
    private final int touchSlop;
    /**
     * downX is where the press began and decides when a drag starts; lastX is the previous move,
     * used for step-by-step scrolling.
     */
    private float downX;
    private float lastX;
    private boolean dragging;
    /**
     * Recomputed on every measure pass from the visible menu children.
     */
    private int menuWidth;
    private OnSwipeMenuClickListener mClickViewListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setmClickViewListener(OnSwipeMenuClickListener mClickViewListener) {
        this.mClickViewListener = mClickViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (i == 0) {
                // The content is forced to the full width; menu children may be at most that wide,
                // and their measured widths add up to menuWidth.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
                menuWidth += child.getMeasuredWidth();
            }
            // The height is that of the tallest visible child, then resolved against the parent's
            // spec.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // E.g. width 1080 with menus of 200 and 150 px puts them at 1080–1280 and 1280–1430,
            // hidden until scrolled; menuWidth is 350.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical moves stay with the children;
                // disallowing the parent's intercept keeps a scrolling parent from taking the rest
                // of the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the remaining events to onTouchEvent, which then sees
                    // moves but not the down, so it relies on downX and lastX set here.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                // Consuming the down keeps the gesture here when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left raises the scroll and reveals the menu; e.g. scroll
                    // 0, lastX 500, x 460 gives 40, clamped to 0..menuWidth.
                    int x = (int) (getScrollX() + lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // E.g. menuWidth 350 with scroll 180 is past 175, so the menu snaps fully
                    // open; otherwise it closes.
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                } else if (getScrollX() != 0) {
                    scrollTo(0, 0);
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles the same way as a dragged release and never clicks.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // The swipe listener runs before super.performClick, so any ordinary click listener also
        // fires.
        if (mClickViewListener != null) {
            mClickViewListener.onSwipeMenuClick();
        }
        return super.performClick();
    }

    public interface OnSwipeMenuClickListener {
        void onSwipeMenuClick();
    }
}

/*
 * Lets horizontally scrolling children inside a SwipeRefreshLayout keep sideways drags. Decisions
 * are tracked per gesture: ACTION_DOWN stores the start point, and a mostly horizontal move beyond
 * the touch slop turns interception off for the rest of the gesture. Up or cancel clears the flag,
 * and all other cases fall through to SwipeRefreshLayout's own logic.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isHorizontalDrag;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, every event is intercepted, so children get no touches until
        // refreshing ends.
        if (isRefreshing()) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays so until up or cancel, even if
                // later moves turn vertical.
                if (isHorizontalDrag) {
                    return false;
                }
                float diffY = Math.abs(ev.getY() - downY);
                float diffX = Math.abs(ev.getX() - downX);
                // With a slop of 16 px, a move of 30 px across and 10 px down counts as
                // horizontal. A move of 30 across and 40 down does not, and is left to the
                // pull-to-refresh logic.
                if (diffX > touchSlop && diffX > diffY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

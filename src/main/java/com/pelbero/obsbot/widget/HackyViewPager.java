/*
 * A ViewPager whose paging can be switched off with setScrollble. While it is off, it neither
 * intercepts nor consumes touches, so they go to its children or back up to its parents.
 * Interception also returns false instead of throwing IllegalArgumentException or
 * ArrayIndexOutOfBoundsException from the base class.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {
    /**
     * Starts as true, so paging works until setScrollble(false) is called.
     */
    private boolean scrollEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!scrollEnabled) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ignored) {
            // swallow pointer index errors thrown by ViewPager
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollEnabled = scrollble;
    }
}

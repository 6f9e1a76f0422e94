package com.pelbero.obsbot.biz.enumtype;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * Records one touch (down, moves, up) and tells whether it was a pull in a direction: the
 * longer axis from the down point to the last point, past a 40 dp threshold.
 */
public class GestureUtils {

    public enum Gesture {
        PullUp, PullDown, PullLeft, PullRight
    }

    private static final float MIN_PULL_DP = 40f;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public void onTouchDown(MotionEvent event) {
        downX = lastX = event.getRawX();
        downY = lastY = event.getRawY();
    }

    public void onTouchMove(MotionEvent event) {
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    public void onTouchUp(MotionEvent event) {
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    public boolean isGesture(Gesture gesture) {
        float dx = lastX - downX;
        float dy = lastY - downY;
        float minPull = MIN_PULL_DP * Resources.getSystem().getDisplayMetrics().density;
        boolean horizontal = Math.abs(dx) > Math.abs(dy);
        switch (gesture) {
            case PullUp:
                return !horizontal && dy < -minPull;
            case PullDown:
                return !horizontal && dy > minPull;
            case PullLeft:
                return horizontal && dx < -minPull;
            case PullRight:
                return horizontal && dx > minPull;
            default:
                return false;
        }
    }
}

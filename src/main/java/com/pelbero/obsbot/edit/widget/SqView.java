/*
 * Maps scroll x to time and back with one scale, set so that the whole duration fills the screen
 * width. Each scroll is reported with its time and a from-user flag, and the view also reports
 * when scrolling has stopped. A touch marks scrolls as from the user. Every scroll or lift of the
 * finger schedules a check on the main-thread handler 100 ms later, and a stop is reported once no
 * finger is down and x has not moved between two checks.
 */
package com.pelbero.obsbot.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;

/**
 * The thumbnail scale under the preview. The whole timeline spans one screen width; the time
 * reported for a scroll x is the time under the start padding's edge. Scrolls are reported as
 * from the user while a finger is down and until the fling after it stops.
 */
public class SqView extends NvsMultiThumbnailSequenceView {
    private static final int STOP_CHECK_DELAY_MS = 100;

    private HorizontalScrollListener horizontalScrollListener;
    private boolean touching;
    private boolean fromUser;
    private int lastCheckedScrollX = -1;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            checkScrollStopped();
        }
    };

    public interface HorizontalScrollListener {
        void horizontalScrollStoped();

        void horizontalScrollChanged(int x, long timeUs, boolean fromUser);
    }

    public SqView(Context context) {
        super(context);
    }

    public SqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        horizontalScrollListener = listener;
    }

    public void initData(long durationUs, ArrayList<ThumbnailSequenceDesc> thumbnailSequenceDescs) {
        setThumbnailSequenceDescArray(thumbnailSequenceDescs);
        if (durationUs > 0) {
            // E.g. a width of 1080 px and 10,000,000 µs give 0.000108 px/µs; a zero or negative
            // duration keeps the previous scale.
            setPixelPerMicrosecond((double) getResources().getDisplayMetrics().widthPixels / durationUs);
        }
    }

    /**
     * Scrolls so that timeUs sits under the start padding's edge; reported as not from the user.
     */
    public void scrollTo(long timeUs) {
        // Cleared before scrolling so the resulting onScrollChanged reports false; the stop check
        // it schedules still reports a stop.
        fromUser = false;
        scrollTo((int) Math.round(timeUs * getPixelPerMicrosecond()), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                fromUser = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                scheduleStopCheck();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!CheckNotNull.isNull(horizontalScrollListener)) {
            // Rounds to the nearest microsecond; e.g. x 540 at 0.000108 px/µs is 5,000,000 µs.
            long timeUs = (long) Math.floor(l / getPixelPerMicrosecond() + 0.5);
            horizontalScrollListener.horizontalScrollChanged(l, timeUs, fromUser);
        }
        // Each scroll pushes the check back, so during a fling it does not run until x stops
        // moving.
        scheduleStopCheck();
    }

    private void scheduleStopCheck() {
        // Removing first keeps a single pending check.
        HandlerManager.obtain().getHandlerInMainThread().removeCallbacks(stopCheck);
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(stopCheck, STOP_CHECK_DELAY_MS);
    }

    private void checkScrollStopped() {
        if (touching || getScrollX() != lastCheckedScrollX) {
            lastCheckedScrollX = getScrollX();
            scheduleStopCheck();
            return;
        }
        fromUser = false;
        // Reset so the next round of checks starts without a remembered x.
        lastCheckedScrollX = -1;
        if (!CheckNotNull.isNull(horizontalScrollListener)) {
            horizontalScrollListener.horizontalScrollStoped();
        }
    }
}

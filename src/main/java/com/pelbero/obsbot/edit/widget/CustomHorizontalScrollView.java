/*
 * Maps a horizontal scroll offset to a timeline position in microseconds, at a fixed scale where
 * the screen width minus 20 dp spans 20 seconds. onScrollChanged turns each new pixel offset into
 * a timestamp and passes it to the listener, with a drag flag that onTouchEvent keeps. After the
 * finger lifts, a handler polls the scroll position every 5 ms until two readings match, then
 * reports that scrolling has stopped. scrollTo(long) and getSequenceWidth convert the other way,
 * from microseconds to pixels; getSequenceWidth returns 0 until setTotalDuration has been called.
 */
package com.pelbero.obsbot.edit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelbero.kernel.utils.SizeTool;

/**
 * 一个自定义的水平滚动控件，按时间线换算滚动位置。
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private final long TIMEBASE = 1000000;
    /**
     * Twenty seconds expressed in microseconds, since TIMEBASE counts microseconds per second.
     */
    private final double WHOLE_SCREEN_DURATION = 20 * TIMEBASE;
    /**
     * Scroll X seen at the previous poll; the poller compares each new reading against it to
     * detect that a fling has come to rest.
     */
    private int m_lastX = 0;

    private double m_pixelPerMicrosecond;
    private double m_maxPixelPerMicrosecond;
    private double m_minPixelPerMicrosecond;
    private long m_totalDuration;

    private boolean m_isDraging = false;

    private HorizontalScrollListener m_horizontalScrollListener;
    /**
     * Message code that tags the stop-polling messages, so the handler ignores anything else.
     */
    private int m_touchEventId = -9983761;

    private Context m_context;

    public interface HorizontalScrollListener {
        void horizontalScrollChanged(int scrollX, long timestamp, boolean isDraging);

        void horizontalScrollStoped();
    }

    /**
     * Re-posts itself every 5 ms while the scroll X keeps changing, and reports a stop once one
     * reading equals the previous one.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            View scrollView = (View) msg.obj;
            if (msg.what == m_touchEventId) {
                int scrollX = scrollView.getScrollX();
                if (m_lastX == scrollX) {
                    if (m_horizontalScrollListener != null) {
                        m_horizontalScrollListener.horizontalScrollStoped();
                    }
                } else {
                    m_handler.sendMessageDelayed(m_handler.obtainMessage(m_touchEventId, scrollView), 5);
                    m_lastX = scrollView.getScrollX();
                }
            }
        }
    };

    public CustomHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        m_context = context;
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Worked example: 1080 px wide at density 3 gives 1080 - 60 = 1020 px over 20,000,000 µs,
        // or 0.000051 px/µs.
        m_pixelPerMicrosecond = getScreenWidth() / WHOLE_SCREEN_DURATION;
        // Five 1.25x or 0.8x steps from the base scale, about 3.05x and 0.33x.
        m_maxPixelPerMicrosecond = m_pixelPerMicrosecond * Math.pow(1.25, 5);
        m_minPixelPerMicrosecond = m_pixelPerMicrosecond * Math.pow(0.8, 5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Super runs first so the normal scroll and fling still happen; returning true keeps the
        // whole gesture here.
        super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_isDraging = false;
                break;
            case MotionEvent.ACTION_UP:
                m_isDraging = false;
                // A fling can keep scrolling after the lift, so polling starts here and settles on
                // the final position.
                m_handler.sendMessageDelayed(m_handler.obtainMessage(m_touchEventId, this), 5);
                break;
            case MotionEvent.ACTION_MOVE:
                m_isDraging = true;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Rounds to the nearest microsecond: with the scale above, l = 510 gives 10,000,000 µs.
        long timestamp = (long) Math.floor(l / m_pixelPerMicrosecond + 0.5);
        if (m_horizontalScrollListener != null) {
            m_horizontalScrollListener.horizontalScrollChanged(l, timestamp, m_isDraging);
        }
    }

    public int getSequenceWidth() {
        return (int) Math.floor(m_totalDuration * m_pixelPerMicrosecond + 0.5);
    }

    public void setTotalDuration(long totalDuration) {
        m_totalDuration = totalDuration;
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels - SizeTool.dip2px(m_context, 20);
    }

    /**
     * An overload taking microseconds, not the pixel scrollTo; the smooth scroll triggers
     * onScrollChanged with isDraging unchanged.
     */
    public void scrollTo(long timestamp) {
        int x = (int) Math.floor(timestamp * m_pixelPerMicrosecond + 0.5);
        smoothScrollTo(x, 0);
    }

    public void setHorizontalScrollListener(HorizontalScrollListener listener) {
        m_horizontalScrollListener = listener;
    }

}

/*
 * Builds a horizontally scrolling strip of video frames taken from the shared edit timeline,
 * framed by black spacer views at both ends. A caller must supply the inner LinearLayout through
 * init; that call turns the duration into whole seconds and runs addChildView once. addChildView
 * adds a head spacer, then one ImageView per sampled second whose bitmap NvsStreamingContext grabs
 * from the timeline, then a tail spacer. Scroll changes and down, move and up touches are passed
 * to the single listener, with the current horizontal scroll offset for touches.
 */
package com.pelbero.obsbot.widget.customView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class CAPPlaybackHScrollView extends HorizontalScrollView {
    private onScrollChangedListener mListener;
    private Context mContext;
    private long mDuration;
    private int mPicWidth;
    private int mHeight;

    private LinearLayout mInnerView;
    private int mTotalWidth = 0;

    private String mPath;
    private NvsTimeline mTimeline;

    /**
     * Set on the first init call so later calls return early instead of appending a second set of
     * spacers and thumbnails.
     */
    private boolean mIsInit = false;

    private NvsStreamingContext m_streamingContext;

    public CAPPlaybackHScrollView(Context context) {
        super(context);
        initParam(context);
    }

    public CAPPlaybackHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam(context);
    }

    public CAPPlaybackHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParam(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CAPPlaybackHScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initParam(context);
    }

    private void initParam(Context context) {
        mContext = context;
        // Thumbnails are 40dp tall and 9:16 wide; at a density of 3 that is 120px by 67px, since
        // 67.5 is truncated.
        mHeight = (int) SystemUtils.dp2px(context, 40);
        mPicWidth = (int) (mHeight * 9f / 16f);
        mTotalWidth = 0;
        m_streamingContext = NvsStreamingContext.getInstance();
    }

    public void init(LinearLayout view, long duration, String path, onScrollChangedListener listener) {
        if (mIsInit) {
            return;
        }

        mIsInit = true;

        // Duration arrives in milliseconds and becomes whole seconds, truncated: 95,500 becomes
        // 95, and anything up to 1000, including zero or negative, becomes 1, so at least one
        // thumbnail is always produced.
        if (duration <= 1000) {
            mDuration = 1;
        } else {
            mDuration = duration / 1000;
        }

        mInnerView = view;
        mPath = path;
        mListener = listener;

        // The head spacer adds half of this line width to the left margin, so its edge lines up
        // with the middle of the playback line.
        int line = (int) mContext.getResources().getDimension(R.dimen.v2_playback_line_width);

        addChildView(line);
    }

    protected void addChildView(int line) {
        LogUtils.logDebug("mDuration===" + mDuration);
        if (mInnerView == null) return;

        float rate = 1f;

        // Beyond 30 seconds the sampling step grows, and because the division is done on longs
        // before widening to float it grows in whole steps: 95 seconds gives 1 + 65 / 30 = 1 + 2 =
        // 3, while 59 seconds still gives a step of 1.
        if (mDuration > 30) {
            rate = 1 + (mDuration - 30) / 30;
        }

        View headView = new View(mContext);
        int headViewWidth = (int) mContext.getResources().getDimension(R.dimen.playback_margin_left) + line / 2;
        headView.setBackgroundColor(getResources().getColor(R.color.black));
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(headViewWidth, mHeight);
        headView.setLayoutParams(headParams);
        mInnerView.addView(headView);

        int index = 0;
        int realPosition;

        // Each pass samples the second at index * rate until it reaches mDuration; with 95 seconds
        // and a step of 3 this samples 0, 3, … 93, which is 32 thumbnails, and with 30 seconds it
        // samples 0 to 29.
        while ((realPosition = (int) (index * rate)) < mDuration) {
            ImageView child = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPicWidth, mHeight);
            mTotalWidth += mPicWidth;
            child.setLayoutParams(params);
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mInnerView.addView(child);
            // Turns the sampled second into microseconds, the unit passed to the frame grab, so
            // second 3 becomes 3,000,000.
            long position = (long) realPosition * 1000 * 1000;
            child.setImageBitmap(getBitmapFromMeishe(position, TimelineData.init().getEditTimeLine()));

            ++index;
        }
        //添加一个rightView

        View rightView = new View(mContext);
        rightView.setBackgroundColor(getResources().getColor(R.color.black));
        // The tail spacer is the screen width minus the head width, so the strip can keep
        // scrolling past the last thumbnail by that amount.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(SystemUtils.getScreenWidth(mContext) - headViewWidth, mHeight);
        rightView.setLayoutParams(rightParams);
        mInnerView.addView(rightView);

    }

    private Bitmap getBitmapFromMeishe(long time, NvsTimeline timeline) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        return streamingContext.grabImageFromTimeline(timeline, time, new NvsRational(1, 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Counts only the thumbnail widths added in addChildView, not the head or tail spacers.
     */
    public int getTotalWidth() {
        return mTotalWidth;
    }

    public interface onScrollChangedListener {
        void onScrollChanged(int l, int t, int oldL, int oldT);

        void onActionDown(int absX);

        void onActionUp(int absX);

        void onActionMove(int absX);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onActionDown(getScrollX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.onActionUp(getScrollX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onActionMove(getScrollX());
                }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Lays a trim span over a thumbnail sequence view and converts between time in microseconds and x
 * in pixels. Callers set the scale and paddings first, because initTimelineEditor copies them into
 * the sequence view. addTimeSpanExtCustom3 then reads the sequence view's scale and width to size
 * and place the span. Scrolls of the sequence view are passed on as a rounded time.
 */
package com.pelbero.obsbot.edit.timelineEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.obsbot.edit.widget.NvsTimelineTimeSpanExtCustom3;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;

/**
 * The trim strip: a thumbnail sequence with a trim span laid over it. The span's parent is this
 * layout, so its x values are the sequence's x values.
 */
public class NvsTimelineEditor extends RelativeLayout {
    private final NvsMultiThumbnailSequenceView mMultiThumbnailSequenceView;
    private NvsTimelineTimeSpanExtCustom3 mTimeSpanExtCustom3;
    private OnScrollChangeListener mOnScrollChangeListener;
    /**
     * Scale and paddings are held here until initTimelineEditor passes them to the sequence view;
     * changing them later has no effect until it runs again.
     */
    private double mPixelPerMicrosecond;
    private int mSequenceLeftPadding;
    private int mSequenceRightPadding;
    private String mTimeSpanType;

    public interface OnScrollChangeListener {
        void onScrollX(long timeStamp);
    }

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMultiThumbnailSequenceView = new NvsMultiThumbnailSequenceView(context);
        addView(mMultiThumbnailSequenceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMultiThumbnailSequenceView.setOnScrollChangeListenser(new NvsMultiThumbnailSequenceView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX) {
                if (!CheckNotNull.isNull(mOnScrollChangeListener)) {
                    // Rounds x to the nearest microsecond using the sequence view's own scale;
                    // e.g. x 250 at 0.0001 px/µs reports 2,500,000.
                    mOnScrollChangeListener.onScrollX((long) Math.floor(x / mMultiThumbnailSequenceView.getPixelPerMicrosecond() + 0.5));
                }
            }
        });
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return mMultiThumbnailSequenceView;
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        mPixelPerMicrosecond = pixelPerMicrosecond;
    }

    public void setSequencLeftPadding(int leftPadding) {
        mSequenceLeftPadding = leftPadding;
    }

    public void setSequencRightPadding(int rightPadding) {
        mSequenceRightPadding = rightPadding;
    }

    public void setTimeSpanType(String timeSpanType) {
        mTimeSpanType = timeSpanType;
    }

    /**
     * Shows the clips of descArray at the set scale and paddings; drops the previous span.
     */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> descArray, long durationUs) {
        // The old span was sized for the old scale and width, so it is dropped; callers add a new
        // one after this.
        removeTimeSpan();
        mMultiThumbnailSequenceView.setPixelPerMicrosecond(mPixelPerMicrosecond);
        mMultiThumbnailSequenceView.setStartPadding(mSequenceLeftPadding);
        mMultiThumbnailSequenceView.setEndPadding(mSequenceRightPadding);
        mMultiThumbnailSequenceView.setThumbnailSequenceDescArray(descArray);
    }

    /**
     * Replaces the trim span with one from inPoint to outPoint (µs); its handles sit outside the
     * span.
     */
    public NvsTimelineTimeSpanExtCustom3 addTimeSpanExtCustom3(long inPoint, long outPoint) {
        removeTimeSpan();
        NvsTimelineTimeSpanExtCustom3 timeSpan = new NvsTimelineTimeSpanExtCustom3(getContext());
        timeSpan.setMultiThumbnailSequenceView(mMultiThumbnailSequenceView);
        timeSpan.setPixelPerMicrosecond(mMultiThumbnailSequenceView.getPixelPerMicrosecond());
        // Full width of the strip including both paddings; it also yields the right margin below.
        int totalWidth = mSequenceLeftPadding + getSequenceWidth() + mSequenceRightPadding;
        timeSpan.setTotalWidth(totalWidth);
        timeSpan.setInPoint(inPoint);
        timeSpan.setOutPoint(outPoint);
        int handleWidth = timeSpan.getLeftHandleWidth();
        // Each edge is widened by the handle width so the handles sit outside the trimmed range;
        // e.g. handle 20, in at x 100 and out at x 400 give left 80, right 420 and width 340.
        int left = mMultiThumbnailSequenceView.mapXFromTimelinePos(inPoint) - handleWidth;
        int right = mMultiThumbnailSequenceView.mapXFromTimelinePos(outPoint) + handleWidth;
        LayoutParams layoutParams = new LayoutParams(right - left, LayoutParams.MATCH_PARENT);
        // With a total width of 1000 the example gets a right margin of 580, so left margin, width
        // and right margin add up to totalWidth.
        layoutParams.setMargins(left, 0, totalWidth - right, 0);
        addView(timeSpan, layoutParams);
        // Kept so the next init or add can remove it; only one span is attached at a time.
        mTimeSpanExtCustom3 = timeSpan;
        return timeSpan;
    }

    private void removeTimeSpan() {
        if (!CheckNotNull.isNull(mTimeSpanExtCustom3)) {
            removeView(mTimeSpanExtCustom3);
            mTimeSpanExtCustom3 = null;
        }
    }

    public int getSequenceWidth() {
        return mMultiThumbnailSequenceView.getSequenceWidth();
    }
}

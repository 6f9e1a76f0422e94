// Stand-in for the editing engine's com.meicam.sdk.NvsMultiThumbnailSequenceView (not served by any registry).
// A horizontal strip: start padding, one block per clip sized by pixels per microsecond, end padding.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends HorizontalScrollView {

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
        public float thumbnailAspectRatio;
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(NvsMultiThumbnailSequenceView view, int x, int oldX);
    }

    private ArrayList<ThumbnailSequenceDesc> descArray = new ArrayList<>();
    private double pixelPerMicrosecond = 0.00004;
    private int startPadding;
    private int endPadding;
    private float thumbnailAspectRatio = 9f / 16f;
    private int thumbnailImageFillMode;
    private OnScrollChangeListener scrollChangeListener;
    private final Strip strip;

    public NvsMultiThumbnailSequenceView(Context context) {
        this(context, null);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new Strip(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> array) {
        descArray = array == null ? new ArrayList<ThumbnailSequenceDesc>() : array;
        strip.requestLayout();
        strip.invalidate();
    }

    public ArrayList<ThumbnailSequenceDesc> getThumbnailSequenceDescArray() {
        return descArray;
    }

    public void setPixelPerMicrosecond(double value) {
        if (value > 0 && !Double.isInfinite(value)) {
            pixelPerMicrosecond = value;
            strip.requestLayout();
        }
    }

    public double getPixelPerMicrosecond() {
        return pixelPerMicrosecond;
    }

    public void setStartPadding(int padding) {
        startPadding = padding;
        strip.requestLayout();
    }

    public int getStartPadding() {
        return startPadding;
    }

    public void setEndPadding(int padding) {
        endPadding = padding;
        strip.requestLayout();
    }

    public int getEndPadding() {
        return endPadding;
    }

    public void setThumbnailAspectRatio(float ratio) {
        thumbnailAspectRatio = ratio;
        strip.invalidate();
    }

    public float getThumbnailAspectRatio() {
        return thumbnailAspectRatio;
    }

    /**
     * The fill mode is only stored. This stub draws no thumbnails, so the fill mode, the aspect
     * ratio and stillImageHint never change what the strip shows.
     */
    public void setThumbnailImageFillMode(int mode) {
        thumbnailImageFillMode = mode;
    }

    public void setOnScrollChangeListenser(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    private long sequenceDuration() {
        long duration = 0;
        for (ThumbnailSequenceDesc desc : descArray) {
            duration = Math.max(duration, desc.outPoint);
        }
        return duration;
    }

    public int getSequenceWidth() {
        return (int) Math.floor(sequenceDuration() * pixelPerMicrosecond + 0.5);
    }

    /** X in this view's coordinates (scroll taken into account) of a timeline position. */
    public int mapXFromTimelinePos(long timelinePos) {
        return (int) Math.floor(timelinePos * pixelPerMicrosecond + 0.5) + startPadding - getScrollX();
    }

    public long mapTimelinePosFromX(int x) {
        return (long) Math.floor((x + getScrollX() - startPadding) / pixelPerMicrosecond + 0.5);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, oldl);
        }
    }

    /** The strip's content: one coloured block per clip between the paddings. */
    private class Strip extends View {
        private final Paint paint = new Paint();

        Strip(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = startPadding + getSequenceWidth() + endPadding;
            setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        }

        /**
         * Each clip is drawn here as a plain block, alternating dark and light grey. The engine's
         * view fills the same span with thumbnails decoded from the clip's media file.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < descArray.size(); i++) {
                ThumbnailSequenceDesc desc = descArray.get(i);
                paint.setColor(i % 2 == 0 ? Color.DKGRAY : Color.GRAY);
                float left = startPadding + (float) (desc.inPoint * pixelPerMicrosecond);
                float right = startPadding + (float) (desc.outPoint * pixelPerMicrosecond);
                canvas.drawRect(left, 0, right, getHeight(), paint);
            }
        }
    }
}

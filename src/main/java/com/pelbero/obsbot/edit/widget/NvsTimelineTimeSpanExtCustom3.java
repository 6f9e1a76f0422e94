/*
 * A trim bar over an NvsMultiThumbnailSequenceView, with two handles whose drags move this
 * layout's own left and right edges inside a parent mTotalWidth wide. Each move rewrites this
 * view's width and margins, maps the moved handle's inner edge to a timeline position through the
 * thumbnail view, and sends it to the trim-in or trim-out listener. That report carries isMoveStop
 * false while dragging and true on lift, and the margin listener also gets the inner left edge and
 * inner width. The pixel scale, total width and thumbnail view must be set before the first drag.
 * The minimum span is recomputed from the scale on every touch.
 */
package com.pelbero.obsbot.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.LogUtils;

public class NvsTimelineTimeSpanExtCustom3 extends RelativeLayout {
    private RelativeLayout mLeftHandle;
    private ImageView mLeftHandleImage, mRightHandleImage;
    private RelativeLayout mRightHandle;
    /**
     * Both handles are assumed to be this wide; the right handle's inner edge is also found with
     * it.
     */
    private int mLeftHandleWidth;
    private int mLeftHandleHeight;

    /**
     * Smallest span allowed between the two inner edges: one second in microseconds.
     */
    private long minDraggedTimeSpanDuration = 1000000;
    private int minDraggedTimeSpanPixel;


    private View mTimeSpanShadow;
    private OnTrimInChangeListener mOnTrimInChangeListener;
    private OnTrimOutChangeListener mOnTrimOutChangeListener;
    private OnMarginChangeListener mMarginChangeListener;
    private NvsMultiThumbnailSequenceView multiThumbnailSequenceView;
    private double mPixelPerMicrosecond = 0;
    private int mTotalWidth = 0;
    private long mInPoint = 0, mOutPoint = 0;


    /**
     * Working copy of this view's edges in parent pixels, taken on ACTION_DOWN and moved by each
     * drag step.
     */
    private int originLeft, originRight;
    private float prevRawX;

    public NvsTimelineTimeSpanExtCustom3(Context context) {
        super(context);
        init(context);
        initListener();
    }

    public NvsTimelineTimeSpanExtCustom3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initListener();

    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.timespanextcustom3, this);
        mLeftHandle = view.findViewById(R.id.left_handle);
        mLeftHandleWidth = mLeftHandle.getLayoutParams().width;
        mLeftHandleHeight = mLeftHandle.getLayoutParams().height;
        mLeftHandleImage = view.findViewById(R.id.left_handle_image);
        mTimeSpanShadow = view.findViewById(R.id.timeSpanShadow);
        mRightHandle = view.findViewById(R.id.right_Handle);
        mRightHandleImage = view.findViewById(R.id.right_handle_image);

    }


    private void initListener() {
        mLeftHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Converts the one-second minimum to pixels: at 0.000051 px/µs it rounds to 51 px.
                int minPixel = (int) Math.floor(minDraggedTimeSpanDuration * mPixelPerMicrosecond + 0.5);
                int scrollExtension = SizeTool.dip2px(getContext(), 23);
                minDraggedTimeSpanPixel = minPixel;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the scrolling parent from taking the drag. The hold is released on
                        // ACTION_UP or ACTION_CANCEL.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        originLeft = getLeft();
                        originRight = getRight();
                        // Stored truncated to a whole pixel, so the first move's dx is measured
                        // from an integer.
                        prevRawX = (int) motionEvent.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        float tempRawX = motionEvent.getRawX();
                        // Advancing prevRawX by the rounded dx keeps the fractional remainder:
                        // prev 100 and raw 103.6 give dx 4 and prev 104.
                        int dx = (int) Math.floor(tempRawX - prevRawX + 0.5);
                        prevRawX += dx;
                        leftHandleMove(dx);
                        setTrimInCallback(false);
                        LogUtils.logError("aaaa dx==" + dx + "tempRawX==" + tempRawX + "prevRawX==" + prevRawX);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        setTrimInCallback(true);
                        break;
                }
                return true;
            }
        });

        mRightHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int minPixel = (int) Math.floor(minDraggedTimeSpanDuration * mPixelPerMicrosecond + 0.5);
                int scrollExtension = SizeTool.dip2px(getContext(), 23);
                minDraggedTimeSpanPixel = minPixel;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        originLeft = getLeft();
                        originRight = getRight();
                        prevRawX = (int) motionEvent.getRawX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Unlike the left handle, the raw x is truncated first and then copied, so
                        // any fraction is dropped on each step.
                        int tempRawX = (int) motionEvent.getRawX();
                        int dx = (int) Math.floor(tempRawX - prevRawX + 0.5);
                        prevRawX = tempRawX;
                        rightHandleMove(dx);
                        setTrimOutCallback(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        setTrimOutCallback(true);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reports the last computed out point, which is the value from setOutPoint if no drag has
     * happened yet.
     */
    private void setTrimOutCallback(boolean isMoveStop) {
        if (mOnTrimOutChangeListener != null) {
            mOnTrimOutChangeListener.onChange(mOutPoint, isMoveStop);
        }
    }


    /**
     * Applies the clamped edges as width plus left and right margins, so the layout follows the
     * drag, then maps the right handle's inner edge to a timeline time.
     */
    private void rightHandleMove(int dx) {
        right(dx);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = originRight - originLeft;
        layoutParams.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
        setLayoutParams(layoutParams);
        int leftHandle = originLeft + mLeftHandleWidth;
        int rightHandle = originRight - mLeftHandleWidth;
        mOutPoint = multiThumbnailSequenceView.mapTimelinePosFromX(rightHandle);

        if (mMarginChangeListener != null) {
            mMarginChangeListener.onChange(leftHandle, rightHandle - leftHandle);
        }
    }


    /**
     * Clamps first to the parent width and then to the minimum span: with left 100, handle 30 and
     * min 51, right is at least 100 + 51 + 60 = 211.
     */
    private void right(int right) {
        originRight += right;

        if (originRight >= mTotalWidth) {
            originRight = mTotalWidth;
        }
        int innerWidth = (originRight - mLeftHandleWidth) - (originLeft + mLeftHandleWidth);

        if (innerWidth < minDraggedTimeSpanPixel) {
            originRight = originLeft + minDraggedTimeSpanPixel + 2 * mLeftHandleWidth;
        }

    }

    /**
     * Sends the current in point; callers use isMoveStop to tell a live drag from the final value.
     */
    private void setTrimInCallback(boolean isMoveStop) {
        if (mOnTrimInChangeListener != null) {
            mOnTrimInChangeListener.onChange(mInPoint, isMoveStop);
        }
    }

    /**
     * Mirror of rightHandleMove, but the left handle's inner edge sets the in point.
     */
    private void leftHandleMove(int dx) {
        left(dx);
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = originRight - originLeft;
        layoutParams.setMargins(originLeft, -1, mTotalWidth - originRight, 0);
        setLayoutParams(layoutParams);
        int leftHandle = originLeft + mLeftHandleWidth;
        int rightHandle = originRight - mLeftHandleWidth;
        mInPoint = multiThumbnailSequenceView.mapTimelinePosFromX(leftHandle);

        if (mMarginChangeListener != null) {
            mMarginChangeListener.onChange(leftHandle, rightHandle - leftHandle);
        }


    }


    /**
     * Clamps at 0 and then to the minimum span: with right 500, handle 30 and min 51, left is at
     * most 500 - 60 - 51 = 389.
     */
    private void left(int left) {
        originLeft += left;
        if (originLeft < 0) {
            originLeft = 0;
        }
        int innerWidth = (originRight - mLeftHandleWidth) - (originLeft + mLeftHandleWidth);
        if (innerWidth < minDraggedTimeSpanPixel) {
            originLeft = originRight - 2 * mLeftHandleWidth - minDraggedTimeSpanPixel;
        }

    }


    public int getLeftHandleHeight() {
        return mLeftHandleHeight;
    }

    public void setTotalWidth(int totalWidth) {
        mTotalWidth = totalWidth;
    }

    /**
     * Sets the starting in point that trim-in callbacks report before the handle is dragged.
     */
    public void setInPoint(long inPoint) {
        mInPoint = inPoint;
    }

    public void setOutPoint(long outPoint) {
        mOutPoint = outPoint;
    }

    public int getLeftHandleWidth() {
        return mLeftHandleWidth;
    }

    public double getPixelPerMicrosecond() {
        return mPixelPerMicrosecond;
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        mPixelPerMicrosecond = pixelPerMicrosecond;
    }


    /**
     * Overloaded with the method below; the listener's type decides whether the trim-in or
     * trim-out slot is set.
     */
    public void setOnChangeListener(OnTrimInChangeListener listener) {
        mOnTrimInChangeListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        mOnTrimOutChangeListener = listener;
    }

    public interface OnTrimInChangeListener {
        void onChange(long relativeTime, boolean isMoveStop);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long relativeTime, boolean isMoveStop);
    }


    public interface OnMarginChangeListener {
        void onChange(int left, int width);
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return multiThumbnailSequenceView;
    }

    public void setMultiThumbnailSequenceView(NvsMultiThumbnailSequenceView multiThumbnailSequenceView) {
        this.multiThumbnailSequenceView = multiThumbnailSequenceView;
    }


    public void setMarginChangeListener(OnMarginChangeListener listener) {
        this.mMarginChangeListener = listener;
    }


}

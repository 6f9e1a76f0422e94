/*
 * A SeekBar that measures and draws with width and height swapped, and maps touches itself instead
 * of using the base touch handling. setOnSeekBarChangeListener keeps a copy of the listener so
 * onTouchEvent can detach it from the base class while calling setProgress, then send start,
 * change and stop callbacks itself with fromUser true.
 */
package com.pelbero.obsbot.widget.VerticalSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar drawn and touched bottom (0) to top (max).
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        changeListener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result, so the base bar's length becomes
        // this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped lets the base class lay out its track along the length that is
        // vertical on screen.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by the height puts the base's left-to-right drawing onto
        // the view running bottom to top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height <= 0) return true;
                // Top of the view is max and bottom is 0, e.g. height 400, y 100 gives 0.75, which
                // is 75 of max 100; drags outside the view clamp to 0 or max.
                float fraction = 1f - Math.max(0f, Math.min(1f, event.getY() / height));
                int oldProgress = getProgress();
                // With the listener detached, the base class does not report this change on its
                // own; the callbacks below report it instead.
                super.setOnSeekBarChangeListener(null);
                setProgress(Math.round(getMax() * fraction));
                super.setOnSeekBarChangeListener(changeListener);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // a finger moved it: the listener hears it as the user's change
                if (changeListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        changeListener.onStartTrackingTouch(this);
                    }
                    // Unchanged progress sends no onProgressChanged, so repeated moves on one
                    // value stay quiet.
                    if (getProgress() != oldProgress) {
                        changeListener.onProgressChanged(this, getProgress(), true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        changeListener.onStopTrackingTouch(this);
                    }
                }
                return true;
            // A cancelled gesture sends only onStopTrackingTouch; progress keeps the last value it
            // was set to.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Every progress change, from code or touch, re-runs the swapped size logic so the thumb
        // is placed again in the rotated frame.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}

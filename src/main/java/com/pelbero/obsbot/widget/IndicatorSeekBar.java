/*
 * A SeekBar that, while the user drags the thumb, reports the progress and a computed x position
 * to an IndicatorChangeListener on every draw. This lets the listener place a label, such as the
 * progress followed by "%", above the thumb. The view installs its own OnSeekBarChangeListener to
 * track dragging and forwards only start and stop to the same listener. Text bounds are measured,
 * but no text is drawn by the view itself.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.pelbero.kernel.R;

/**
 * 带有进度指示器的SeekBar
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private Paint textPaint;
    private Rect textBounds = new Rect();
    /**
     * 15 dp split as half-padding on each side; with indicatorOffset it shapes the x position
     * reported in onDraw.
     */
    private int paddingPx = dpToPx(15);
    private int indicatorOffset = dpToPx(15);
    private IndicatorChangeListener listener;
    /**
     * True between start and stop of a touch drag; updates are reported only while it is set.
     */
    private boolean tracking;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(spToPx(13));
        this.textPaint = textPaint;

        // Half of paddingPx goes on the left and half on the right, with no vertical padding.
        setPadding(paddingPx / 2, 0, paddingPx / 2, 0);

        // A caller passing a standard OnSeekBarChangeListener to the inherited setter replaces
        // this one, and tracking then stops updating.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * 辅助方法，将sp转换为像素数
     */
    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * 辅助方法，将dp转换为像素数
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "%";
        if (tracking) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Ratio of progress to max, from 0 to 1.
            float widthRatio = getProgress() / (float) getMax();
            if (listener != null) {
                float progressPxX = getWidth() * widthRatio;
                // Example: width 600, progress 50 of 100 and both sizes 45 px at a density of 3
                // give 300 - 0 - 22.5 = 277.5. The difference divided by 2 is integer math and
                // stays 0 while both are 15 dp.
                float startX = progressPxX - (indicatorOffset - paddingPx) / 2 - widthRatio * paddingPx;
                listener.onIndicatorUpdate(this, getProgress(), startX);
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Overload that stores the indicator listener; it does not replace the internal
     * OnSeekBarChangeListener.
     */
    public void setOnSeekBarChangeListener(IndicatorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * onIndicatorUpdate is called from onDraw, and the other two from the internal touch-tracking
     * listener.
     */
    public interface IndicatorChangeListener {

        public void onIndicatorUpdate(SeekBar seekBar, int progress, float startX);

        public void onStartTrackingTouch(SeekBar seekBar);

        public void onStopTrackingTouch(SeekBar seekBar);
    }
}

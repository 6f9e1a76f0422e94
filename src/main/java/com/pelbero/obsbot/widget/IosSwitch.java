/*
 * Draws a rounded track in the on or off colour with a white knob at its right or left end, chosen
 * by the checked field. Touch reaches state only through onTouchEvent calling performClick on
 * release; performClick is the one place that flips the field, redraws and notifies. setChecked
 * writes the field directly and redraws only when the value actually changes.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description    iOS style on/off switch; a tap toggles it and tells the listener, setChecked does not
 */
public class IosSwitch extends View {

    /**
     * Opaque ARGB colours parsed once for the track in each state.
     */
    private static final int ON_COLOR = Color.parseColor("#FF4CD964");
    private static final int OFF_COLOR = Color.parseColor("#FFE5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private boolean checked;
    private OnToggleListener onToggleListener;

    public IosSwitch(Context context) {
        this(context, null);
    }

    public IosSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IosSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 51 by 31 dp; resolveSize lets an exact or at-most parent spec override
        // it, e.g. density 3 asks for 153 by 93 px.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height makes the track ends semicircles; the knob radius is 2 px smaller, so a
        // thin ring of track shows around it.
        float radius = h / 2f;
        trackRect.set(0, 0, w, h);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // E.g. w 153 and h 93 give radius 46.5, so the knob centre is at x 106.5 when checked and
        // 46.5 when not.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch consumes nothing, so touches pass to views behind it.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Consuming every action, including ACTION_DOWN, keeps the gesture coming here so the
        // ACTION_UP arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        // Because the flip lives here rather than in onTouchEvent, accessibility clicks toggle the
        // switch and notify the listener too.
        checked = !checked;
        invalidate();
        if (onToggleListener != null) {
            onToggleListener.onSwitchChangeListener(checked);
        }
        return super.performClick();
    }

    /**
     * The callback receives the new checked value after the flip.
     */
    public interface OnToggleListener {
        void onSwitchChangeListener(boolean change);
    }
}

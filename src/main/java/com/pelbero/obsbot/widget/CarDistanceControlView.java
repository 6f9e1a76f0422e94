/*
 * Draws a vertical slider whose thumb snaps to whole steps, from 0 at the top to maxValue at the
 * bottom. Each change is reported as maxValue / 2 minus the step, so from 5 at the top to -5 at
 * the bottom. A drag beyond the touch slop moves the thumb at once through updateValue, while a
 * tap within the slop moves it there with a short animation. setCurrentDistance positions the
 * thumb without notifying. Bitmaps are recycled on detach and reloaded on attach.
 */
package com.pelbero.obsbot.widget;

import static java.lang.Math.abs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.DrawableRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class CarDistanceControlView extends View {

    private Bitmap track;
    private Bitmap thumb;
    /**
     * Number of steps along the track; updateValue keeps currentValue within 0 to maxValue.
     */
    private double maxValue = 10;
    /**
     * Current step. It starts at the middle step, matching the initial thumbY.
     */
    private double currentValue = 5;
    /**
     * Top edge of the thumb in pixels, from 0 to the track height minus the thumb height.
     */
    private int thumbY;
    /**
     * Pixels of thumb travel per step.
     */
    private double pixelsPerUnit;
    private Paint paint;
    private float touchStartY;
    private float touchSlop;
    private DistanceListener listener;
    private ValueAnimator thumbAnimator;

    public CarDistanceControlView(Context context) {
        this(context, null);
    }

    public CarDistanceControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarDistanceControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
        initView();
    }

    private Bitmap loadBitmap(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * description :根据触屏滑动 变换距离的值
     **/
    private void updateValue(float toY, boolean animation) {
        // A running animation is ended first, so thumbY holds its end value before the new offset
        // is measured from it.
        if (thumbAnimator != null && thumbAnimator.isStarted()) {
            thumbAnimator.end();
        }
        // The finger's y is compared with the thumb's top edge. Example: a 300 px track and 50 px
        // thumb give pixelsPerUnit 25. From thumbY 125 (step 5), a finger at 200 adds 75 / 25 = 3,
        // giving step 8 and thumbY 200, and the listener gets 5 - 8 = -3.
        double offset = toY - thumbY;
        currentValue += offset / pixelsPerUnit;
        // Rounding comes before clamping, so the thumb always lands on a whole step.
        currentValue = Math.round(currentValue);
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
        if (currentValue <= 0) {
            currentValue = 0;
        }
        if (animation) {
            // Animates thumbY to the new step over 100 ms and redraws on each frame. thumbAnimator
            // holds the animation so the next update can end it.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(thumbY, (int) (abs(currentValue) * pixelsPerUnit));
            valueAnimator.setDuration(100);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbY = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            thumbAnimator = valueAnimator;
            valueAnimator.start();
        } else {
            thumbY = (int) (abs(currentValue) * pixelsPerUnit);
            invalidate();
        }
        if (!CheckNotNull.isNull(listener)) {
            // The listener is told on every update, even when the step did not change.
            listener.onDistanceChanged((int) (maxValue / 2 - currentValue));
        }
    }

    /**
     * description :初始化
     **/
    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        track = loadBitmap(R.drawable.bottom_distance_bg);
        thumb = loadBitmap(R.drawable.bottom_distance_thumb);
        thumbY = (track.getHeight() - thumb.getHeight()) / 2;
        // Travel is the track height minus the thumb height, split into maxValue steps; the
        // initial thumbY is the middle of that travel.
        pixelsPerUnit = (track.getHeight() - thumb.getHeight()) / maxValue;

    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads bitmaps recycled by onDetachedFromWindow; pixelsPerUnit keeps its first value.
        if (CheckNotNull.isNull(track) || track.isRecycled()) {
            track = loadBitmap(R.drawable.bottom_distance_bg);
        }
        if (CheckNotNull.isNull(thumb) || thumb.isRecycled()) {
            thumb = loadBitmap(R.drawable.bottom_distance_thumb);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(track);
        recycleBitmap(thumb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view is as wide as the thumb, so the track is centered horizontally under it. A
        // track wider than the thumb gets a negative x.
        int x = (thumb.getWidth() - track.getWidth()) / 2;
        canvas.drawBitmap(track, x, 0, paint);
        canvas.drawBitmap(thumb, 0, thumbY, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to the default measure only when either bitmap is null. Otherwise the width
        // comes from the thumb and the height from the track, ignoring the specs.
        if (CheckNotNull.isNull(track) || CheckNotNull.isNull(thumb)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(thumb.getWidth(), track.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float eventX;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                eventX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // From here on eventX holds a y coordinate, while touchStartY stays fixed at the
                // press point.
                eventX = event.getY();
                // A drag counts once the finger is more than touchSlop from where it went down.
                // Each such move snaps the thumb without animation.
                if (abs(eventX - touchStartY) > touchSlop) {
                    updateValue(eventX, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                eventX = event.getY();
                // A release less than touchSlop from the press point is treated as a tap and
                // animates the thumb there. A distance of exactly touchSlop changes nothing.
                if (abs(eventX - touchStartY) < touchSlop) {
                    updateValue(eventX, true);
                }
                break;

        }
        return true;
    }

    /**
     * Sets the step to maxValue / 2 minus distance, the reverse of the listener's value, without
     * clamping or notifying. Example: distance 3 gives step 2 and thumbY 2 × pixelsPerUnit, while
     * distance 7 gives step -2, which abs places at the same spot.
     */
    public void setCurrentDistance(double distance) {
        currentValue = maxValue / 2 - distance;
        thumbY = (int) (abs(currentValue) * pixelsPerUnit);
        invalidate();
    }

    /**
     * description :距离
     **/
    public interface DistanceListener {
        void onDistanceChanged(int distance);
    }

    /**
     * Sets the single listener; null turns notifications off.
     */
    public void setmDistanceListener(DistanceListener mDistanceListener) {
        this.listener = mDistanceListener;
    }
}

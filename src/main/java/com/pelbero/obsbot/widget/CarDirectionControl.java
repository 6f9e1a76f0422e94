/*
 * Draws a horizontal steering slider and turns drags of its thumb into a steer value of about -40
 * to 40. Touches are ignored until they pass the touch slop. After that the thumb follows the
 * finger inside a circle of radius maxOffset around the center, or is pinned to that circle along
 * the finger's direction. updateSteerValue derives steer from the thumb's x offset and tells the
 * listener only on change. calculateAngle keeps steerAngle up to date, which onDraw uses to light
 * the left or right icon. Bitmaps are recycled on detach and reloaded on attach.
 */
package com.pelbero.obsbot.widget;

import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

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
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * @Description: 转向控制
 */
public class CarDirectionControl extends View {

    private Bitmap background;
    private Bitmap leftIdle, leftActive;
    private Bitmap rightIdle, rightActive;
    private Bitmap thumb;

    /**
     * Which side icon is lit: 0 for neither, 1 for left, 2 for right. It is recomputed from
     * steerAngle on every draw.
     */
    private int directionState = 0;
    /**
     * Steer magnitude at full thumb travel; scale maps maxOffset pixels onto it.
     */
    private float steerRange = 40f;
    /** 能测量到的宽 **/
    private int bgWidth;
    /** 能测量到的高 **/
    private int bgHeight;
    /** 左右边 图标距离两边的边距 **/
    private int sideMargin;
    /** 摇杆最在能够拖动的距离 **/
    private int maxOffset;
    private int thumbWidth;
    /** 中心位置 **/
    private float centerX;
    private float centerY;
    /** 摇杆的位置 **/
    private float thumbX;
    private float thumbY;
    private int steerValue;
    /**
     * Last value sent to the listener. It changes only when a listener is set, and
     * setCurrentSteerValue does not touch it.
     */
    private int lastSteerValue;
    /** 更新这个值可以改变响应速度 **/
    private float scale;

    private Paint paint;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    /**
     * Finger direction in degrees: 0 straight up, 90 left, 180 down, and 270 or -90 right. It is
     * set to 0 on release.
     */
    private float steerAngle;

    public CarDirectionControl(Context context) {
        this(context, null);
    }

    public CarDirectionControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarDirectionControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private Bitmap loadBitmap(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }


    /**
     * description :由x值去更新 steer值
     **/
    private void updateSteerValue(float thumbX, float centerX) {
        // Only the horizontal offset counts. Example: with scale 40/112, a thumb 56 px right of
        // center gives (int)(56 × 0.357) = 20.
        steerValue = (int) ((thumbX - centerX) * scale);

        // The listener hears only changes, and lastSteerValue moves only when the listener is
        // told.
        if (!CheckNotNull.isNull(steerListener) && lastSteerValue != steerValue) {
            steerListener.onSteerChanged(steerValue);
            lastSteerValue = steerValue;
        }
    }

    /**
     * description :初始化资源和参数
     **/
    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        //背景
        background = loadBitmap(R.drawable.bottom_direction_control_bg);
        bgWidth = background.getWidth();
        bgHeight = background.getHeight();

        //左右键
        leftIdle = loadBitmap(R.drawable.bottom_direction_left_idle);
        leftActive = loadBitmap(R.drawable.bottom_direction_left_high);
        rightIdle = loadBitmap(R.drawable.bottom_direction_right_idle);
        rightActive = loadBitmap(R.drawable.bottom_direction_right_high);

        //滑动杆
        thumb = loadBitmap(R.drawable.bottom_direction_control_thumb);

        sideMargin = SizeTool.dip2px(getContext(), 16);

        // Half of the width left over after the thumb and a 5 dp allowance; this is how far the
        // thumb's center may move from the middle. Example: a 300 px background, 60 px thumb and
        // 15 px allowance give 225 / 2 = 112 by integer division.
        maxOffset = (bgWidth - thumb.getWidth() - SizeTool.dip2px(getContext(), 5)) / 2;

        centerX = bgWidth / 2f;
        centerY = bgHeight / 2f;
        thumbX = centerX;
        thumbY = centerY;
        touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
        thumbWidth = thumb.getWidth();

        // With maxOffset 112, scale is 40 / 112 ≈ 0.357 steer units per pixel.
        scale = steerRange / maxOffset;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * Returns the finger's direction in screen radians (y down) for moveThumb, and also sets
     * steerAngle from the whole-degree acos result. Points below the center use 270 - degrees and
     * all others degrees - 90. Example: straight up gives 90 - 90 = 0, and straight left gives 180
     * - 90 = 90.
     */
    public double calculateAngle(float centerX, float centerY, float endX, float endY) {
        float X = endX - centerX;
        float Y = centerY - endY;
        float angle = (float) acos(X / (float) sqrt(pow(X, 2) + pow(Y, 2)));
        float degrees = (int) Math.toDegrees(angle);
        if (endY > centerY) {
            steerAngle = 270 - degrees;
        } else {
            steerAngle = degrees - 90;
        }
        return endY < centerY ? -angle : angle;
    }

    /**
     * Places the thumb range pixels from (centerX, centerY) along angle, truncates both
     * coordinates to whole pixels, and recomputes steer against the field centerX.
     */
    public void moveThumb(float centerX, float centerY, float range, double angle) {
        thumbX = (float) (range * Math.cos(angle)) + centerX;
        thumbY = (float) (range * sin(angle)) + centerY;
        thumbX = (int) thumbX;
        thumbY = (int) thumbY;
        updateSteerValue(thumbX, this.centerX);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads any bitmap that onDetachedFromWindow recycled, so a view that is detached and
        // attached again can still draw. bgWidth, bgHeight and maxOffset keep their values from
        // the first load.
        if (CheckNotNull.isNull(background) || background.isRecycled()) {
            background = loadBitmap(R.drawable.bottom_direction_control_bg);
        }
        if (CheckNotNull.isNull(leftIdle) || leftIdle.isRecycled()) {
            leftIdle = loadBitmap(R.drawable.bottom_direction_left_idle);
        }
        if (CheckNotNull.isNull(leftActive) || leftActive.isRecycled()) {
            leftActive = loadBitmap(R.drawable.bottom_direction_left_high);
        }
        if (CheckNotNull.isNull(rightIdle) || rightIdle.isRecycled()) {
            rightIdle = loadBitmap(R.drawable.bottom_direction_right_idle);
        }
        if (CheckNotNull.isNull(rightActive) || rightActive.isRecycled()) {
            rightActive = loadBitmap(R.drawable.bottom_direction_right_high);
        }
        if (CheckNotNull.isNull(thumb) || thumb.isRecycled()) {
            thumb = loadBitmap(R.drawable.bottom_direction_control_thumb);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All six bitmaps are recycled here; onAttachedToWindow reloads them on the next attach.
        recycleBitmap(background);
        recycleBitmap(leftIdle);
        recycleBitmap(leftActive);
        recycleBitmap(rightIdle);
        recycleBitmap(rightActive);
        recycleBitmap(thumb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(background, 0, 0, paint);
        // A steerAngle strictly between 1 and 180 means the finger is on the left half. Exactly 0
        // (straight up or released) leaves both icons idle. Every other value, including straight
        // down at 180, exactly 1 and negative values, lights the right icon.
        if (steerAngle > 1 && steerAngle < 180) {
            directionState = 1;
        } else if (steerAngle == 0) {
            directionState = 0;

        } else {
            directionState = 2;
        }
        switch (directionState) {
            case 0:
                // Both icons are centered vertically using the left idle bitmap's height. The
                // right icon starts 34 dp to the right of the background's middle.
                canvas.drawBitmap(leftIdle, sideMargin, (bgHeight - leftIdle.getHeight()) / 2, paint);
                canvas.drawBitmap(rightIdle, bgWidth / 2 + SizeTool.dip2px(getContext(), 34), (bgHeight - leftIdle.getHeight()) / 2, paint);
                break;
            case 1:
                canvas.drawBitmap(leftActive, sideMargin, (bgHeight - leftIdle.getHeight()) / 2, paint);
                canvas.drawBitmap(rightIdle, bgWidth / 2 + SizeTool.dip2px(getContext(), 34), (bgHeight - leftIdle.getHeight()) / 2, paint);
                break;
            case 2:
                canvas.drawBitmap(leftIdle, sideMargin, (bgHeight - leftIdle.getHeight()) / 2, paint);
                canvas.drawBitmap(rightActive, bgWidth / 2 + SizeTool.dip2px(getContext(), 34), (bgHeight - leftIdle.getHeight()) / 2, paint);
                break;

        }

        // The thumb is centered on (thumbX, thumbY), using its width for both offsets.
        canvas.drawBitmap(thumb, thumbX - thumbWidth / 2f, thumbY - thumbWidth / 2f, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always the background's size; the parent's measure specs are ignored.
        setMeasuredDimension(bgWidth, bgHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Until the finger has moved touchSlop in either axis from the press point, moves
                // are swallowed and the thumb stays put. Once moved is set, later moves skip this
                // check.
                if (!moved) {
                    if (abs(downX - x) >= touchSlop || abs(downY - y) >= touchSlop) {
                        moved = true;
                    }
                    if (!moved) {
                        return true;
                    }
                }
                // Beyond maxOffset from the center, the thumb is pinned on that circle along the
                // finger's direction. Inside it, the thumb follows the finger, truncated to whole
                // pixels.
                if (sqrt(pow(centerX - (int) x, 2) + pow(centerY - (int) y, 2)) >= maxOffset) {
                    double angle = calculateAngle(centerX, centerY, x, y);
                    moveThumb(centerX, centerY, maxOffset, angle);
                } else {
                    thumbX = (int) x;
                    thumbY = (int) y;
                    updateSteerValue(thumbX, centerX);
                    // Called only to update steerAngle; the returned angle is not needed here.
                    calculateAngle(centerX, centerY, x, y);
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release recenters the thumb, reports steer 0 if it differs from the last
                // reported value, and clears steerAngle so both icons go idle.
                thumbX = centerX;
                thumbY = centerY;
                updateSteerValue(thumbX, centerX);
                steerAngle = 0;
                invalidate();


                break;

        }
        return true;
    }

    /**
     * description :转向
     **/
    public interface OnSteerChangeListener {
        void onSteerChanged(int steer);
    }

    /**
     * Moves the thumb to centerX + value × scale; for example, 20 × 0.357 puts it about 7.1 px
     * right of center. thumbY, lastSteerValue and the listener are left untouched.
     */
    public void setCurrentSteerValue(int currentSteerValue) {
        this.steerValue = currentSteerValue;
        thumbX = centerX + currentSteerValue * scale;
        invalidate();
    }

    private OnSteerChangeListener steerListener;

    /**
     * Sets the single listener; a later call replaces it, and null stops notifications.
     */
    public void setmCarDirectionListener(OnSteerChangeListener mCarDirectionListener) {
        this.steerListener = mCarDirectionListener;
    }
}

/*
 * Draws a loading image decoded from a drawable and paints a stroked arc over it inside bounds
 * inset from the image edges. startAnimation runs a linear ValueAnimator from 0 to 360 degrees,
 * and each frame passes its value to setCurrentAngle, which sets the sweep and redraws, so the
 * ring grows clockwise. When the animator ends, the optional listener is called. The view measures
 * itself to the bitmap, which is recycled on detach and decoded again on attach.
 */
package com.pelbero.obsbot.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class BurstLoadingView extends View {

    private int inset;// 内边距px
    private Paint paint;
    private int strokeWidth; //边框线宽 px
    private PorterDuffXfermode xfermode;
    private RectF arcBounds;
    private Bitmap loadingBitmap;
    private float sweepAngle;
    private float startAngle = 0;

    public BurstLoadingView(Context context) {
        this(context, null);
    }

    public BurstLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BurstLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inset = SizeTool.dip2px(EESmartAppContext.getContext(), 3.5f);
        strokeWidth = SizeTool.dip2px(EESmartAppContext.getContext(), 2.5f);
        // Until startAnimation runs, onDraw shows a half circle.
        sweepAngle = 180;
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        if (CheckNotNull.isNull(loadingBitmap)) {

            loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d_burst_loading);
        }

        // Bounds come from the bitmap size once, inset on each side; later bitmap reloads do not
        // recompute them.
        arcBounds = new RectF(inset, inset, (loadingBitmap.getWidth() - inset), (loadingBitmap.getHeight() - inset));

        // SRC_OVER is ordinary alpha blending, so the arc is simply painted over the bitmap.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
    }

    public void startAnimation(int duration, final OnAnimationEndListener listener) {
        // Landscape starts the sweep at 3 o'clock (0 degrees) and portrait at 12 o'clock (-90);
        // both run a full 360.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            startAngle = 0;
            sweepAngle = 360;
        } else {
            startAngle = -90;
            sweepAngle = 360;
        }
        // Animates from 0 to 360 over duration ms, passing each value to setCurrentAngle.
        ValueAnimator anim = ValueAnimator.ofFloat(0, sweepAngle);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setCurrentAngle((float) animation.getAnimatedValue());
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after a cancel, so the listener fires in
                // both cases.
                if (!CheckNotNull.isNull(listener)) {
                    listener.onAnimationEnd2();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (CheckNotNull.isNull(loadingBitmap)) {
            loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.d_burst_loading);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The recycled bitmap is dropped so that onAttachedToWindow decodes a fresh one on
        // re-attach.
        if (!CheckNotNull.isNull(loadingBitmap) && !loadingBitmap.isRecycled()) {
            loadingBitmap.recycle();
            loadingBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制原底图,也可替换为其他背景
        canvas.drawBitmap(loadingBitmap, 0, 0, paint);

        //设置圆弧画笔
        paint.setColor(ContextCompat.getColor(getContext(), R.color.version_text));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // The xfermode is cleared right after the arc because the same paint draws the bitmap on
        // the next frame.
        paint.setXfermode(xfermode);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        paint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While a bitmap is loaded the size always matches it, ignoring parent constraints.
        if (!CheckNotNull.isNull(loadingBitmap)) {
            setMeasuredDimension(loadingBitmap.getWidth(), loadingBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd2();
    }

    /**
     * Sets the sweep, not the start angle, and redraws; it is called on each animation frame.
     */
    public void setCurrentAngle(float currentAngle) {
        sweepAngle = currentAngle;
        invalidate();
    }
}

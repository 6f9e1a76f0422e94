/*
 * Shows a Fresco SimpleDraweeView image with an indicator bitmap spinning over its centre while
 * spinning is on. setSpinning starts or stops a repeating task that advances rotationAngle and
 * calls postInvalidate, and onDraw reads the angle to rotate the bitmap. init turns spinning on,
 * so every new view spins until setSpinning(false) is called. The task is cancelled on detach and,
 * if spinning is still set, started again on attach.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.concurrent.ScheduledFuture;

/**
 * Description    This is DownLoadSimpleDraweeView
 */
public class DownLoadSimpleDraweeView extends SimpleDraweeView {

    private Bitmap indicatorBitmap;
    private Paint paint;
    /**
     * Written by the repeating task and read by onDraw.
     */
    private float rotationAngle;
    private boolean spinning;
    private Matrix rotateMatrix;
    private ScheduledFuture<?> spinTask;

    public DownLoadSimpleDraweeView(Context context) {
        super(context);
        init();
    }

    public DownLoadSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownLoadSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.download_indefinate);
        rotateMatrix = new Matrix();
        setSpinning(true);
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        // The task of an earlier call is cancelled; a new one repeating every 100 ms starts only
        // while spinning.
        cancelSpinTask();
        if (!spinning) {
            // postInvalidate, which may be called from any thread, redraws the view without the
            // indicator once spinning is off.
            postInvalidate();
            return;
        }
        spinTask = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                // Adds 10 degrees per tick and wraps to 0 once past 360: 350 becomes 360, and the
                // next tick gives 370 and then 0. A turn therefore takes 37 ticks, about 3.7 s at
                // 100 ms.
                rotationAngle += 10;
                if (rotationAngle > 360) {
                    rotationAngle = 0;
                }
                postInvalidate();
            }
        }, 0, 100);
    }

    private void cancelSpinTask() {
        if (!CheckNotNull.isNull(spinTask)) {
            // cancel(false) lets a tick that is already running finish; clearing the field lets
            // onAttachedToWindow see that no task is running.
            spinTask.cancel(false);
            spinTask = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinning && CheckNotNull.isNull(spinTask)) {
            setSpinning(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The task holds the view; it starts again when the view is attached.
        cancelSpinTask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawee image is drawn first, so the indicator sits on top of it.
        super.onDraw(canvas);
        if (spinning) {
            int width = getWidth();
            int height = getHeight();
            rotateMatrix.reset();
            float x = (width - indicatorBitmap.getWidth()) / 2f;
            float y = (height - indicatorBitmap.getHeight()) / 2f;
            // Rotates about the bitmap's own centre, then moves it to the centre of the view.
            rotateMatrix.postRotate(rotationAngle, indicatorBitmap.getWidth() / 2f, indicatorBitmap.getHeight() / 2f);
            rotateMatrix.postTranslate(x, y);
            canvas.drawBitmap(indicatorBitmap, rotateMatrix, paint);
        }
    }
}

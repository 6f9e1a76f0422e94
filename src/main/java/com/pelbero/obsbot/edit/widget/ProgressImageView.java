/*
 * Draws a red circular outline inset from the view edges and, once setProgress has been called,
 * fills a pie wedge over it that starts at the top and grows clockwise in proportion to a progress
 * value out of 100. onSizeChanged caches the view size that onDraw uses for the geometry.
 * setProgress turns the value into a sweep angle and requests a redraw.
 */
package com.pelbero.obsbot.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.utils.LogUtils;

public class ProgressImageView extends View {
    private int width;
    private int height;
    private Paint mPaint;
    private Paint paint_stroke;
    private int startAngle;
    private double sweepAngle;
    private double angleInteral;
    private boolean startFlag;
    private int padding;

    public ProgressImageView(Context context) {
        super(context);
        init();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        paint_stroke = new Paint();
        paint_stroke.setColor(Color.RED);
        paint_stroke.setStrokeWidth(3);
        paint_stroke.setStyle(Paint.Style.STROKE);
        paint_stroke.setAntiAlias(true);

        // In Canvas arc angles, 0 points right and angles grow clockwise, so -90 starts the wedge
        // at twelve o'clock.
        startAngle = -90;
        // 3.6 degrees per unit, so a progress of 100 is a full turn; for example, 25 gives 25 *
        // 3.6 = 90 degrees, a quarter circle.
        angleInteral = (1.0f * 360) / 100;

        // A 2dp inset is applied to both the outline radius and the wedge bounds so they sit
        // inside the view rather than touching its edges.
        padding=SizeTool.dip2px(getContext(),2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from width alone, so the outline fits a square view.
        canvas.drawCircle(width / 2, height / 2, width / 2-padding, paint_stroke);
        if (startFlag) {
            // useCenter=true joins the arc ends to the centre, which makes a filled pie slice
            // rather than a bare arc.
            canvas.drawArc(padding, padding, width-padding, height-padding, startAngle, (float) sweepAngle, true, mPaint);
        }
    }

    public void setProgress(int countProcess) {
        startFlag = true;
        // The value is not clamped here, so anything above 100 asks for more than 360 degrees.
        sweepAngle = countProcess * angleInteral;
        LogUtils.logError("aaaa sweepAngle==" + sweepAngle);
        if (startAngle > 360) {
            startAngle = -90;
            startFlag = false;
        }
        invalidate();
    }
}

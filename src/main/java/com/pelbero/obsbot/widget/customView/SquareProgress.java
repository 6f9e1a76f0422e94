package com.pelbero.obsbot.widget.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A square outline filled clockwise from the top-left corner in proportion to the progress
 * (0-100).
 */
public class SquareProgress extends View {
    private static final int MAX_PROGRESS = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path progressPath = new Path();
    private int curProgress;

    public SquareProgress(Context context) {
        this(context, null);
    }

    public SquareProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(255, 74, 74));
    }

    public void setCurProgress(int progress) {
        curProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getCurProgress() {
        return curProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2;
        outline.reset();
        outline.moveTo(inset, inset);
        outline.lineTo(getWidth() - inset, inset);
        outline.lineTo(getWidth() - inset, getHeight() - inset);
        outline.lineTo(inset, getHeight() - inset);
        outline.close();
        canvas.drawPath(outline, trackPaint);
        PathMeasure measure = new PathMeasure(outline, true);
        progressPath.reset();
        measure.getSegment(0, measure.getLength() * curProgress / MAX_PROGRESS, progressPath, true);
        canvas.drawPath(progressPath, progressPaint);
    }
}

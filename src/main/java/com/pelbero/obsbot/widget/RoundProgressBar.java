/*
 * The constructor sets up two 4 dp stroke paints: a faint white track and a red progress paint
 * with round caps. setProgress clamps into 0..MAX_PROGRESS and redraws, and onDraw strokes the
 * full track circle and then an arc over it. The paints, progress and MAX_PROGRESS are protected
 * so subclasses such as SquareProgress can draw other shapes with the same state.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top in proportion to the progress (0-100).
 */
public class RoundProgressBar extends View {
    protected static final int MAX_PROGRESS = 100;

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    protected int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(255, 74, 74));
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view; using the shorter side
        // keeps the ring circular, anchored at the top-left.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        ring.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(ring, trackPaint);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, a quarter of the ring,
        // clockwise.
        canvas.drawArc(ring, -90, 360f * progress / MAX_PROGRESS, false, progressPaint);
    }
}

/*
 * Replaces RoundProgressBar's drawing, without calling it, by stroking a rectangle inset by half
 * the stroke with the track paint, then the leading part of that outline with the progress paint.
 * PathMeasure gives the outline's length, and the part drawn is that length scaled by progress.
 * setCurProgress delegates to setProgress, so clamping and redraw come from the parent.
 */
package com.pelbero.obsbot.widget.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;

import com.pelbero.obsbot.widget.RoundProgressBar;

/**
 * A square outline filled clockwise from the top-left corner in proportion to the progress
 * (0-100), with the paints of RoundProgressBar.
 */
public class SquareProgress extends RoundProgressBar {
    private final Path outline = new Path();
    private final Path progressPath = new Path();

    public SquareProgress(Context context) {
        this(context, null);
    }

    public SquareProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurProgress(int progress) {
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        // The outline is rebuilt on each draw, so size changes apply without extra bookkeeping.
        outline.reset();
        outline.moveTo(inset, inset);
        outline.lineTo(getWidth() - inset, inset);
        outline.lineTo(getWidth() - inset, getHeight() - inset);
        outline.lineTo(inset, getHeight() - inset);
        outline.close();
        canvas.drawPath(outline, trackPaint);
        PathMeasure measure = new PathMeasure(outline, true);
        progressPath.reset();
        // E.g. 200 by 100 px with a 12 px stroke: inset 6, perimeter 2 × (188 + 88) = 552, and
        // progress 50 draws 276 px, along the top edge and down to the bottom-right corner.
        measure.getSegment(0, measure.getLength() * progress / MAX_PROGRESS, progressPath, true);
        canvas.drawPath(progressPath, progressPaint);
    }
}

/*
 * Draws one centred text label whose horizontal position follows progress across the view, scaled
 * so maxValue spans the width inside the padding. A pre-draw listener re-reads the measured size,
 * rebuilds the Paint and recomputes pixelsPerUnit before each draw, so onDraw depends on it having
 * run. setProgress only stores the value and text and invalidates.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;

public class ProgressTextView extends View {
    private int textColor = Color.WHITE;
    private int progress = 0;
    private String text = "";
    private int maxValue = 100;
    private int viewHeight;
    private float horizontalPadding;
    private double pixelsPerUnit;
    private int textSize = 36;
    private int bottomMargin = 0;
    private Paint paint;
    private int viewWidth;

    /**
     * Style attributes are read by index 0 to 2. With no attrs, textSize stays 36 rather than the
     * attribute default of 13. horizontalPadding is half the attribute value, so the default 20
     * gives 10.
     */
    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
            textColor = typedArray.getColor(0, Color.WHITE);
            textSize = typedArray.getDimensionPixelSize(1, 13);
            horizontalPadding = typedArray.getDimension(2, 20) / 2;
            typedArray.recycle();
        }
        registerPreDrawListener();
        bottomMargin = SizeTool.dpToPx(1, EESmartAppContext.getContext());
    }

    /**
     * Example with width 220, padding 10 and a label 40 wide: pixelsPerUnit is 2. Progress 0 gives
     * moveX 0, and the left clamp raises it to 10; after the 10 px canvas shift the label centre
     * sits at 20, with its left edge at 0. Progress 100 gives 200, the right clamp lowers it to
     * 190, and the centre lands at 200, with the right edge at 220.
     */
    private void drawProgressText(Canvas canvas) {
        float moveX = (float) (progress * pixelsPerUnit);
        float textWidth = paint.measureText(text);
        float showX = moveX + textWidth / 2;
        if (showX > viewWidth - horizontalPadding) {
            moveX -= showX - (viewWidth - horizontalPadding);
        }

        float lessX = moveX + horizontalPadding;
        if (lessX < textWidth / 2) {
            moveX += textWidth / 2 - lessX;
        }
        canvas.translate(horizontalPadding, 0);
        canvas.drawText(text, moveX, viewHeight - bottomMargin, paint);
    }

    private void updatePixelsPerUnit() {
        pixelsPerUnit = (double) (viewWidth - horizontalPadding * 2) / maxValue;
    }

    private void registerPreDrawListener() {
        getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        viewHeight = getMeasuredHeight();
                        viewWidth = getMeasuredWidth();
                        initPaint();
                        updatePixelsPerUnit();
                        return true;
                    }
                });
    }

    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgressText(canvas);
        super.onDraw(canvas);
    }

    /**
     * Moves the label to the given progress and shows the given text there.
     */
    public void setProgress(int progress, String text) {
        this.progress = progress;
        this.text = text;
        invalidate();
    }
}

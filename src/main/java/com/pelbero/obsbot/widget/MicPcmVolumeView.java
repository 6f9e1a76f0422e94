/*
 * Draws a microphone level meter as eight bottom-aligned bars that grow taller from left to right.
 * A leading run of bars is drawn in opaque white and the rest in a dimmer colour. Callers push a
 * level through setCurrentLevel, which stores it and invalidates only when it changes. onDraw then
 * maps the stored level to a count of lit bars. Sizes and the shared Paint are set once in the
 * constructor, and onMeasure reports that fixed size whatever the parent offers.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbero.kernel.utils.SizeTool;

/**
 * 音量显示控件
 */
public class MicPcmVolumeView extends View {


    /**
     * Starts at 10, so a fresh view shows one lit bar before any level arrives.
     */
    private double level = 10;
    /**
     * Bars sit on a pitch of 2 × barWidth, so bar i (from 0) spans x = 2i·barWidth to
     * (2i+1)·barWidth, with an empty gap of the same width after it.
     */
    private float barWidth;
    /**
     * Bar i (from 0) rises (i+1)·barStep above the bottom edge, so the eighth bar is 8·barStep
     * tall.
     */
    private float barStep;
    /**
     * Bottom edge shared by every bar and the measured height; each bar top is viewHeight minus a
     * multiple of barStep.
     */
    private int viewHeight;
    private int viewWidth;
    private Paint paint;
    /**
     * Colour for lit bars; inactiveColor below is the same white with partial alpha, used for
     * unlit bars.
     */
    private int activeColor = Color.parseColor("#FFFFFFFF");
    private int inactiveColor = Color.parseColor("#51FFFFFF");


    /**
     * Delegates to the two-argument constructor, so both ways of building the view run
     * initSizeAndPaint.
     */
    public MicPcmVolumeView(Context context) {
        this(context, null);
    }

    /**
     * Reads the fixed sizes from SizeTool.dip2px and builds the one Paint reused for every bar. It
     * must run before the first measure or draw, because onMeasure and onDraw use these fields
     * without null checks.
     */
    private void initSizeAndPaint(){
        barWidth = SizeTool.dip2px(getContext(),2);
        barStep = SizeTool.dip2px(getContext(),2);
        viewHeight = SizeTool.dip2px(getContext(),16);
        viewWidth = SizeTool.dip2px(getContext(),30);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Each branch repaints all eight bars and switches the paint colour once, at the boundary
     * between the lit run and the unlit rest.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bands are: below 10 none lit, [10,20) one, [20,30) two, [30,40) three, [40,50) four,
        // [50,55) five, [55,60) six, [60,70) seven, and 70 or more all eight. For example, level
        // 57 falls in [55,60), so bars one to six are white and bars seven and eight are dim.
        if(level >= 10 && level < 20){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 20 && level < 30){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 30 && level < 40){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 40 && level < 50){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 50 && level < 55){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 55 && level < 60){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else if(level >= 60 && level < 70){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            paint.setColor(inactiveColor);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        } else if (level >= 70){
            paint.setColor(activeColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }else {
            paint.setColor(inactiveColor);
            canvas.drawRect(0, viewHeight - barStep * 1, barWidth,viewHeight, paint);
            canvas.drawRect(barWidth * 2, viewHeight - barStep * 2, barWidth * 3,viewHeight, paint);
            canvas.drawRect(barWidth * 4, viewHeight - barStep * 3, barWidth * 5,viewHeight, paint);
            canvas.drawRect(barWidth * 6, viewHeight - barStep * 4, barWidth * 7,viewHeight, paint);
            canvas.drawRect(barWidth * 8, viewHeight - barStep * 5, barWidth * 9,viewHeight, paint);
            canvas.drawRect(barWidth * 10, viewHeight - barStep * 6, barWidth * 11,viewHeight, paint);
            canvas.drawRect(barWidth * 12, viewHeight - barStep * 7, barWidth * 13,viewHeight, paint);
            canvas.drawRect(barWidth * 14, viewHeight - barStep * 8, barWidth * 15,viewHeight, paint);
        }
    }

    /**
     * Ignores both measure specs, so the measured size never depends on the parent's constraints.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Repeated equal readings cause no redraw. A NaN value never compares equal, so it triggers a
     * redraw every time.
     */
    public void setCurrentLevel(double level){
        if(this.level != level){
            this.level = level;
            invalidate();
        }
    }

    /**
     * Layout-inflation constructor and the target of the one-argument one, so initialization lives
     * only here.
     */
    public MicPcmVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initSizeAndPaint();
    }
}

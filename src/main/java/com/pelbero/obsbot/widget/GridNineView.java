/*
 * Draws two vertical and two horizontal lines splitting the view into thirds, but only while the
 * boolean preference ASSIST_SETTING_GRIDS is true. If a border rectangle has been set, the lines
 * across its long side are spaced by the rectangle's size and centered in the view, and the other
 * lines are trimmed to the rectangle's span: the vertical lines in landscape and the horizontal
 * lines in portrait. Callers change the rectangle with setBoderRectF and redraw with refresh.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 九宫格
 */
public class GridNineView extends View {

    /**
     * 网格画笔
     */
    private Paint gridPaint;

    /**
     * Null until setBoderRectF is called. Only its width (landscape) or height (portrait) is used;
     * its position is ignored.
     */
    private RectF borderRect;
    /**
     * 网格线颜色
     */
    private int gridColor = getResources().getColor(android.R.color.white);
    /**
     * 网格分割数
     */
    private int gridCount = 3;

    /**
     * Read on every draw, so a changed grid setting shows after the next refresh.
     */
    private SharedPreferences prefs;


    public GridNineView(Context context) {
        this(context, null);
    }

    public GridNineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridNineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(getResources().getColor(R.color.colorFCBB03));
        prefs = SharePrefernceSec.getSharedPreferences();
    }

    public void refresh() {
        invalidate();
    }

    public RectF getBoderRectF() {
        return borderRect;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prefs.getBoolean("ASSIST_SETTING_GRIDS", false)) {
            // The stored color replaces the one set in initPaint on every draw.
            gridPaint.setColor(gridColor);
            gridPaint.setStrokeWidth(SizeTool.dpToPx(1, EESmartAppContext.getContext()));
            // Integer thirds of the view; for example a width of 1080 places the vertical lines at
            // 360 and 720.
            int row_width = getWidth() / gridCount;
            int column_height = getHeight() / gridCount;
            if (!CheckNotNull.isNull(borderRect)) {
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    // Landscape example: a 1920 wide view with a 1440 wide border gives paddingX
                    // 240 and a spacing of 480, so the vertical lines fall at 720 and 1200.
                    int paddingX = (int) ((getWidth() - borderRect.width()) / 2);
                    int row_width_Border = (int) (borderRect.width() / gridCount);
                    canvas.drawLine(row_width_Border + paddingX, 0, row_width_Border + paddingX, getHeight(), gridPaint);
                    canvas.drawLine(row_width_Border * 2 + paddingX, 0, row_width_Border * 2 + paddingX, getHeight(), gridPaint);
                    // The horizontal lines keep the full-height thirds but are cut to the border's
                    // width.
                    canvas.drawLine(paddingX, column_height, getWidth() - paddingX, column_height, gridPaint);
                    canvas.drawLine(paddingX, column_height * 2, getWidth() - paddingX, column_height * 2, gridPaint);
                } else {
                    // Portrait mirror of the landscape case: the border's height spaces the
                    // horizontal lines, and the vertical lines use full-width thirds cut to the
                    // border's height.
                    int paddingY = (int) ((getHeight() - borderRect.height()) / 2);
                    int column_height_Border = (int) ((borderRect.height()) / gridCount);
                    canvas.drawLine(row_width, paddingY, row_width, getHeight() - paddingY, gridPaint);
                    canvas.drawLine(row_width * 2, paddingY, row_width * 2, getHeight() - paddingY, gridPaint);
                    canvas.drawLine(0, column_height_Border + paddingY, getWidth(), column_height_Border + paddingY, gridPaint);
                    canvas.drawLine(0, column_height_Border * 2 + paddingY, getWidth(), column_height_Border * 2 + paddingY, gridPaint);
                }
            } else {
                canvas.drawLine(row_width, 0, row_width, getHeight(), gridPaint);
                canvas.drawLine(row_width * 2, 0, row_width * 2, getHeight(), gridPaint);
                canvas.drawLine(0, column_height, getWidth(), column_height, gridPaint);
                canvas.drawLine(0, column_height * 2, getWidth(), column_height * 2, gridPaint);
            }
        }
    }

    public void setBoderRectF(RectF boderRectF) {
        this.borderRect = boderRectF;
    }
}

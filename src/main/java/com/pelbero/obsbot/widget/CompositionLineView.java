/*
 * Shows a three-by-three grid and a one-cell selection box that the finger drags around the centre
 * cell, and sends camera X and Y offsets based on where the box lies. onMeasure sizes the cells,
 * centres the box and redraws the grid bitmap when the size changes. Each ACTION_MOVE clamps the
 * box, and applyRectPosition converts its offset from the centre into offsets and posts a
 * CompositionPictureEvent. onDraw paints the cached grid and then the box.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class CompositionLineView extends View {
    //格子数量
    private int gridCount;
    private int cellWidth, cellHeight;
    private int viewWidth, viewHeight;
    private int gridColor, centerX, centerY;
    /**
     * Scale for applyRectPosition; at 0.5 the sent offsets stay within plus or minus 0.25.
     */
    private double ratioX, ratioY;
    private Bitmap gridBitmap;
    private Paint linePaint;
    /**
     * Selection box in view coordinates, one cell in size; its edges are clamped so it always
     * reaches the view centre.
     */
    private Rect selectRect;


    public CompositionLineView(Context context) {
        this(context, null);
    }

    public CompositionLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositionLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridCount = 3;
        gridColor = getResources().getColor(android.R.color.holo_red_dark);
        ratioX = 0.5;
        ratioY = 0.5;
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        selectRect = new Rect();

    }

    /**
     * Takes the box centre's distance from the view centre (right or bottom edge minus half a
     * cell) and scales it by ratio over cell size. Example: a 900 px view has cells of 300 and
     * centre 450. The initial box has right 600, so X is 0. A box pushed fully right has right
     * 750, giving 0.5 / 300 * 150 = 0.25.
     */
    private void applyRectPosition() {
        if (!CheckNotNull.isNull(selectRect)) {
            float speedX = (float) (ratioX / cellWidth * (selectRect.right - cellWidth / 2 - centerX));
            CameraCommands.setCompositionXOffset(speedX);
            float speedY = (float) (ratioY / cellHeight * (selectRect.bottom - cellHeight / 2 - centerY));
            CameraCommands.setCompositionYOffset(speedY);
            // The event is posted on every move, not only when the finger lifts.
            EventsUtils.sendNormalEvent(new CompositionPictureEvent());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(gridBitmap, 0, 0, null);
        // The paint is shared with the grid drawing in onMeasure, so the selection colour is set
        // again on each frame.
        linePaint.setColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.grid_select));
        canvas.drawRect(selectRect, linePaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        cellWidth = viewWidth / gridCount;
        cellHeight = viewHeight / gridCount;
        int halfViewWidth = viewWidth / 2;
        int halfViewHeight = viewHeight / 2;
        centerX = halfViewWidth;
        centerY = halfViewHeight;
        // The box starts centred on the view middle, one cell wide and one cell tall.
        int l = halfViewWidth - cellWidth / 2;
        int t = halfViewHeight - cellHeight / 2;
        int r = halfViewWidth + cellWidth / 2;
        int b = halfViewHeight + cellHeight / 2;
        if (!CheckNotNull.isNull(selectRect)) {
            selectRect.set(l, t, r, b);
        }

        // Redrawn whenever the measured size changes, so the grid lines match the cells.
        if (CheckNotNull.isNull(gridBitmap) || ((gridBitmap.getWidth() != viewWidth
                || gridBitmap.getHeight() != viewHeight) && viewWidth > 0 && viewHeight > 0)) {
            gridBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gridBitmap);
            linePaint.setColor(gridColor);
            linePaint.setStrokeWidth(SizeTool.dpToPx(1, EESmartAppContext.getContext()));
            canvas.drawLine(cellWidth, 0, cellWidth, getMeasuredHeight(), linePaint);
            canvas.drawLine(cellWidth * 2, 0, cellWidth * 2, getMeasuredHeight(), linePaint);
            canvas.drawLine(0, cellHeight, getMeasuredWidth(), cellHeight, linePaint);
            canvas.drawLine(0, cellHeight * 2, getMeasuredWidth(), cellHeight * 2, linePaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so parents do not intercept the drag; the box moves only on
                // ACTION_MOVE, not on the press.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                float touchY = event.getY();
                // The view-local coordinates are first kept half a cell inside the view.
                if (viewWidth - touchX < cellWidth / 2) {
                    touchX = viewWidth - cellWidth / 2;
                }
                if (touchX < cellWidth / 2) {
                    touchX = cellWidth / 2;
                }
                if (viewHeight - touchY < cellHeight / 2) {
                    touchY = viewHeight - cellHeight / 2;
                }
                if (touchY < cellHeight / 2) {
                    touchY = cellHeight / 2;
                }
                // Each edge is then clamped to within one cell of the centre on its side: left
                // between centerX - cellWidth and centerX, right between centerX and centerX +
                // cellWidth. Example: with cells of 300 and centre 450, a touch at x 800 gives
                // left 650, clamped to 450, and right 950, clamped to 750. The box stays 300 wide
                // and just reaches the centre.
                int left = (int) (touchX - cellWidth / 2);
                int top = (int) (touchY - cellHeight / 2);
                int right = (int) (touchX + cellWidth / 2);
                int bottom = (int) (touchY + cellHeight / 2);
                if (left < centerX - cellWidth) {
                    left = centerX - cellWidth;
                }
                if (left > centerX) {
                    left = centerX;
                }
                if (right > centerX + cellWidth) {
                    right = centerX + cellWidth;
                }
                if (right < centerX) {
                    right = centerX;
                }
                if (top < centerY - cellHeight) {
                    top = centerY - cellHeight;
                }
                if (top > centerY) {
                    top = centerY;
                }
                if (bottom > centerY + cellHeight) {
                    bottom = centerY + cellHeight;
                }
                if (bottom < centerY) {
                    bottom = centerY;
                }
                selectRect.set(left, top, right, bottom);
                applyRectPosition();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releases the parent claim; offsets sent during the drag are left as they are.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        // Other actions are reported as unhandled.
        return false;
    }
}

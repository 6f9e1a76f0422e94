/*
 * Draws a selection square as a nine-patch centred on a point set by the caller, and lets the user
 * drag it with a finger. A drag changes the view's scroll, not the stored centre, and is clamped
 * so the square stays inside the measured view. On release the view posts a ShowDragRectEvent with
 * the raw release point. onMeasure caches the view size that onTouchEvent clamps against, and
 * setSquareCenter clears the scroll so a new centre is drawn where it is given.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.ShowDragRectEvent;
import com.pelbero.obsbot.utils.EventsUtils;

public class DragSelectTrackBox extends View {
    private int squareCenterX;
    private int squareCenterY;

    private float touchDownX;
    private float touchDownY;

    /**
     * Half the square's side, 35 dp, so the square is 70 dp on each axis.
     */
    private int halfSquareWidth = SizeTool.dpToPx(35, EESmartAppContext.getContext());
    private int halfSquareHeight = SizeTool.dpToPx(35, EESmartAppContext.getContext());

    private NinePatchDrawable squareDrawable;

    private int viewWidth;
    private int viewHeight;

    public DragSelectTrackBox(Context context) {
        this(context, null);
    }

    public DragSelectTrackBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragSelectTrackBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        // The drawable must be a nine-patch, or this cast fails.
        squareDrawable = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.bg_rect_select_area);
    }

    public void setSquareCenter(int centerX, int centerY) {
        this.squareCenterX = centerX;
        this.squareCenterY = centerY;
        // Drags keep their scroll, so a new centre starts from no scroll.
        scrollTo(0, 0);
        invalidate();
    }

    /**
     * Unlike setSquareCenter, these setters keep any scroll left by an earlier drag, so the square
     * is drawn offset from the new value.
     */
    public void setSquareCenterX(int squareCenterX) {
        this.squareCenterX = squareCenterX;
        invalidate();
    }

    public void setSquareCenterY(int squareCenterY) {
        this.squareCenterY = squareCenterY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built from the stored centre only; the scroll set during a drag shifts the drawing on
        // the canvas.
        Rect rect = new Rect(squareCenterX - halfSquareWidth,
                squareCenterY - halfSquareHeight,
                squareCenterX + halfSquareWidth,
                squareCenterY + halfSquareHeight);
        squareDrawable.setBounds(rect);
        squareDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Adding the current scroll lets a second drag carry on from where the first ended
                // instead of jumping back.
                touchDownX = event.getRawX() + getScrollX();
                touchDownY = event.getRawY() + getScrollY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                // The offset is the gap from the finger to the stored centre, so currentX -
                // offsetX is where the square's centre would land. For example, a centre of 200
                // and a touch-down at 210 give an offset of 10, and a move to 250 puts the centre
                // at 240.
                float offsetX = touchDownX - squareCenterX;
                float offsetY = touchDownY - squareCenterY;

                // Keeps the drawn square centre at least half a square from each edge of the
                // measured view size, so the square cannot be dragged off it.
                if ((viewWidth - (currentX - offsetX)) < halfSquareWidth) {
                    currentX = viewWidth - halfSquareWidth + offsetX;
                }

                if ((currentX - offsetX) < halfSquareWidth) {
                    currentX = halfSquareWidth + offsetX;
                }

                if ((viewHeight - (currentY - offsetY)) < halfSquareHeight) {
                    currentY = viewHeight - halfSquareHeight + offsetY;
                }

                if ((currentY - offsetY) < halfSquareHeight) {
                    currentY = halfSquareHeight + offsetY;
                }

                // Down (plus the scroll at touch-down) minus current is the negative of the
                // finger's movement, which scrollTo needs to move the drawing with the finger.
                // For example, down at x 100 and current x 150 gives scrollTo(-50), which shifts
                // the square 50 px right.
                int deltaX = (int) (touchDownX - currentX);
                int deltaY = (int) (touchDownY - currentY);

                scrollTo(deltaX, deltaY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // Sends the raw release point, not the square's centre, with false as the last
                // argument; the scroll stays as the drag left it.
                EventsUtils.sendNormalEvent(new ShowDragRectEvent((int) event.getRawX(), (int) event.getRawY(), false));
                return true;
        }
        // getAction is not masked, so the pointer actions of a second finger match no case and
        // return false.
        return false;
    }

}

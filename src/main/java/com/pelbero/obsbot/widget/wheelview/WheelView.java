/*
 * Draws a list of strings as rows stacked around the vertical centre, with the row at
 * selectedIndex framed by two grey lines. While a finger is down, each move adds to scrollOffset,
 * which shifts every row without changing the selection. On release or cancel, the offset is
 * rounded to a whole number of rows and cleared, and selectIndex turns it into a new index.
 * selectIndex clamps that index and calls the listener only when the index actually changes.
 * setItems swaps the list and resets the offset but fires no callback.
 */
package com.pelbero.obsbot.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Description    vertical wheel of text items; the middle row is the selected one, a drag moves it
 */
public class WheelView extends View {

    /**
     * Used only by onMeasure, so the view asks for five rows of height when the parent leaves the
     * size open.
     */
    private static final int VISIBLE_COUNT = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays within 0..items.size()-1 while there are items and is 0 when the list is empty, so
     * items.get(selectedIndex) never leaves the list's range.
     */
    private int selectedIndex;
    /**
     * Pixels the rows are dragged from their resting place; positive means dragged down, which
     * brings earlier items toward the centre.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the distance moved since the
     * last one.
     */
    private float lastY;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All sizes scale with screen density: at density 2 the text is 32 px, and itemHeight()
        // gives 70.4 px rows.
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Replaces the items and selects the given index without telling the listener.
     */
    public void setItems(List<String> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Clamps the requested index into the list, so 9 on a three-item list becomes 2 and -1
        // becomes 0.
        selectedIndex = items.isEmpty() ? 0 : Math.max(0, Math.min(index, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public String getSelectedItem() {
        if (items.isEmpty()) {
            return "";
        }
        return items.get(selectedIndex);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private float itemHeight() {
        // Row pitch is tied to the text size, so onMeasure, onDraw and the drag rounding all
        // change together if the text size changes.
        return textPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size (five text sizes wide, five rows tall) unless the
        // measure spec is EXACTLY or AT_MOST a smaller value.
        int width = resolveSize((int) (textPaint.getTextSize() * 5), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            // Places row i by its distance from the selected row. With centre 175, rows of 70.4
            // and no drag, the row after the selection sits at 245.4; a 30 px downward drag moves
            // it to 275.4.
            float y = centerY + (i - selectedIndex) * itemHeight + scrollOffset;
            // Rows more than one row height off screen are skipped; the one-row margin lets partly
            // visible rows still be drawn.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
            // ascent is negative and descent positive, so subtracting half their sum shifts the
            // baseline until the glyphs are centred on y.
            canvas.drawText(items.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Negated because dragging down shows earlier items. A 150 px drag down with 70.4
                // px rows gives -150/70.4 ≈ -2.13, which rounds to -2 (two rows back); a 30 px
                // drag rounds to 0 and snaps back.
                int steps = Math.round(-scrollOffset / itemHeight());
                scrollOffset = 0;
                selectIndex(selectedIndex + steps);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectIndex(int index) {
        if (items.isEmpty()) {
            invalidate();
            return;
        }
        // Clamps overshoot, so a long fling past either end stops on the first or last item.
        int newIndex = Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = newIndex != selectedIndex;
        selectedIndex = newIndex;
        invalidate();
        // A release that lands on the same row, or clamps back to it, produces no callback.
        if (changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex, String item);
    }
}

/*
 * A joystick view whose onTouchEvent turns each touch point into a knob offset from the centre,
 * clamped to two thirds of the ring radius, and into a Direction from toDirection or the central
 * dead zone. The listener gets onStart on press, onDirection only when the direction differs from
 * lastDirection, and onFinish on release or cancel after the knob is reset. The mode passed with
 * setOnDirectionListener picks four or eight directions. onDraw paints a translucent ring and the
 * knob at the stored offset.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Joystick: a knob dragged inside a ring. Reports start, each change of direction and finish.
 */
public class RockerView extends View {

    public enum DirectionMode {
        DIRECTION_4, DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN, DIRECTION_UP_LEFT,
        DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT, DIRECTION_CENTER
    }

    public interface OnDirectionListener {
        void onStart();

        void onDirection(Direction direction);

        void onFinish();
    }

    /**
     * Eight-way until setOnDirectionListener supplies a mode.
     */
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private OnDirectionListener listener;
    /**
     * Reset to centre at press and release so the first move out of the dead zone is always
     * reported.
     */
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Offsets from the view centre, not absolute coordinates; onDraw adds them to the centre.
     */
    private float knobX;
    private float knobY;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDirectionListener(DirectionMode mode, OnDirectionListener listener) {
        this.directionMode = mode;
        this.listener = listener;
    }

    private float radius() {
        // Taken from the shorter side so the ring fits inside a non-square view.
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: the press falls through into the move code, so the press
                // point places the knob and can report a direction at once.
                lastDirection = Direction.DIRECTION_CENTER;
                if (!CheckNotNull.isNull(listener)) listener.onStart();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                double distance = Math.hypot(dx, dy);
                // E.g. a 300 px view has radius 150 and max 100; a touch at dx 200, dy 0 is scaled
                // to dx 100, so the knob stops at the limit but keeps the finger's angle.
                float max = radius() * 2 / 3;
                if (distance > max) {
                    dx = (float) (dx * max / distance);
                    dy = (float) (dy * max / distance);
                }
                knobX = dx;
                knobY = dy;
                // The dead zone uses the unclamped distance; with radius 150, anything under 30 px
                // from the centre reports DIRECTION_CENTER.
                Direction direction = distance < radius() / 5 ? Direction.DIRECTION_CENTER : toDirection(dx, dy);
                // Equality filtering means a steady drag in one sector produces a single
                // onDirection call.
                if (direction != lastDirection) {
                    lastDirection = direction;
                    if (!CheckNotNull.isNull(listener)) listener.onDirection(direction);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release does not send onDirection(CENTER); listeners see onFinish only, after
                // the knob is back at the centre.
                knobX = knobY = 0;
                lastDirection = Direction.DIRECTION_CENTER;
                invalidate();
                if (!CheckNotNull.isNull(listener)) listener.onFinish();
                return true;
            // Other actions, such as extra pointers, are consumed without moving the knob.
            default:
                return true;
        }
    }

    /**
     * Screen angle 0 = right, 90 = down; eight 45-degree sectors, or four 90-degree ones.
     */
    private Direction toDirection(float dx, float dy) {
        // With y growing downward, straight up gives atan2(-50, 0) = -90, which becomes 270 and
        // maps to UP in four-way mode.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;
        if (directionMode == DirectionMode.DIRECTION_4) {
            if (angle >= 45 && angle < 135) return Direction.DIRECTION_DOWN;
            if (angle >= 135 && angle < 225) return Direction.DIRECTION_LEFT;
            if (angle >= 225 && angle < 315) return Direction.DIRECTION_UP;
            return Direction.DIRECTION_RIGHT;
        }
        // Adding 22.5 centres each 45-degree sector on its direction; e.g. 350 gives 12.5, sector
        // 0, RIGHT, and 30 gives 52.5, sector 1, DOWN_RIGHT.
        int sector = (int) (((angle + 22.5) % 360) / 45);
        switch (sector) {
            case 0:
                return Direction.DIRECTION_RIGHT;
            case 1:
                return Direction.DIRECTION_DOWN_RIGHT;
            case 2:
                return Direction.DIRECTION_DOWN;
            case 3:
                return Direction.DIRECTION_DOWN_LEFT;
            case 4:
                return Direction.DIRECTION_LEFT;
            case 5:
                return Direction.DIRECTION_UP_LEFT;
            case 6:
                return Direction.DIRECTION_UP;
            default:
                // Only sector 7 reaches here, since the value is always in 0..7.
                return Direction.DIRECTION_UP_RIGHT;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Alpha 0x66 makes the ring translucent white; the knob below is a third of the ring
        // radius.
        paint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
        canvas.drawCircle(cx, cy, radius(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx + knobX, cy + knobY, radius() / 3, paint);
    }
}

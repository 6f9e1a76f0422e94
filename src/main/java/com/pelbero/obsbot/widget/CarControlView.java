/*
 * Turns a floating on-screen joystick into periodic drive commands for a car. A press fixes the
 * joystick origin under the finger, and drags update the volatile angle and distance fields. A
 * repeating task started by startCycle reads those fields in onCycleTick. Each tick sends a
 * clamped speed packet at once and posts a rotate value to the Handler, which handleMessage sends
 * 200 ms later. Release zeroes angle and distance and drops pending rotate messages, and the task
 * goes on sending zero speeds until tickCount reaches maxTicks, when stopCycle cancels it. Until
 * onMeasure runs, speedScale is 0 and every computed speed is 0.
 */
package com.pelbero.obsbot.widget;

import static java.lang.Math.acos;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.events.ShowGimbalControlEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.concurrent.ScheduledFuture;

/**
 * 小车遥控
 */
public class CarControlView extends View implements Handler.Callback {

    private Bitmap centerBitmap;
    private Bitmap touchBitmap;
    private Bitmap arrowBitmap;


    private Point touchPoint;
    private Point arrowPoint;
    private Point centerPoint;


    private Paint paint;
    /**
     * Drag length in pixels from centerPoint to touchPoint. It starts at -1 and is set to 0 on
     * release. It is volatile so that writes made in onTouchEvent are seen by the tick task.
     */
    private volatile float distance = -1;
    /**
     * Drag direction in whole degrees on screen, measured from the +x axis with y pointing down: 0
     * is right, 90 down, 180 left and 270 up. angleBetween writes it, and release sets it to 270.
     */
    private volatile float angle;
    private Matrix matrix;
    private boolean arrowVisible;

    /**
     * Largest speed magnitude sent per tick. onCycleTick clamps speed to ±maxValue, and onMeasure
     * derives speedScale from it.
     */
    private int maxValue = 0x12C0;
    /**
     * Factor that turns pixels of drag into speed. It is set in onMeasure and stays 0 until the
     * view is measured.
     */
    private double speedScale;
    /**
     * Message code that handleMessage matches to pick delayed rotate messages out from any others
     * on the Handler.
     */
    private int messageWhat = 30;
    private Handler handler;

    /**
     * Number of ticks since tickCount was last cleared. Only ACTION_UP or ACTION_CANCEL clears it,
     * so it also counts ticks while a finger is down.
     */
    private int tickCount;
    private double angleRatio = (double) 0 / 360;
    private double viewHeight;
    private double halfWidth;

    private ScheduledFuture cycleTask;
    private boolean touching;
    /**
     * 6 * 10 / 3 = 20 ticks. onCycleTick calls stopCycle once tickCount reaches this.
     */
    private int maxTicks = 6 * 10 / 3;




    private Bitmap loadBitmap(@DrawableRes int resid) {
        return BitmapFactory.decodeResource(getResources(), resid);
    }


    private void initView() {

        paint = new Paint();
        paint.setAntiAlias(true);

        centerBitmap = loadBitmap(R.drawable.car_control_center_bg);
        arrowBitmap = loadBitmap(R.drawable.car_control_center_arrow);
        touchBitmap = loadBitmap(R.drawable.car_control_center_scroll_bar);

        // Before the first touch, both points sit at the middle of the touch bitmap's size.
        // ACTION_DOWN moves them to the finger.
        centerPoint = new Point(touchBitmap.getWidth() / 2, touchBitmap.getHeight() / 2);
        touchPoint = new Point(centerPoint.x, centerPoint.y);
        arrowPoint = new Point();

        matrix = new Matrix();

        // Scales the 0 to 90 degree deviation from straight ahead into a turn value. 90 × 1.4111 ≈
        // 127, so rotate stays within about ±127 and survives the byte cast in sendRotatePacket.
        angleRatio = 1.4111111111111112;

        // This view is the Handler's callback, so delayed rotate messages arrive in handleMessage.
        handler = HandlerManager.getInstance().createHandler(this);
    }

    private float distanceBetween(Point point1, Point point2) {

        float offsetX = point2.x - point1.x;
        float offsetY = point2.y - point1.y;

        return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }

    public CarControlView(Context context) {
        this(context, null);
    }

    public CarControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Maps angle to the sign of speed and to a signed turn. Drags in the lower half (0 to 180)
     * give a negative speed and drags in the upper half a positive one, each capped at maxValue.
     * Rotate is positive on the right side, negative on the left, and 0 straight up or down.
     * Example: angle 45 with distance 100 and speedScale 23.04 gives speed -2304 and rotate
     * (int)(45 × 1.4111) = 63.
     */
    private void onCycleTick() {

        int speed, rotate;

        if (0 <= angle && angle <= 90) {
            speed = -(int) (distance * speedScale);
            if (speed < -maxValue) speed = -maxValue;
            rotate = (int) ((90 - angle) * angleRatio);
        } else if (90 < angle && angle <= 180) {
            speed = -(int) (distance * speedScale);
            if (speed < -maxValue) speed = -maxValue;
            rotate = -(int) ((angle - 90) * angleRatio);
        } else if (180 < angle && angle <= 270) {
            speed = (int) (distance * speedScale);
            if (speed > maxValue) speed = maxValue;
            rotate = -(int) ((270 - angle) * angleRatio);
        } else {// 270 < angle
            speed = (int) (distance * speedScale);
            if (speed > maxValue) speed = maxValue;
            rotate = (int) ((angle - 270) * angleRatio);
        }

        // Speed is computed on every tick but sent only while a finger is down; after release each
        // tick sends 0.
        if (touching) {
            sendSpeedPacket(speed);
        } else {
            sendSpeedPacket(0);
        }

        // The turn is not sent here. It is posted with a 200 ms delay and sent by handleMessage,
        // so ACTION_UP can drop turns that are still waiting.
        Message message = Message.obtain();
        message.what = messageWhat;
        message.obj = rotate;
        handler.sendMessageDelayed(message, 200);

        // Because tickCount is cleared only on release, this limit counts ticks since the last
        // release, whether or not a finger is down.
        if (++tickCount >= maxTicks) {
            stopCycle();
        }
    }

    /**
     * Sends the speed through PacketSender with 0x70, where sendRotatePacket uses 0x71. The
     * callback ignores both replies and timeouts.
     */
    private void sendSpeedPacket(int value) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket data) {
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.carCommand, 0, 0x70, 4, value);
    }

    /**
     * Any running task is cancelled first, which also sends zero speeds, so repeated presses do
     * not stack tasks. The new task runs onCycleTick with an initial delay of 0 and a period of
     * 300.
     */
    private void startCycle() {
        stopCycle();
        cycleTask = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                onCycleTick();
            }
        }, 0, 300);
    }

    /**
     * Cancels with interruption and clears the reference, so a later call skips the cancel. Zero
     * speed is sent three times whether or not a task was running.
     */
    private void stopCycle() {
        if (!CheckNotNull.isNull(cycleTask)) {
            cycleTask.cancel(true);
            cycleTask = null;
        }
        sendSpeedPacket(0);
        sendSpeedPacket(0);
        sendSpeedPacket(0);
    }

    /**
     * Returns the drag direction in screen radians (y down), which polarPoint uses directly, and
     * stores it in this.angle as whole degrees from 0 to 360. Y is flipped so acos gives 0 to 180
     * degrees, and a point above the center becomes 360 minus that. Example: straight up gives
     * acos(0) = 90°, stored as 270 and returned as -π/2. A point exactly on the center gives 0/0 =
     * NaN, which the int cast stores as 0.
     */
    public float angleBetween(float centerX, float centerY, float endX, float endY) {

        float X = endX - centerX;
        float Y = centerY - endY;
        float angle = (float) acos(X / (float) sqrt(pow(X, 2) + pow(Y, 2)));
        this.angle = (int) Math.toDegrees(angle);

        this.angle = endY < centerY ? 360 - this.angle : this.angle;

        return endY < centerY ? -angle : angle;

    }

    /**
     * Offsets (x, y) by r along a screen-space angle in radians, truncating each offset toward
     * zero.
     */
    public Point polarPoint(int x, int y, float r, double angle) {
        return new Point(x + (int) (r * cos(angle)), y + (int) (r * sin(angle)));
    }

    /**
     * Every message is reported as handled. Only those with messageWhat send a rotate packet,
     * using the Integer that onCycleTick put in obj.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == messageWhat) {
            sendRotatePacket((Integer) msg.obj);
        }
        return true;
    }

    /**
     * The value goes out as a byte. Rotate from onCycleTick stays within about ±127, so the cast
     * keeps its sign and size.
     */
    public void sendRotatePacket(int value) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket data) {
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.carCommand, 0, 0x71, 4, (byte) value);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops rotate messages still waiting on the Handler.
        if (!CheckNotNull.isNull(handler)) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both bitmaps are drawn centered on their points: the base on the press origin and the
        // knob under the finger.
        canvas.drawBitmap(centerBitmap, centerPoint.x - centerBitmap.getWidth() / 2, centerPoint.y - centerBitmap.getHeight() / 2, paint);
        canvas.drawBitmap(touchBitmap, touchPoint.x - touchBitmap.getWidth() / 2, touchPoint.y - touchBitmap.getHeight() / 2, paint);

        if (!CheckNotNull.isNull(arrowPoint) && arrowVisible) {

            // The arrow is rotated by angle + 180 degrees about its own center, then moved so that
            // center lands on arrowPoint.
            matrix.reset();
            matrix.postRotate(angle + 180, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
            matrix.postTranslate(arrowPoint.x - arrowBitmap.getWidth() / 2, arrowPoint.y - arrowBitmap.getHeight() / 2);

            canvas.drawBitmap(arrowBitmap, matrix, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer division halves the width before it is widened to double.
        halfWidth = getMeasuredWidth() / 2;
        viewHeight = getMeasuredHeight();

        // The divisor is half the view's diagonal: viewHeight holds the full height, so its square
        // divided by 4 is half the height squared. For a 400×300 view, sqrt(200² + 150²) = 250 and
        // speedScale = 4800 / 250 × 1.2 = 23.04, so about 208 px of drag reaches maxValue.
        this.speedScale = maxValue / sqrt((halfWidth * halfWidth + viewHeight * viewHeight / 4)) * 1.2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                // The joystick origin moves to wherever the press lands, so each drag is measured
                // from its own start point.
                centerPoint.set(touchX, touchY);
                touchPoint.set(touchX, touchY);

                // touching becomes true only after startCycle, so a tick that runs before that
                // line sends speed 0.
                startCycle();

                invalidate();

                // Stops the parent from intercepting the rest of the gesture; release reverses
                // this.
                if (!CheckNotNull.isNull(getParent())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                touching = true;

                break;

            case MotionEvent.ACTION_MOVE:

                touchX = (int) event.getX();
                touchY = (int) event.getY();

                touchPoint.set(touchX, touchY);

                float angle = angleBetween(centerPoint.x, centerPoint.y, touchPoint.x, touchPoint.y);
                distance = distanceBetween(centerPoint, touchPoint);

                // The arrow sits a quarter of the way along the drag. It appears only once that
                // point clears half the base bitmap's width, which takes a drag of at least twice
                // that width: 160 px for an 80 px base.
                float arrowDistance = distance * 0.25f;

                if (arrowDistance >= centerBitmap.getWidth() / 2) {

                    arrowVisible = true;

                    // Uses the radians returned by angleBetween, not the degrees kept in the
                    // field.
                    arrowPoint = polarPoint(centerPoint.x, centerPoint.y, arrowDistance, angle);

                } else {
                    arrowVisible = false;
                }

                invalidate();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Release does not cancel the tick task. If the task is still running, resetting
                // tickCount lets it run up to maxTicks more ticks, each sending speed 0 and
                // posting rotate 0, before stopCycle ends it.
                touching = false;
                tickCount = 0;
                distance = 0;
                this.angle = 270;

                if (!CheckNotNull.isNull(getParent())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Drops the turns posted during the drag, so none of them arrives after release.
                if (!CheckNotNull.isNull(handler)) {
                    handler.removeCallbacksAndMessages(null);
                }

                EventsUtils.sendNormalEvent(new ShowGimbalControlEvent(0, 0, false));

                break;
        }

        // Always consumes the event so this view receives the whole gesture.
        return true;
    }
}

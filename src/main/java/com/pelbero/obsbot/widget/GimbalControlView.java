/*
 * Draws a virtual joystick (a ring, a knob and a rotating arrow) and turns finger drags into
 * gimbal rotation commands. A press sends the stop command, moves the ring's center to the raw
 * screen position of the finger and starts a repeating task that sends a rotation built from the
 * offset between that center and the current touch point. Moves clamp the touch to bounds computed
 * at construction, then update the knob and, past a threshold, the arrow. Release or cancel stops
 * the task and sends the lock command, and detaching does the same after recycling the bitmaps.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.events.ShowGimbalControlEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.concurrent.ScheduledFuture;

/**
 * 云台控制View
 */
public class GimbalControlView extends View {
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 圆环Bitmap
     */
    private Bitmap ringBitmap;
    /**
     * 箭头Bitmap
     */
    private Bitmap arrowBitmap;
    /**
     * 按钮旋钮Bitmap
     */
    private Bitmap knobBitmap;
    /**
     * 圆心坐标点
     */
    private Point center;
    /**
     * 触摸点点
     */
    private Point touchPoint;
    /**
     * Where the arrow's center is drawn; replaced by polarToPoint on each move whose arrow
     * distance reaches half the ring width.
     */
    private Point indicatorPoint;
    private Matrix matrix;
    /**
     * Arrow rotation in degrees from 0 to 360, written as a side effect of angleBetween and read
     * by onDraw; onTouchEvent's local variable of the same name holds radians instead.
     */
    private float angle;
    private boolean indicatorVisible;
    /**
     * Handle of the repeating rotation task, null when none is running, so stopCycleTask can be
     * called any number of times.
     */
    private ScheduledFuture cycleTask;
    /**
     * Filled in by onMeasure; sendGimbalRotation sends nothing while this or viewHeight is still
     * 0.
     */
    private double viewHalfWidth;
    private double viewHeight;
    /**
     * Orientation and rotation are read once in initView, so later rotations of the screen are not
     * picked up by this instance.
     */
    private int screenRotation;
    private boolean isLandscape;
    /**
     * Clamp bounds for the dragged point: only minX and maxX are set in landscape and only minY
     * and maxY in portrait, the others stay 0.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private volatile float distance = -1;

    public GimbalControlView(Context context) {
        this(context, null);
    }

    public GimbalControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GimbalControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private Bitmap loadBitmap(@DrawableRes int bitmapID) {
        return BitmapFactory.decodeResource(getResources(), bitmapID);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.ringBitmap = loadBitmap(R.drawable.ic_gimbal_ring);
        this.arrowBitmap = loadBitmap(R.drawable.ic_gimbal_arrow);
        this.knobBitmap = loadBitmap(R.drawable.ic_gimbal_knob);
        // Before the first press, center and touchPoint both sit at half the knob's size, so the
        // knob is drawn centered on the ring.
        this.center = new Point(knobBitmap.getWidth() / 2, knobBitmap.getHeight() / 2);
        this.touchPoint = new Point(center.x, center.y);
        this.indicatorPoint = new Point();
        this.matrix = new Matrix();
        this.screenRotation = SystemUtils.screenRotation(getContext());
        this.isLandscape = SystemUtils.isScreenLanspace(getContext());
        if (isLandscape) {
            int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            // Landscape example: screen height 1080 gives minX 432, and maxX is the screen width
            // less the dp_123 dimension in pixels.
            this.minX = (int) (screenHeight * 0.4);
            this.maxX = screenWidth - EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_123);
        } else {
            int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            // Portrait example: a 1080 by 2340 screen gives maxY 2340 - 302.4 = 2037 and minY 216.
            this.maxY = (int) (screenHeight - 0.28 * screenWidth);
            this.minY = (int) (screenWidth * 0.2);
        }
    }

    /**
     * Straight-line pixel distance, for example (0,0) to (3,4) gives 5.
     */
    private float distance(Point point1, Point point2) {
        float x = point1.x - point2.x;
        float y = point1.y - point2.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles all three bitmaps together, so checking only the ring is
        // enough to reload them when the view is attached again.
        if (CheckNotNull.isNull(ringBitmap) || ringBitmap.isRecycled()) {
            ringBitmap = loadBitmap(R.drawable.ic_gimbal_ring);
            arrowBitmap = loadBitmap(R.drawable.ic_gimbal_arrow);
            knobBitmap = loadBitmap(R.drawable.ic_gimbal_knob);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap)) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(ringBitmap);
        recycleBitmap(arrowBitmap);
        recycleBitmap(knobBitmap);
        // Locking before stopping the task means the last command sent on detach is a lock rather
        // than another rotation.
        sendLockCommand();
        stopCycleTask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isLandscape) {
            // With a notch and rotation 90, every image is shifted left by topNotchLength; the
            // portrait branch below shifts them up by the same amount instead.
            if(Constants.isHasNotch && screenRotation == 90) {
                canvas.drawBitmap(ringBitmap, center.x - ringBitmap.getWidth() / 2 - Constants.topNotchLength, center.y - ringBitmap.getHeight() / 2, paint);
                canvas.drawBitmap(knobBitmap, touchPoint.x - knobBitmap.getWidth() / 2 - Constants.topNotchLength, touchPoint.y - knobBitmap.getHeight() / 2, paint);
                if (!CheckNotNull.isNull(indicatorPoint)) {
                    if (indicatorVisible) {
                        matrix.reset();
                        // Rotates the arrow by angle + 180 about its own middle first, then
                        // translates it so that middle lands on indicatorPoint; doing the
                        // translation first would rotate it about the wrong pivot.
                        matrix.postRotate(angle + 180, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                        matrix.postTranslate(indicatorPoint.x - arrowBitmap.getWidth() / 2 - Constants.topNotchLength, indicatorPoint.y - arrowBitmap.getHeight() / 2);
                        canvas.drawBitmap(arrowBitmap, matrix, paint);
                    }
                }
            }else{
                canvas.drawBitmap(ringBitmap, center.x - ringBitmap.getWidth() / 2f, center.y - ringBitmap.getHeight() / 2f, paint);
                canvas.drawBitmap(knobBitmap, touchPoint.x - knobBitmap.getWidth() / 2f, touchPoint.y - knobBitmap.getHeight() / 2f, paint);
                if (!CheckNotNull.isNull(indicatorPoint)) {
                    if (indicatorVisible) {
                        matrix.reset();
                        matrix.postRotate(angle + 180, arrowBitmap.getWidth() / 2f, arrowBitmap.getHeight() / 2f);
                        matrix.postTranslate(indicatorPoint.x - arrowBitmap.getWidth() / 2f, indicatorPoint.y - arrowBitmap.getHeight() / 2f);
                        canvas.drawBitmap(arrowBitmap, matrix, paint);
                    }
                }
            }
        } else {
            canvas.drawBitmap(ringBitmap, center.x - ringBitmap.getWidth() / 2f, center.y - ringBitmap.getHeight() / 2f - Constants.topNotchLength, paint);
            canvas.drawBitmap(knobBitmap, touchPoint.x - knobBitmap.getWidth() / 2f, touchPoint.y - knobBitmap.getHeight() / 2f - Constants.topNotchLength, paint);
            if (!CheckNotNull.isNull(indicatorPoint)) {
                if (indicatorVisible) {
                    matrix.reset();
                    matrix.postRotate(angle + 180, arrowBitmap.getWidth() / 2f, arrowBitmap.getHeight() / 2f);
                    matrix.postTranslate(indicatorPoint.x - arrowBitmap.getWidth() / 2f, indicatorPoint.y - arrowBitmap.getHeight() / 2f - Constants.topNotchLength);
                    canvas.drawBitmap(arrowBitmap, matrix, paint);
                }
            }
        }
    }
    /**
     * Returns the signed radians from (x1,y1) to (x2,y2) with y growing downward: acos gives 0 to
     * pi and the sign is flipped when the second point is higher. Example: from (0,0) to (0,-10)
     * gives acos(0) = pi/2, returned as -pi/2, and the angle field becomes 270. When the two
     * points coincide the division is 0/0 and the result is NaN.
     */
    public float angleBetween(float x1, float y1, float x2, float y2) {

        float delta_x = x2 - x1;
        float radians = 0;
        float delta_y = y1 - y2;
        radians = (float) Math.acos(delta_x / (float) Math.sqrt(Math.pow(delta_x, 2) + Math.pow(delta_y, 2)));
        angle = (int) Math.toDegrees(radians);
        if (y2 < y1) {
            angle = 360 - angle;
        }

        return (y2 < y1) ? -radians : radians;
    }

    /**
     * Returns the point r pixels from the center along the given radians, each coordinate
     * truncated toward zero. Example: center (100,100), r 50, angle -pi/2 gives (100,50).
     */
    public Point polarToPoint(int centerX, int centerY, float r, double angle) {

        int x = (int) (r * Math.cos(angle)) + centerX;
        int y = (int) (r * Math.sin(angle)) + centerY;

        return new Point(x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is halved with integer division before it is stored as a double.
        viewHalfWidth = getMeasuredWidth() / 2;
        viewHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The stop command goes out before the ring is moved and the rotation task starts.
                sendStopCommand();
                int downX = (int) event.getRawX();
                int downY = (int) event.getRawY();
                // Raw coordinates are relative to the screen, not to this view, which is why the
                // clamp bounds come from screen size.
                center.set(downX, downY);
                touchPoint.set(downX, downY);
                startCycleTask();
                invalidate();
                // 告诉父类不要拦截事件
                if (!CheckNotNull.isNull(getParent())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getRawX();
                int moveY = (int) event.getRawY();
                // Only one axis is clamped, x in landscape and y in portrait; the other axis can
                // go anywhere.
                if (isLandscape) {
                    if (moveX < minX) {
                        moveX = minX;
                    }
                    if (moveX > maxX) {
                        moveX = maxX;
                    }
                } else {
                    if (moveY < minY) {
                        moveY = minY;
                    }
                    if (moveY > maxY) {
                        moveY = maxY;
                    }
                }
                touchPoint.set(moveX, moveY);
                // Also updates the angle field that onDraw uses to rotate the arrow.
                float angle = angleBetween(center.x, center.y, touchPoint.x, touchPoint.y);
                distance = distance(center, touchPoint);
                // The arrow sits at a quarter of the drag distance and appears only once that
                // reaches half the ring width. For example, a 200 pixel ring shows it after a 400
                // pixel drag.
                float indicatorDistance = 0.25f * distance;
                if (indicatorDistance >= ringBitmap.getWidth() / 2) {
                    // 显示
                    indicatorVisible = true;
                    indicatorPoint = polarToPoint(center.x, center.y, indicatorDistance, angle);
                } else {
                    indicatorVisible = false;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopCycleTask();
                sendLockCommand();
                if (!CheckNotNull.isNull(getParent())) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Posts a ShowGimbalControlEvent with the arguments 0, 0 and false after every
                // release or cancel.
                EventsUtils.sendNormalEvent(new ShowGimbalControlEvent(0, 0, false));
                break;
        }
        return true;
    }

    private void startCycleTask() {
        // Cancels any earlier task first, so at most one rotation task runs at a time.
        stopCycleTask();
        cycleTask = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                sendGimbalRotation();
            }
        }, 0, 80);
    }

    private void stopCycleTask() {
        if(CheckNotNull.isNull(cycleTask)){
            return;
        }
        // cancel(true) may interrupt a send that is in progress.
        cycleTask.cancel(true);
        cycleTask = null;
    }

    /**
     * 发送云台运动指令
     */
    public void sendStopCommand() {
        // The stop and lock commands differ only in the final byte. On a reply with result code
        // 0 the cached lock state is set to match (0 here, 1 in sendLockCommand); a timeout leaves
        // it unchanged.
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    CameraStatus.getInstance().setGimbalLock((byte) 0);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 0, (byte) 0);
    }

    /**
     * 发送云台锁定指令
     */
    public void sendLockCommand() {
        // Sent on release, cancel and detach, so the gimbal is locked whenever the knob is let go.
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    CameraStatus.getInstance().setGimbalLock((byte) 1);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0, 81, 3, (byte) 0, (byte) 1);
    }

    private void sendGimbalRotation() {
        // Skips sending until the view has been measured, avoiding a division by zero.
        if (viewHalfWidth > 0 && viewHeight > 0) {
            // Horizontal drag drives the pan and vertical drag drives the other axis. Example:
            // with viewHalfWidth 500, a finger 250 px left of the center gives 0.5, so offsetY is
            // 52.5. With viewHeight 1000, a finger 250 px below the center gives 0.25, so offsetX
            // is 25.
            double yAngleOffset = (center.x - touchPoint.x) / viewHalfWidth;
            double xAngleOffset = (touchPoint.y - center.y) / viewHeight;

            float offsetY = (float) (105 * yAngleOffset);
            float offsetX = (float) (100 * xAngleOffset);

            // Clamps the horizontal value to plus or minus 100 and the vertical value to plus or
            // minus 50.
            if (Math.abs(offsetY) > 100) {
                if (offsetY > 0) {
                    offsetY = 100;
                } else {
                    offsetY = -100;
                }
            }
            if (Math.abs(offsetX) > 50) {
                if (offsetX > 0) {
                    offsetX = 50;
                } else {
                    offsetX = -50;
                }
            }

            float pan;
            // A pan direction of 1 inverts the sign; 0 and every other value keep it.
            if (CameraStatus.getInstance().getPanDirection() == 0) {
                pan = offsetY;
            } else {
                if (CameraStatus.getInstance().getPanDirection() == 1) {
                    pan = -offsetY;
                } else {
                    pan = offsetY;
                }
            }
            // Sends offsetX and pan along with fixed arguments; both the reply and the timeout are
            // ignored, so a lost packet is simply replaced by the next tick.
            PacketSender.sendFlaggedCommand(true, new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {

                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.aiCommand, 0, 37, 3, 0.0F, offsetX, pan, 0, 120, 120);
        }
    }
}

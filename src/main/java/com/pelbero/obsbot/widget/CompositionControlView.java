/*
 * Draws a rule-of-thirds grid over a camera preview with two tap targets, and turns a drag
 * anywhere else into repeated gimbal offset commands. onMeasure builds the grid bitmap once and
 * places the targets. onTouchEvent picks RESET, PHOTO or MOVE on press; in MOVE mode it records
 * the press point as centerPoint and the finger as touchPoint. While the finger moves, calcAngle
 * stores angleDegrees and a repeating task runs applyGimbalSpeed, which steps the camera's X and Y
 * offsets toward the drag side. onDraw paints the grid, the press and drag markers and a direction
 * arrow, and releasing on a target opens a confirm dialog.
 */
package com.pelbero.obsbot.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledFuture;

/**
 * 构图辅助线，可以拖动滑动调节快速云台的速度
 */
public class CompositionControlView extends View {
    private Bitmap centerBitmap, arrowBitmap, dragBitmap;
    private Bitmap gridBitmap, firstHandleBitmap, secondHandleBitmap;
    private Paint linePaint;
    /**
     * centerPoint is the press point of the current drag (the view middle until the first press),
     * and touchPoint is the latest finger position; both hold raw screen coordinates once touched.
     */
    private Point centerPoint, touchPoint, firstHandlePoint, secondHandlePoint, measuredCenter, arrowPoint;
    private RectF secondHandleRect, firstHandleRect;
    /**
     * Touch modes chosen on ACTION_DOWN: RESET for the first handle, PHOTO for the second, MOVE
     * for anywhere else.
     */
    private final static int MOVE = 3;
    private final static int RESET = 1;
    private final static int PHOTO = 2;
    /**
     * isLandscape and screenRotation are read once, at construction, and decide the notch shift in
     * onDraw and onMeasure.
     */
    private boolean isDragging, isLandscape, showArrow;
    private int gridColor, screenRotation, touchMode;
    /**
     * Written by calcAngle on the UI thread and read by applyGimbalSpeed on the task thread. Runs
     * 0 to 359 clockwise from the right on screen, so a drag straight down gives 90 and straight
     * up gives 270.
     */
    private volatile float angleDegrees;
    private TextPaint textPaint;
    private Matrix arrowMatrix;
    //默认拖动是1/4d
    private volatile float dragDistance = -1;
    /**
     * applyGimbalSpeed uses only the sign of these steps. onMeasure sets them to the 0.3 limit
     * divided by half the view size, which is positive for any non-empty view.
     */
    private float speedStepY;
    private float speedStepX;
    private float speedLimitY = 0.3f;
    private float speedLimitX = 0.3f;
    /**
     * Held weakly so the view does not keep the Activity alive. It is set only when the context is
     * an Activity; otherwise both dialogs are skipped.
     */
    private WeakReference<Activity> activityRef;
    private RectF previewFrameRect;
    //云台速度调整：异步任务
    private ScheduledFuture cycleTask;


    public CompositionControlView(Context context) {
        this(context, null);
    }

    public CompositionControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositionControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridColor = getResources().getColor(android.R.color.white);
        touchMode = MOVE;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.activityRef = new WeakReference<>(activity);
        }
        initResources();
    }

    private Bitmap decodeBitmap(@DrawableRes int drawable) {
        return BitmapFactory.decodeResource(getResources(), drawable);
    }

    /**
     * All bitmaps are decoded once here. centerPoint starts at half the drag bitmap size only
     * until onMeasure moves it to the view middle.
     */
    private void initResources() {
        textPaint = new TextPaint();
        textPaint.setTextSize(SizeTool.dpToPx(15, EESmartAppContext.getContext()));
        textPaint.setColor(gridColor);
        textPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        centerBitmap = decodeBitmap(R.drawable.composition_center);
        arrowBitmap = decodeBitmap(R.drawable.composition_arrow);
        dragBitmap = decodeBitmap(R.drawable.composition_drag);
        firstHandleBitmap = decodeBitmap(R.drawable.seek_bar_thumb_00);
        secondHandleBitmap = decodeBitmap(R.drawable.icon_composition_photo);
        centerPoint = new Point(dragBitmap.getWidth() / 2, dragBitmap.getHeight() / 2);
        touchPoint = new Point(centerPoint.x, centerPoint.y);
        arrowPoint = new Point();
        arrowMatrix = new Matrix();
        isLandscape = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
        screenRotation = SystemUtils.screenRotation(getContext());
    }

    /**
     * Must be called before the first measure pass, because onMeasure builds the grid from this
     * rectangle only while gridBitmap is still null.
     */
    public void setPreviewFrameRectf(RectF previewFrameRect) {
        this.previewFrameRect = previewFrameRect;
    }

    /**
     * Straight-line distance in pixels; for (0,0) and (30,40) it returns 50.
     */
    private float distance(Point point1, Point point2) {
        float squareX = (float) Math.pow((point2.x - point1.x), 2.0);
        float squareY = (float) Math.pow((point2.y - point1.y), 2.0);
        return (float) Math.sqrt(squareX + squareY);
    }

    private void showPictureConfirmDialog() {
        if (!CheckNotNull.isNull(activityRef)) {
            DialogManager.showDefaultIosDialog(this.activityRef.get(), R.style.Dialog_style, R.string.composition_tip, new ChoiceDialog.ChoiceListener() {
                @Override
                public void confirm() {
                    // Confirming posts a CompositionPictureEvent built with false; cancelling does
                    // nothing.
                    EventsUtils.sendNormalEvent(new CompositionPictureEvent(false));
                }

                @Override
                public void cancel() {

                }
            }, 0, 0, null).show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(centerBitmap);
        recycleBitmap(arrowBitmap);
        recycleBitmap(dragBitmap);
        recycleBitmap(firstHandleBitmap);
        recycleBitmap(secondHandleBitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Takes acos of dx over the distance, which gives 0 to 180 degrees, then mirrors it when the
     * touch is above the press point. Example: press (100,100) and touch (100,50) give acos(0) =
     * 90; since y2 < y1, angleDegrees becomes 270 and the returned radian angle is -pi/2. If both
     * points match, 0/0 yields NaN, which the int cast turns into an angleDegrees of 0.
     */
    public float calcAngle(float x1, float y1, float x2, float y2) {
        float rc = x2 - x1;
        float angle = (float) Math.acos(rc / (float) (Math.sqrt(Math.pow(rc, 2.0) + Math.pow((y1 - y2), 2.0))));
        // Truncated to whole degrees before the mirror step.
        angleDegrees = (int) Math.toDegrees(angle);
        if (y2 < y1) {
            angleDegrees = 360f - angleDegrees;
        }
        // The sign of the returned radians follows screen y, which grows downward, so
        // pointOnCircle places the arrow on the finger's side.
        if (y2 < y1) {
            angle = -angle;
        }
        return angle;
    }


    /**
     * Returns the point at distance r along the radian angle from (x0,y0), truncated to ints.
     * Example: (500,500), r 100 and angle pi/2 give (500,600), below the centre because screen y
     * grows downward.
     */
    public Point pointOnCircle(int x0, int y0, float r, double angle) {
        int x = x0 + (int) (r * Math.cos(angle));
        int y = y0 + (int) (r * Math.sin(angle));
        return new Point(x, y);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Grid and handle images are prebuilt in onMeasure; the markers below are drawn only while
        // a MOVE drag is active.
        canvas.drawBitmap(gridBitmap, 0f, 0f, null);
        if (isDragging) {
            int width = getWidth();
            int height = getHeight();
            float srcInitOriginalX = dragBitmap.getWidth() / 2f;
            float srcInitOriginalY = dragBitmap.getHeight() / 2f;
            // Top-left corner of the drag bitmap, placed so the bitmap is centred on the finger,
            // then clamped so it stays fully inside the view.
            float temporaryOriginalDragX = touchPoint.x - srcInitOriginalX;
            float temporaryOriginalDragY = touchPoint.y - srcInitOriginalY;
            if (temporaryOriginalDragX <= 0) {
                temporaryOriginalDragX = 0;
            }
            if (temporaryOriginalDragX > width - dragBitmap.getWidth()) {
                temporaryOriginalDragX = width - dragBitmap.getWidth();
            }
            if (temporaryOriginalDragY <= 0) {
                temporaryOriginalDragY = 0;
            }
            if (temporaryOriginalDragY > height - dragBitmap.getHeight()) {
                temporaryOriginalDragY = height - dragBitmap.getHeight();
            }
            float srcInitArrowOriginalX = arrowPoint.x - (arrowBitmap.getWidth() / 2f);
            float srcInitArrowOriginalY = arrowPoint.y - (arrowBitmap.getHeight() / 2f);
            // In landscape with a notch, the markers shift left by topNotchLength only when the
            // rotation is 90. In portrait with a notch, they shift up. The arrow gets the same
            // shift through its origin.
            if (isLandscape) {
                if (Constants.isHasNotch && screenRotation == 90) {
                    canvas.drawBitmap(centerBitmap, centerPoint.x - (centerBitmap.getWidth() / 2f) - Constants.topNotchLength, centerPoint.y - (centerBitmap.getHeight() / 2f), linePaint);
                    canvas.drawBitmap(dragBitmap, temporaryOriginalDragX - Constants.topNotchLength, temporaryOriginalDragY, linePaint);
                    srcInitArrowOriginalX = srcInitArrowOriginalX - Constants.topNotchLength;
                } else {
                    canvas.drawBitmap(centerBitmap, centerPoint.x - (centerBitmap.getWidth() / 2f), centerPoint.y - (centerBitmap.getHeight() / 2f), linePaint);
                    canvas.drawBitmap(dragBitmap, temporaryOriginalDragX, temporaryOriginalDragY, linePaint);
                }
            } else {
                if (Constants.isHasNotch) {
                    canvas.drawBitmap(centerBitmap, centerPoint.x - (centerBitmap.getWidth() / 2f), centerPoint.y - (centerBitmap.getHeight() / 2f) - Constants.topNotchLength, linePaint);
                    canvas.drawBitmap(dragBitmap, temporaryOriginalDragX, temporaryOriginalDragY - Constants.topNotchLength, linePaint);
                    srcInitArrowOriginalY = srcInitArrowOriginalY - Constants.topNotchLength;
                } else {
                    canvas.drawBitmap(centerBitmap, centerPoint.x - (centerBitmap.getWidth() / 2f), centerPoint.y - (centerBitmap.getHeight() / 2f), linePaint);
                    canvas.drawBitmap(dragBitmap, temporaryOriginalDragX, temporaryOriginalDragY, linePaint);
                }
            }
            if (!CheckNotNull.isNull(arrowPoint) && showArrow) {
                arrowMatrix.reset();
                // Rotates the arrow about its own centre by the drag angle plus 180, then moves it
                // so its centre lands on arrowPoint.
                arrowMatrix.postRotate(angleDegrees + 180, arrowBitmap.getWidth() / 2f, arrowBitmap.getHeight() / 2f);
                arrowMatrix.postTranslate(srcInitArrowOriginalX, srcInitArrowOriginalY);
                canvas.drawBitmap(arrowBitmap, arrowMatrix, linePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every measure pass re-centres the points and rebuilds the handle rectangles, so a
        // relayout resets the press point to the view middle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        measuredCenter = new Point(measuredWidth / 2, measuredHeight / 2);
        centerPoint.set(measuredWidth / 2, measuredHeight / 2);
        touchPoint.set(measuredWidth / 2, measuredHeight / 2);
        speedStepX = speedLimitX / centerPoint.x;
        speedStepY = speedLimitY / centerPoint.y;
        firstHandlePoint = new Point();
        // Handles sit at fixed fractions of the view: on a 1000 by 500 view the first is at
        // (783,420) and the second at (884,420). The hit rectangles use these unshifted positions
        // and the bitmap sizes.
        firstHandlePoint.x = (int) (measuredWidth * 0.78359);
        firstHandlePoint.y = (int) (measuredHeight * 0.84);
        secondHandlePoint = new Point();
        secondHandlePoint.x = (int) (measuredWidth * 0.884);
        secondHandlePoint.y = (int) (measuredHeight * 0.84);

        firstHandleRect = new RectF(firstHandlePoint.x, firstHandlePoint.y, firstHandlePoint.x + firstHandleBitmap.getWidth(), firstHandlePoint.y + firstHandleBitmap.getHeight());
        secondHandleRect = new RectF(secondHandlePoint.x, secondHandlePoint.y, secondHandlePoint.x + secondHandleBitmap.getWidth(), secondHandlePoint.y + secondHandleBitmap.getHeight());
        // Built once. The lines split previewFrameRect into thirds and centre it in the view.
        // Example: a 1080 by 1920 view with a 1080 by 810 preview gives diffHeight 555 and cells
        // 360 by 270. Vertical lines then run at x 360 and 720 from y 555 to 1365, and horizontal
        // lines at y 825 and 1095.
        if (CheckNotNull.isNull(gridBitmap) && !CheckNotNull.isNull(previewFrameRect)) {
            int viewWidth = (int) previewFrameRect.width();
            int viewHeight = (int) previewFrameRect.height();
            int itemWidth = viewWidth / 3;
            int itemHeight = viewHeight / 3;
            gridBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(gridBitmap);
            linePaint.setColor(gridColor);
            linePaint.setStrokeWidth(SizeTool.dpToPx(1, EESmartAppContext.getContext()));
            float diffWidth = (measuredWidth - viewWidth) / 2f;
            float diffHeight = (measuredHeight - viewHeight) / 2f;
            canvas.drawLine(itemWidth + diffWidth, diffHeight, itemWidth + diffWidth, getMeasuredHeight() - diffHeight, linePaint);
            canvas.drawLine(itemWidth * 2 + diffWidth, diffHeight, itemWidth * 2 + diffWidth, getMeasuredHeight() - diffHeight, linePaint);
            canvas.drawLine(diffWidth, itemHeight + diffHeight, getMeasuredWidth() - diffWidth, itemHeight + diffHeight, linePaint);
            canvas.drawLine(diffWidth, itemHeight * 2 + diffHeight, getMeasuredWidth() - diffWidth, itemHeight * 2 + diffHeight, linePaint);
            // The handle images get the same notch shift as the markers in onDraw.
            if (isLandscape) {
                if (Constants.isHasNotch && screenRotation == 90) {
                    canvas.drawBitmap(firstHandleBitmap, firstHandlePoint.x - Constants.topNotchLength, firstHandlePoint.y, linePaint);
                    canvas.drawBitmap(secondHandleBitmap, secondHandlePoint.x - Constants.topNotchLength, secondHandlePoint.y, linePaint);
                } else {
                    canvas.drawBitmap(firstHandleBitmap, firstHandlePoint.x, firstHandlePoint.y, linePaint);
                    canvas.drawBitmap(secondHandleBitmap, secondHandlePoint.x, secondHandlePoint.y, linePaint);
                }
            } else {
                if (Constants.isHasNotch) {
                    canvas.drawBitmap(firstHandleBitmap, firstHandlePoint.x, firstHandlePoint.y - Constants.topNotchLength, linePaint);
                    canvas.drawBitmap(secondHandleBitmap, secondHandlePoint.x, secondHandlePoint.y - Constants.topNotchLength, linePaint);
                } else {
                    canvas.drawBitmap(firstHandleBitmap, firstHandlePoint.x, firstHandlePoint.y, linePaint);
                    canvas.drawBitmap(secondHandleBitmap, secondHandlePoint.x, secondHandlePoint.y, linePaint);
                }
            }
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used both for the handle hit tests and for the points
                // drawn in onDraw.
                int xDown = (int) event.getRawX();
                int yDown = (int) event.getRawY();
                // A task left from an earlier drag is stopped before the new press is classified.
                if (!CheckNotNull.isNull(cycleTask)) {
                    cycleTask.cancel(true);
                    cycleTask = null;
                }
                if (firstHandleRect.contains(xDown, yDown)) {
                    // A handle press only records the mode; its dialog opens on release.
                    touchMode = RESET;
                } else if (secondHandleRect.contains(xDown, yDown)) {
                    touchMode = PHOTO;
                } else {
                    touchMode = MOVE;
                    isDragging = true;
                    // The press point becomes the new centre from which drag angle and distance
                    // are measured.
                    centerPoint.set(xDown, yDown);
                    touchPoint.set(xDown, yDown);
                    //拦截事件传递
                    if (!CheckNotNull.isNull(getParent())) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves after a handle press are ignored, so sliding off a handle still opens its
                // dialog on release.
                if (touchMode == MOVE) {
                    int xMove = (int) event.getRawX();
                    int yMove = (int) event.getRawY();
                    touchPoint.set(xMove, yMove);
                    //计算角度
                    float angle = calcAngle(centerPoint.x, centerPoint.y, touchPoint.x, touchPoint.y);
                    //计算移动距离
                    dragDistance = distance(centerPoint, touchPoint);
                    // The arrow sits a quarter of the drag distance out from the press point and
                    // appears once that reaches half the centre image width. With an 80 px wide
                    // centre image, it needs a drag of 160 px.
                    float arrowDistance = (1f / 4f) * dragDistance;
                    if (arrowDistance >= centerBitmap.getWidth() / 2) {
                        showArrow = true;
                        arrowPoint = pointOnCircle(centerPoint.x, centerPoint.y, arrowDistance, angle);
                    } else {
                        showArrow = false;
                    }
                    // Creates the repeating task only on the first move. Later moves just update
                    // touchPoint and angleDegrees, which the task reads.
                    startAdjustTask();
                    invalidate();
                }


                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like a release, so a cancelled handle press also opens
                // its dialog.
                if (touchMode == RESET) {
                    showResetDialog();
                } else if (touchMode == PHOTO) {
                    showPictureConfirmDialog();
                } else {
                    //恢复移动标志
                    isDragging = false;
                    //隐藏箭头
                    showArrow = false;
                    invalidate();
                    //恢复事件传递
                    if (!CheckNotNull.isNull(getParent())) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Stopping here ends gimbal stepping as soon as the finger lifts; cancel(true) may
                // interrupt a tick that is running.
                if (!CheckNotNull.isNull(cycleTask)) {
                    cycleTask.cancel(true);
                    cycleTask = null;
                }

                return true;
        }
        return true;
    }

    /**
     * Each tick reads the offsets CameraStatus reports and moves the X and/or Y offset 0.02 toward
     * the drag side. It clamps the result to plus or minus 0.3 (speedLimitY, equal to speedLimitX)
     * and sends it. Starting from 0, a steady drag reaches the clamp after 15 ticks.
     */
    private void applyGimbalSpeed() {
        // Zero means a drag straight right or a touch still on the press point (see calcAngle); no
        // command is sent in either case.
        if (angleDegrees == 0) return;
        float lastX = CameraStatus.getInstanceCached().getXOffset();
        float lastY = CameraStatus.getInstanceCached().getYOffset();
        // Within 25 degrees of pointing right, only X changes; the sign comes from whether the
        // finger is right of the press point.
        if (335 < angleDegrees || angleDegrees < 25) {
            if ((touchPoint.x - centerPoint.x) * speedStepX > 0) {
                lastX += 0.02f;
            } else {
                lastX -= 0.02f;
            }
            if (Math.abs(lastX) > speedLimitY) {
                if (lastX > 0) {
                    lastX = speedLimitY;
                } else {
                    lastX = -speedLimitY;
                }
            }
            CameraCommands.setCompositionXOffset(lastX);
        } else if (155 < angleDegrees && angleDegrees < 205) {
            if ((touchPoint.x - centerPoint.x) * speedStepX > 0) {
                lastX += 0.02f;
            } else {
                lastX -= 0.02f;
            }
            if (Math.abs(lastX) > speedLimitY) {
                if (lastX > 0) {
                    lastX = speedLimitY;
                } else {
                    lastX = -speedLimitY;
                }
            }
            CameraCommands.setCompositionXOffset(lastX);
        } else if ((245 < angleDegrees && angleDegrees < 295) || (65 < angleDegrees && angleDegrees < 115)) {
            // Like the horizontal sign, the vertical sign compares with the press point.
            if ((touchPoint.y - centerPoint.y) * speedStepY > 0) {
                // This sector covers drags within 25 degrees of straight down (90) or straight up
                // (270) and changes only Y; a finger below the press point raises it.
                lastY += 0.02f;
            } else {
                lastY -= 0.02f;
            }
            if (Math.abs(lastY) > speedLimitY) {
                if (lastY > 0) {
                    lastY = speedLimitY;
                } else {
                    lastY = -speedLimitY;
                }
            }
            CameraCommands.setCompositionYOffset(lastY);
        } else {
            // Diagonal drags, which fall outside every sector above, step both axes by 0.02, and
            // each axis is sent with its own command.
            if ((touchPoint.x - centerPoint.x) * speedStepX > 0) {
                lastX = (float) (lastX + 0.02);
            } else {
                lastX = (float) (lastX - 0.02);
            }
            if (Math.abs(lastX) > speedLimitY) {
                if (lastX > 0) {
                    lastX = speedLimitY;
                } else {
                    lastX = -speedLimitY;
                }
            }
            CameraCommands.setCompositionXOffset(lastX);
            if ((touchPoint.y - centerPoint.y) * speedStepY > 0) {
                lastY = (float) (lastY + 0.02);
            } else {
                lastY = (float) (lastY - 0.02);
            }
            if (Math.abs(lastY) > speedLimitY) {
                if (lastY > 0) {
                    lastY = speedLimitY;
                } else {
                    lastY = -speedLimitY;
                }
            }
            CameraCommands.setCompositionYOffset(lastY);
        }
    }

    private void showResetDialog() {
        if (!CheckNotNull.isNull(activityRef)) {
            DialogManager.showDefaultIosDialog(this.activityRef.get(), R.style.Dialog_style, R.string.composition_reset_tip, new ChoiceDialog.ChoiceListener() {
                @Override
                public void confirm() {
                    // Confirming sets both offsets to 0; cancelling does nothing.
                    CameraCommands.setCompositionXOffset(0);
                    CameraCommands.setCompositionYOffset(0);
                }

                @Override
                public void cancel() {
                }
            }, 0, 0, null).show();
        }
    }

    /**
     * ThreadUtils.runCycleTask is passed 0 and 230 as its timing arguments. The returned future is
     * kept so touch handling can cancel it, and the null check keeps one task per drag.
     */
    private void startAdjustTask() {
        if (CheckNotNull.isNull(cycleTask)) {
            cycleTask = ThreadUtils.runCycleTask(new Runnable() {
                @Override
                public void run() {
                    applyGimbalSpeed();
                }
            }, 0, 230);
        }
    }
}

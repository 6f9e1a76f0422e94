/*
 * Draws a semicircular zoom dial that the user drags to change the camera's zoom ratio. initView
 * sizes everything from the screen dimension in use and pre-renders a static dial bitmap. onDraw
 * rotates that bitmap by dialAngle each frame and draws a knob and the current ratio label over
 * it. Touch moves change dialAngle through adjustZoom, which clamps it to [-angleLimit, 0] and
 * maps it linearly onto 1x through the camera's maximum zoom. The ratio is sent to the camera only
 * on release. setSyncZoomRatio moves the dial from camera-side values when no drag is active.
 * After each release or sync, a delayed message asks the DismissCallback to hide the view.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Locale;

public class ManualFocusView extends View implements Handler.Callback {

    private int arcStrokeColor = Color.parseColor("#7FFFFFFF");
    private int backgroundColor = Color.parseColor("#4c000000");
    private int centerFillColor = Color.parseColor("#33000000");
    private int textColor = Color.parseColor("#FFFFFF");
    /**
     * The dimension defaults below are overwritten by initView from the screen size; size is the
     * side of the square dial bitmap and of the arc bounds.
     */
    private int size = SizeTool.dip2px(EESmartAppContext.getContext(), 450);
    private int height;
    private int arcStrokeWidth = SizeTool.dip2px(EESmartAppContext.getContext(), 2);
    private int strokeWidth = SizeTool.dip2px(EESmartAppContext.getContext(), 1);
    private int textSize = SizeTool.dip2px(EESmartAppContext.getContext(), 6);
    private int knobRadius = SizeTool.dip2px(EESmartAppContext.getContext(), 16);
    private int knobCenterY = SizeTool.dip2px(EESmartAppContext.getContext(), 31);
    private float textX, textY;
    private String defaultLabel = "1x", zoomLabel = defaultLabel;
    private RectF arcRect;
    private Paint paint;
    /**
     * Stays in [-angleLimit, 0]: 0 is 1x and -76 is the maximum zoom.
     */
    private double dialAngle;//表盘角度
    private double angleLimit = 76.0;//最大可旋转的角度
    private int upperAngle = 0;//默认1x
    /**
     * Hundredths of zoom ratio per degree of dial rotation.
     */
    private double ratioStep;
    private Bitmap dialBitmap;
    private Matrix rotationMatrix;
    private double lastAngle;
    private float lastTouchX;
    Handler handler;
    private int hideDelayMs = 3000;//界面隐藏消息延迟时间
    private int hideMessageWhat = 20;
    private boolean touching;
    private boolean landscape;
    private boolean zoomCommandEnabled;
    private DismissCallback dismissCallback;

    public ManualFocusView(Context context) {
        this(context, null);
    }

    public ManualFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rotates the pre-rendered dial about its centre by dialAngle, then clears the knob circle so
     * the dial never shows through the knob drawn later in onDraw. rotationMatrix must already
     * exist, which initView ensures.
     */
    private Bitmap createKnobBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rotationMatrix.reset();
        rotationMatrix.postRotate((float) dialAngle, dialBitmap.getWidth() / 2f, dialBitmap.getWidth() / 2f);
        canvas.drawBitmap(dialBitmap, rotationMatrix, null);
        Path path = new Path();
        path.addCircle(size / 2f, knobCenterY, knobRadius, Path.Direction.CW);
        canvas.clipPath(path);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        return bitmap;
    }

    /**
     * Can run again through updateLayout, which rebuilds the handler, the sizes, the dial bitmap
     * and the matrix for the current orientation.
     */
    private void initView() {
        handler = HandlerManager.getInstance().obtainHandler(this);
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        //防抖动
        paint.setDither(true);
        landscape = SystemUtils.isScreenLanspace(getContext());

        int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        int dialPaddingLeft;
        // Landscape scales from screen height and portrait from width; for example a width of 1080
        // gives size 1350, height 261 and knobRadius 47.
        if (landscape) {
            size = (int) (screenHeight * 1.25);
            dialPaddingLeft = (int) (screenHeight * 0.08);
            height = (int) (0.242 * screenHeight);
            textY = (int) (0.1138 * screenHeight);
            knobCenterY = (int) (0.086 * screenHeight);
            knobRadius = (int) (0.044 * screenHeight);
            textSize = (int) (screenHeight * 0.0388);
        } else {
            size = (int) (screenWidth * 1.25);
            dialPaddingLeft = (int) (screenWidth * 0.08);
            height = (int) (0.242 * screenWidth);
            textY = (int) (0.1138 * screenWidth);
            knobCenterY = (int) (0.086 * screenWidth);
            knobRadius = (int) (0.044 * screenWidth);
            textSize = (int) (screenWidth * 0.0388);
        }
        arcRect = new RectF(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{4, 4}, 0);
        RectF dialRect = new RectF(dialPaddingLeft, dialPaddingLeft, size - dialPaddingLeft, size - dialPaddingLeft);
        // getMaxZoom is in tenths of a ratio; with 40 (4.0x) the step is (400 - 100) / 76 ≈ 3.95,
        // so a full -76° rotation reaches 400, i.e. 4.0x.
        ratioStep = (CameraStatus.getInstance().getMaxZoom() * 10 - 100) / angleLimit;
        dialBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dialBitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcStrokeWidth);
        paint.setColor(textColor);
        paint.setPathEffect(dashPathEffect);
        // A dashed arc starting at -85° and sweeping 65° clockwise, marking the travel of the
        // dial.
        canvas.drawArc(dialRect, -85, 65, false, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        String text = defaultLabel;
        paint.getTextBounds(text, 0, text.length(), bounds);
        textX = size / 2f - bounds.width() / 2f;
        // Moves the baseline up by half the text height so the label sits around the computed
        // textY.
        textY -= bounds.height() / 2f;
        canvas.drawText(defaultLabel, textX, textY, paint);
        double ratio = CameraStatus.getInstance().getMaxZoom() / 10.0;
        String ratioText;
        // A 10x maximum is printed as "10x"; smaller maxima keep one decimal, for example "4.0x".
        if (ratio >= 9.9) {
            ratioText = String.format(Locale.getDefault(), "%d%s", (int) (ratio), "x");
        } else {
            ratioText = String.format(Locale.getDefault(), "%.1f%s", ratio, "x");
        }
        paint.getTextBounds(ratioText, 0, ratioText.length(), bounds);
        float angle = 6.1784654f;
        float x = (float) (dialRect.width() / 2 * Math.cos(angle)) + dialRect.width() / 2;
        drawRotatedText(canvas, ratioText, x + 0.6f * bounds.width(), (float) (dialRect.width() / 2 * Math.sin(angle)) + dialRect.width() / 2 - bounds.width() / 2f, paint, 75);
        rotationMatrix = new Matrix();
    }

    // 计算点1点2构成的直线与x轴的夹角
    public double angleBetween(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y1 - y2;
        float distance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float arc = (float) Math.acos(dx / distance);
        return Math.toDegrees(arc);
    }

    void drawRotatedText(Canvas canvas, String text, float x, float y, Paint paint, float angleInDegrees) {
        if (angleInDegrees != 0) canvas.rotate(angleInDegrees, x, y);
        canvas.drawText(text, x, y, paint);
        if (angleInDegrees != 0) canvas.rotate(-angleInDegrees, x, y);
    }

    public void setZoomCommandEnabled(boolean zoomCommandEnabled) {
        this.zoomCommandEnabled = zoomCommandEnabled;
    }

    //调整缩放比例
    public void adjustZoom(double angle, boolean needCommunicationWithCamera) {
        try {
            dialAngle += angle;
            if (dialAngle >= upperAngle) {
                dialAngle = upperAngle;
                //恒定为1x
                zoomLabel = defaultLabel;
            }
            if (dialAngle <= -angleLimit) {
                dialAngle = -angleLimit;
            }
            double maxRatio = CameraStatus.getInstance().getMaxZoom() / 10.0;
            // At -38° with a step of 3.95 this gives 1 + 38 × 3.95 / 100 ≈ 2.5; results within
            // 0.05 of the maximum snap to it.
            double curRatio = 1 + Math.abs(dialAngle) * ratioStep / 100;
            if (curRatio >= maxRatio - 0.05) {
                curRatio = maxRatio;
            }
            String limitDoubleStr = String.valueOf(curRatio);
            // Keeping the first three characters truncates to one decimal ("2.37…" becomes 2.3)
            // and turns 10.0 into "10." parsed as 10.0.
            double limitDouble = Double.parseDouble(limitDoubleStr.substring(0, 3));
            if (maxRatio == 10.0 && limitDouble >= 10.0) {
                zoomLabel = String.format(Locale.getDefault(), "%d%s", (int) (limitDouble), "x");
            } else {
                zoomLabel = String.format(Locale.getDefault(), "%.1f%s", limitDouble, "x");
            }
            if (CameraStatus.getInstance().getCameraMode() == 1 && zoomCommandEnabled) {
                CameraCommands.setSdkConfig((byte) 9, (byte) 0);
            }
            // Drags pass false, so the camera receives only the final value from the release in
            // onTouchEvent.
            if (needCommunicationWithCamera) {
                CameraCommands.setManualZoom((float) limitDouble);
            }

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLayout() {
        landscape = SystemUtils.isScreenLanspace(getContext());
        initView();
        invalidate();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == hideMessageWhat) {
            if (!CheckNotNull.isNull(dismissCallback)) {
                dismissCallback.onDismiss2(false);
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (landscape) {
            setRotation(0);
            setTranslationY(0);
            setTranslationX(0);
        } else {
            // In portrait the strip is turned 270° and shifted by (size - height) / 2 so it stands
            // vertically; setting it only when the rotation differs avoids repeating it each
            // frame.
            if (getRotation() != 270) {
                setRotation(270);
                setTranslationY(size / 2f - height / 2f);
                setTranslationX(size / 2f - height / 2f);
            }
        }
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // Angles 180 to 360 cover the upper half of the circle, and the view's measured height
        // crops it to a shallow band.
        canvas.drawArc(arcRect, 180, 180, false, paint);
        paint.setColor(arcStrokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcRect, 180, 180, false, paint);
        // The knob bitmap is rebuilt on every draw so it follows the latest dialAngle.
        canvas.drawBitmap(createKnobBitmap(), 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerFillColor);
        canvas.drawCircle(size / 2f, knobCenterY, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(textColor);
        canvas.drawCircle(size / 2f, knobCenterY, knobRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawText(zoomLabel, textX - textSize / 2f, textY, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the computed size and height once initView has set them, and falls back to the
        // parent's measurement otherwise.
        if (size > 0 && height > 0) {
            setMeasuredDimension(size, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                handler.removeMessages(hideMessageWhat);
                float x = event.getX();
                float y = event.getY();
                lastTouchX = x;
                // The angle is measured against the dial bitmap's centre, the same point the dial
                // rotates about.
                lastAngle = angleBetween(x, y, dialBitmap.getWidth() / 2f, dialBitmap.getWidth() / 2f);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touching = true;
                float x = event.getX();
                float y = event.getY();
                double angle = angleBetween(x, y, dialBitmap.getWidth() / 2f, dialBitmap.getWidth() / 2f);
                double deltaAngle = angle - lastAngle;
                // Moving right pushes toward 1x and moving left toward the maximum. At the limit
                // in that direction the delta is zeroed so the dial does not overshoot.
                if (x - lastTouchX > 0) {
                    if (dialAngle >= upperAngle) {
                        dialAngle = upperAngle;
                        deltaAngle = 0;
                    }
                } else {
                    if (dialAngle <= -angleLimit) {
                        dialAngle = -angleLimit;
                        deltaAngle = 0;
                    }
                }
                adjustZoom(deltaAngle, false);
                lastTouchX = x;
                lastAngle = angle;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Release and cancel both send the current ratio to the camera and restart the
                // 3-second hide countdown; all events are consumed.
                adjustZoom(0, true);
                touching = false;
                handler.removeMessages(hideMessageWhat);
                handler.sendEmptyMessageDelayed(hideMessageWhat, hideDelayMs);
                break;
        }
        return true;
    }

    //同步缩放比例
    public void setSyncZoomRatio(double ratio) {
        // Ignored during a drag so camera updates do not fight the user's finger.
        if (touching)
            return;
        // ratio is in hundredths (100 = 1x), and this cap is maxZoom × 10 in the same unit.
        double maxRatio = CameraStatus.getInstance().getMaxZoom() * 10;
        if (ratio > maxRatio) {
            ratio = maxRatio;
        }
        // A value of exactly 1000 is labelled "10x"; others keep one decimal, for example 250
        // gives "2.5x".
        if (ratio == 1000) {
            zoomLabel = String.format(Locale.getDefault(), "%d%s", (int) (ratio / 100), "x");
        } else {
            zoomLabel = String.format(Locale.getDefault(), "%.1f%s", ratio / 100, "x");

        }
        // Inverts the mapping in adjustZoom: 250 with a step of 3.95 gives about -38°.
        dialAngle = -(ratio - 100) / ratioStep;
        handler.removeMessages(hideMessageWhat);
        handler.sendEmptyMessageDelayed(hideMessageWhat, hideDelayMs);
        invalidate();
    }

    public void setmDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback {
        void onDismiss2(boolean animate);
    }
}

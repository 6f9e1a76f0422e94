/*
 * Draws a vertical speed control: an up arrow, a track and a down arrow are stacked once into a
 * composite bitmap, and each redraw overlays a segmented fill whose visible height grows from the
 * bottom with currentSpeed. Taps on the arrows move the speed by two segments, and vertical drags
 * move it in proportion to the drag over the track height; both report to a SpeedListener. Manual
 * mode spans 0 to 90; otherwise the range is 0 to 10 and the listener receives the value shifted
 * down by 5. The source bitmaps are recycled on detach and reloaded on attach, while the composite
 * is kept.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class CarSpeedControlView extends View {
    private Bitmap trackBitmap;
    private Bitmap upArrowBitmap;
    private Bitmap downArrowBitmap;
    private Paint paint;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap compositeBitmap;
    private RectF upRect;
    private RectF downRect;
    private float touchDownX;
    private float touchDownY;
    private float touchSlop;
    /**
     * Height of one fill segment in pixels; createSegmentBitmap uses it to turn a segment count
     * into a pixel height.
     */
    private int segmentHeight;
    /**
     * Gap in pixels used both between fill segments and between each arrow and the track.
     */
    private int spacing;

    private Bitmap baseBitmap; // 分段区域原图
    private RectF clipRect; // 裁剪区域
    private PorterDuffXfermode xfermode; // 裁剪模式（DST_OUT移除目标区域）

    /**
     * Internal value in 0..maxSpeed; in non-manual mode the listener gets this minus 5, not this
     * value.
     */
    private float currentSpeed; // 当前速度（0到maxSpeed）
    private SpeedListener speedListener;
    private int maxSpeed = 90; // 最大速度（手动模式为90）
    // 每个分段对应的速度步长
    private float speedStep = 5f;
    private boolean manualMode;

    public CarSpeedControlView(Context context) {
        this(context, null);
    }

    public CarSpeedControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarSpeedControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化画笔与位图
        initialize();
    }

    public interface SpeedListener {
        void onSpeedChanged(int speed);
    }

    /**
     * Runs from the constructor, where manualMode is still false, so the non-manual branch sets
     * maxSpeed 10 and currentSpeed 5.
     */
    private void initialize() {
        if (CheckNotNull.isNull(paint)) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Dividing by 18 gives 18 segments over the range: 90 / 18 = 5 per segment in manual mode,
        // 10 / 18 ≈ 0.556 otherwise.
        if (manualMode) {
            maxSpeed = 90;
            speedStep = maxSpeed / 18.0f;
        } else {
            maxSpeed = 10;
            currentSpeed = 5;
            speedStep = maxSpeed / 18.0f;
        }

        // 加载基础位图
        trackBitmap = loadBitmap(R.drawable.car_speed_progressbar_bg); // 进度条背景
        baseBitmap = loadBitmap(R.drawable.car_speed_bg); // 信号指示分段资源图
        upArrowBitmap = loadBitmap(R.drawable.car_speed_up_normal);
        downArrowBitmap = loadBitmap(R.drawable.car_speed_down_normal);
        segmentHeight = SizeTool.dip2px(getContext(), 5);
        spacing = SizeTool.dip2px(getContext(), 2);

        // 获取位图尺寸
        bitmapWidth = trackBitmap.getWidth();
        bitmapHeight = trackBitmap.getHeight();
        // 初始化触摸相关参数
        touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
        // 创建组合后的 Bitmap
        int compositeHeight = bitmapHeight + spacing * 2 + upArrowBitmap.getHeight() + downArrowBitmap.getHeight();
        compositeBitmap = Bitmap.createBitmap(bitmapWidth, compositeHeight, Bitmap.Config.ARGB_8888);

        // 创建 Canvas 用于绘制组合图像
        Canvas canvas = new Canvas(compositeBitmap);

        // 绘制箭头及轨道图
        float upArrowLeft = (bitmapWidth - upArrowBitmap.getWidth()) / 2f;
        canvas.drawBitmap(upArrowBitmap, upArrowLeft, 0, paint);
        canvas.drawBitmap(trackBitmap, 0, upArrowBitmap.getHeight() + spacing, paint);
        canvas.drawBitmap(downArrowBitmap, upArrowLeft, bitmapHeight + spacing + upArrowBitmap.getHeight() + spacing, paint);

        // 标记上下按钮所在的屏幕矩形区域
        upRect = new RectF(upArrowLeft, 0, upArrowLeft + upArrowBitmap.getWidth(), upArrowBitmap.getHeight());
        downRect = new RectF(upArrowLeft, bitmapHeight + spacing + upArrowBitmap.getHeight() + spacing,
                upArrowLeft + downArrowBitmap.getWidth(), bitmapHeight + spacing + upArrowBitmap.getHeight() + spacing + downArrowBitmap.getHeight());
        // 中间滑动区域（未使用）
        new RectF(0, upArrowBitmap.getHeight() + spacing, bitmapWidth, bitmapHeight);

        // DST_OUT clears destination pixels wherever the drawn source is opaque, which is how
        // createSegmentBitmap erases the unfilled top of the fill.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT); // 移除目标区域
        clipRect = new RectF(); // 初始化裁剪区域
    }

    /**
     * Reloads the source bitmaps that onDetachedFromWindow recycled; compositeBitmap is never
     * recycled, so it is not rebuilt here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新加载为空或已回收的 Bitmap
        if (CheckNotNull.isNull(trackBitmap) || trackBitmap.isRecycled()) {
            trackBitmap = loadBitmap(R.drawable.car_speed_progressbar_bg);
        }
        if (CheckNotNull.isNull(baseBitmap) || baseBitmap.isRecycled()) {
            baseBitmap = loadBitmap(R.drawable.car_speed_bg);
        }
        if (CheckNotNull.isNull(upArrowBitmap) || upArrowBitmap.isRecycled()) {
            upArrowBitmap = loadBitmap(R.drawable.car_speed_up_normal);
        }
        if (CheckNotNull.isNull(downArrowBitmap) || downArrowBitmap.isRecycled()) {
            downArrowBitmap = loadBitmap(R.drawable.car_speed_down_normal);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放 Bitmap 资源
        recycleBitmap(trackBitmap);
        recycleBitmap(baseBitmap);
        recycleBitmap(upArrowBitmap);
        recycleBitmap(downArrowBitmap);
    }

    /**
     * 通过资源 ID 加载 Bitmap
     *
     * @param resId 图片资源 ID
     * @return 加载的 Bitmap
     */
    private Bitmap loadBitmap(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 生成动态信号指示的分段图（核心逻辑：顶部移除，底部保留原图）
     *
     * @param preSegmentNums 从底部开始的连续填充分段数量
     * @return 动态分段图
     */
    private Bitmap createSegmentBitmap(int preSegmentNums) {
        // A new bitmap is made on each call, so the DST_OUT erase never touches baseBitmap itself;
        // the shared paint gets its xfermode cleared before returning so later onDraw calls draw
        // normally.
        Bitmap segmentedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(segmentedBitmap);

        // 1. 绘制分段原图
        tempCanvas.drawBitmap(baseBitmap, 0, 0, paint);

        // 2. 设置裁剪画笔（用于移除顶部区域）
        paint.setColor(ContextCompat.getColor(getContext(), R.color.app_bg_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode); // 移除目标图区域（基础图）

        // 3. 计算需要保留的底部高度
        int clipTop = preSegmentNums * segmentHeight + (preSegmentNums - 1) * spacing + SizeTool.dip2px(getContext(), 1);

        // The kept bottom height covers n segments plus n-1 gaps plus 1dp, e.g. 9 segments at 5dp
        // with 2dp gaps keep 45 + 16 + 1 = 62dp, and everything above is erased.
        clipRect.set(0, 0, bitmapWidth, bitmapHeight - clipTop); // 移除顶部区域，保留底部 clipTop 高度

        // 4. 执行裁剪（移除顶部区域，底部自然保留原图）
        tempCanvas.drawRect(clipRect, paint);

        // 5. 重置画笔模式
        paint.setXfermode(null);

        // 6. 返回裁剪后的分段图
        return segmentedBitmap;

    }

    /**
     * The composite goes first and the fill is drawn over it at the track's y offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制组合后的图像
        canvas.drawBitmap(compositeBitmap, 0, 0, paint);

        //需要绘制的是分段数
        int preSegmentNums = (int) (currentSpeed / speedStep);
        // With zero segments nothing is overlaid, which also keeps createSegmentBitmap from
        // working with a count of 0 and a gap count of -1.
        if (preSegmentNums > 0) {
            int x = 0;
            int y = upArrowBitmap.getHeight() + spacing;
            canvas.drawBitmap(createSegmentBitmap(preSegmentNums), x, y, paint);
        }
    }

    /**
     * The size comes only from the bitmaps, ignoring the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 确定控件的宽高
        if (!CheckNotNull.isNull(trackBitmap)) {
            setMeasuredDimension(trackBitmap.getWidth(), trackBitmap.getHeight() + spacing * 2 + upArrowBitmap.getHeight() + downArrowBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Always returns true so the view keeps receiving the MOVE and UP events of a gesture it
     * started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Seeds the drag baseline so the first MOVE measures from the touch-down point.
                lastTouchY = touchDownY;
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // 处理点击事件（上下按钮）
                if (Math.abs(upX - touchDownX) < touchSlop && Math.abs(upY - touchDownY) < touchSlop) {
                    // Coordinates are view-local and the composite is drawn at 0,0, so the arrow
                    // rectangles line up with the touch points.
                    if (upRect.contains(upX, upY)) {
                        increaseSpeed();
                    } else if (downRect.contains(upX, upY)) {
                        decreaseSpeed();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 处理滑动事件
                float moveY = event.getY();
                // Positive when the finger moves up, so an upward drag raises the speed.
                float deltaY = lastTouchY - moveY;
                if (deltaY != 0) {
                    // Scaled so that a drag over the full track height spans the whole range, e.g.
                    // manual mode with a 180px track: an 18px upward drag adds 18 / 180 * 90 = 9.
                    currentSpeed += (deltaY / bitmapHeight) * maxSpeed;
                    if (currentSpeed < 0) {
                        currentSpeed = 0;
                    }
                    if (currentSpeed > maxSpeed) {
                        currentSpeed = maxSpeed;
                    }
                    if (manualMode) {
                        // Manual mode reports and redraws only when the integer part is a multiple
                        // of the 5-step, e.g. 45.2 reports 45 while 47.3 is skipped; lastTouchY
                        // still moves, so the skipped change accumulates.
                        if ((int) currentSpeed % speedStep == 0) {
                            if (!CheckNotNull.isNull(speedListener)) {
                                speedListener.onSpeedChanged(Math.round(currentSpeed));
                            }
                            invalidate();

                        }
                    } else {
                        if (!CheckNotNull.isNull(speedListener)) {
                            int speed = Math.round(currentSpeed);
                            if (!manualMode) {
                                // Maps the 0..10 range to -5..5; once it floors to -5
                                // (currentSpeed under 1) it reports -4 and resets currentSpeed to
                                // 1.
                                speed = (int) Math.floor(currentSpeed - 5);
                                if (speed <= -5) {
                                    speed = -4;
                                    currentSpeed = 1;
                                }
                            }
                            speedListener.onSpeedChanged(speed);
                        }
                        invalidate();
                    }
                    lastTouchY = moveY;
                }
                break;
        }
        return true;
    }

    /**
     * 设置当前 CarSpeed 值
     *
     * @param CarSpeed 新的 CarSpeed 值（应在 0 到最大值之间）
     */
    public void setCurrentCarSpeed(int CarSpeed) {
        // Expects the internal 0..maxSpeed value and stores it without clamping.
        this.currentSpeed = CarSpeed;
        invalidate();
    }

    private float lastTouchY;

    /**
     * 处理减速事件
     */
    private void decreaseSpeed() {
        // With no listener set, currentSpeed is left unchanged and the view only redraws.
        if (!CheckNotNull.isNull(speedListener)) {
            // The step is truncated to an int before subtracting: manual mode subtracts 10,
            // non-manual subtracts 1, while currentSpeed itself drops by 2 × 0.556 ≈ 1.11.
            int speed = (int) (currentSpeed - (int) (speedStep * 2));
            if (speed < 0) {
                speed = 0;
            }
            speed = (int) Math.floor(speed);
            if (!manualMode) {
                speed = speed - 5;
                // 低于-4时固定为-4
                speed = (int) Math.floor(speed);
                // Example: currentSpeed 0.5 gives (int)(-0.5) = 0, then 0 - 5 = -5, so -4 is
                // reported and currentSpeed becomes 1.
                if (speed <= -5) {
                    speed = -4;
                    currentSpeed = 1;
                } else {
                    currentSpeed -= speedStep * 2;

                    if (currentSpeed < 0) {
                        currentSpeed = 0;
                    }
                }
            } else {
                currentSpeed -= speedStep * 2;//减少速度

                if (currentSpeed < 0) {
                    currentSpeed = 0;
                }
            }
            speedListener.onSpeedChanged(speed);
        }

        invalidate();
    }


    /**
     * 处理增速事件
     */
    private void increaseSpeed() {
        if (!CheckNotNull.isNull(speedListener)) {
            // Example in manual mode: 45 + 10 = 55 is reported and currentSpeed becomes 55; in
            // non-manual mode the reported value is capped at 10 - 5 = 5.
            int speed = (int) (currentSpeed + (int) (speedStep * 2));
            if (speed > maxSpeed) {
                speed = maxSpeed;
            }
            speed = (int) Math.floor(speed);
            if (!manualMode) {
                speed = speed - 5;
                speed = (int) Math.floor(speed);
            }
            speedListener.onSpeedChanged(speed);
        }

        // Unlike decreaseSpeed, this change is applied whether or not a listener is set.
        currentSpeed += speedStep * 2;
        if (currentSpeed > maxSpeed) {
            currentSpeed = maxSpeed;
        }
        invalidate();
    }

    /**
     * 回收 Bitmap 资源
     *
     * @param bitmap 需要回收的 Bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // The null and isRecycled checks let this run on any field, including one already
        // recycled.
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * currentSpeed keeps its value; only the range and step size change.
     */
    public void setManualMode(boolean isManual) {
        this.manualMode = isManual;
        if (manualMode) {
            maxSpeed = 90;
            speedStep = maxSpeed / 18.0f;
        } else {
            //自动模式最大值10
            maxSpeed = 10;
            speedStep = maxSpeed / 18.0f;
        }
        invalidate();
    }

    /**
     * 设置速度变化监听
     *
     * @param speedListener 速度变化监听
     */
    public void setmCarSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

}

/*
 * Draws a fixed-size battery icon whose filled share follows the charge set through
 * setBatteryPercent. Each draw picks the full or the empty base image, depending on whether the
 * remaining charge is above the low threshold. It composes that base into a fresh offscreen
 * bitmap, cuts the used share out of the right end of the gauge, and screens an overlay image on
 * top before drawing the result. All three images are recycled on detach and reloaded on attach.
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
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class CarBatteryView extends View {

    private Bitmap fullBitmap;
    private Bitmap emptyBitmap;
    private Bitmap overlayBitmap;
    private int width, height;//宽高固定
    private int contentLeft, contentTop;//显示位置
    private float contentWidth;
    private int contentHeight;
    private Paint paint;
    /**
     * Stores the used share, 100 minus the charge passed to setBatteryPercent.
     */
    private int usedPercent = 0;//电池使用百分比情况
    private int lowBatteryThreshold = 20;//低电量阀值，低电量显示电量不足图片
    private float maxPercent = 100;
    private float unitWidth;//电池框一格的宽

    public CarBatteryView(Context context) {
        this(context, null);
    }

    public CarBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndBitmaps();
    }

    private Bitmap loadBitmap(@DrawableRes int res) {
        return BitmapFactory.decodeResource(getResources(), res);
    }

    private void drawLowBattery(Canvas canvas) {
        // Composing in a fresh offscreen bitmap keeps DST_OUT and SCREEN limited to this icon
        // rather than what is already on the view's canvas.
        Bitmap hookBitmap = Bitmap.createBitmap(emptyBitmap.getWidth(),
                emptyBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas baseHook = new Canvas(hookBitmap);
        baseHook.drawBitmap(emptyBitmap, 0, 0, paint);
        // DST_OUT erases the base image under the rectangle, to the degree of the paint colour's
        // alpha, leaving the used share of the gauge empty.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c_color_018b));
        // The rectangle spans the right usedPercent of the content box: setBatteryPercent(35)
        // gives usedPercent 65, and with contentWidth 60 px (unitWidth 0.6) the cut runs from
        // contentLeft + 21 to contentLeft + 60, leaving 21 px filled.
        baseHook.drawRect(new RectF(contentLeft + contentWidth - (unitWidth * usedPercent), contentTop,
                        contentLeft + contentWidth, contentTop + contentHeight), paint);
        // SCREEN lightens the composed icon with the overlay bitmap; the mode is then cleared
        // because the paint is shared with the final draw.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        baseHook.drawBitmap(overlayBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(hookBitmap, 0, 0, paint);
    }

    /**
     * Same steps as drawLowBattery, but on the full-battery base image.
     */
    private void drawFullBattery(Canvas canvas) {
        Bitmap hookBitmap = Bitmap.createBitmap(fullBitmap.getWidth(),
                fullBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas baseHook = new Canvas(hookBitmap);
        baseHook.drawBitmap(fullBitmap, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c_color_018b));
        baseHook.drawRect(new RectF(contentLeft + contentWidth - (unitWidth * usedPercent), contentTop,
                        contentLeft + contentWidth, contentTop + contentHeight), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        baseHook.drawBitmap(overlayBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(hookBitmap, 0, 0, paint);
    }

    private void initPaintAndBitmaps() {
        paint = new Paint();
        paint.setAntiAlias(true);
        fullBitmap = loadBitmap(R.drawable.c_drawable_0163);
        emptyBitmap = loadBitmap(R.drawable.c_drawable_0164);
        overlayBitmap = loadBitmap(R.drawable.c_drawable_0165);
        //控件总宽度
        width = SizeTool.dip2px(EESmartAppContext.getContext(), 27);
        //控件总高度
        height = SizeTool.dip2px(EESmartAppContext.getContext(), 14);
        //电池框左间距
        contentLeft = SizeTool.dip2px(EESmartAppContext.getContext(), 2.5f);
        //电池框顶部间距
        contentTop = SizeTool.dip2px(EESmartAppContext.getContext(), 2f);
        //电池框内容宽
        contentWidth = SizeTool.dip2px(EESmartAppContext.getContext(), 20);
        //电池框内容高
        contentHeight = SizeTool.dip2px(EESmartAppContext.getContext(), 9);
        //单位宽度：每百分之一电量对应的宽度
        unitWidth = contentWidth / 100f;
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach recycles the bitmaps but leaves them in the fields, so both null and recycled are
        // checked before reloading.
        if (CheckNotNull.isNull(fullBitmap) || fullBitmap.isRecycled()) {
            fullBitmap = loadBitmap(R.drawable.c_drawable_0163);
        }
        if (CheckNotNull.isNull(emptyBitmap) || emptyBitmap.isRecycled()) {
            emptyBitmap = loadBitmap(R.drawable.c_drawable_0164);
        }
        if (CheckNotNull.isNull(overlayBitmap) || overlayBitmap.isRecycled()) {
            overlayBitmap = loadBitmap(R.drawable.c_drawable_0165);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(fullBitmap);
        recycleBitmap(emptyBitmap);
        recycleBitmap(overlayBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Remaining charge above lowBatteryThreshold uses the full base; 20 or less, as with
        // setBatteryPercent(20), uses the empty base.
        if ((maxPercent - usedPercent) > lowBatteryThreshold) {
            drawFullBattery(canvas);
        } else {
            drawLowBattery(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always 27 by 14 dp.
        setMeasuredDimension(width, height);
    }

    public void setBatteryPercent(int percent) {
        // percent is not clamped, so values outside 0 to 100 pass straight into the cut width;
        // postInvalidate lets this be called off the UI thread.
        usedPercent = (int) (maxPercent - percent);
        postInvalidate();
    }
}

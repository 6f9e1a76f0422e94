/*
 * Draws a battery icon chosen by a mode, with an optional capacity string centred over it, and
 * sizes itself to the normal icon. initResources decodes the three icons once, in the constructor.
 * onDetachedFromWindow recycles them, and onAttachedToWindow decodes again any that were recycled,
 * so a view that is detached and attached again can still draw. setCurrentMode and
 * setCurrentBatteryCapacity store a value and invalidate only when it changed, and onDraw reads
 * both: mode 1 is normal, 2 is warning, 3 is charging, and any other value draws nothing.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * Description    电池状态view
 */
public class DeviceBatteryView extends View {

    private Bitmap normalBatteryBitmap;
    private Bitmap warningBatteryBitmap;
    private Bitmap chargingBatteryBitmap;

    private TextPaint textPaint;
    private Paint paint;
    private Rect textBounds;

    private String batteryCapacityText;
    /**
     * Starts at mode 1, so the normal icon is drawn before any setCurrentMode call.
     */
    private int currentMode = 1;
    private int normalTextColor;
    private int warningTextColor;

    public DeviceBatteryView(Context context) {
        this(context, null);
    }

    public DeviceBatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        paint = new Paint();
        paint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SizeTool.dpToPx(8, EESmartAppContext.getContext()));

        // All three icons are drawn at the view's top-left corner in onDraw.
        normalBatteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_proper);
        warningBatteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_warning);
        chargingBatteryBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_battery_charging);

        normalTextColor = ContextCompat.getColor(EESmartAppContext.getContext(), R.color.color_white_80);
        warningTextColor = ContextCompat.getColor(EESmartAppContext.getContext(), R.color.ee_3e3e3e);

        textBounds = new Rect();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        normalBatteryBitmap = reloadIfRecycled(normalBatteryBitmap, R.mipmap.ic_battery_proper);
        warningBatteryBitmap = reloadIfRecycled(warningBatteryBitmap, R.mipmap.ic_battery_warning);
        chargingBatteryBitmap = reloadIfRecycled(chargingBatteryBitmap, R.mipmap.ic_battery_charging);
    }

    private Bitmap reloadIfRecycled(Bitmap bitmap, int resId) {
        // Only a bitmap that exists and was recycled on detach is decoded again; a null one stays
        // null.
        if (!CheckNotNull.isNull(bitmap) && bitmap.isRecycled()) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(normalBatteryBitmap);
        recycleBitmap(warningBatteryBitmap);
        recycleBitmap(chargingBatteryBitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Already recycled bitmaps are skipped, so repeated detaches recycle each bitmap once.
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rotation is set again on every draw from the screen orientation: 0 in landscape, 270
        // otherwise.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRotation(0);
        } else {
            setRotation(270);
        }

        if (currentMode == 1) {
            canvas.drawBitmap(normalBatteryBitmap, 0, 0, paint);
            if (!TextUtils.isEmpty(batteryCapacityText)) {
                textPaint.setColor(normalTextColor);
                textPaint.getTextBounds(batteryCapacityText, 0, batteryCapacityText.length(), textBounds);
                // x centres the text's measured width, and y puts the baseline at half the
                // leftover height plus the text height. For a 40 by 20 view and bounds of 16 by 8,
                // x = 12 and y = (20 - 8) / 2 + 8 = 14.
                float x = (getWidth() - textBounds.width()) / 2f;
                float y = (getHeight() - textBounds.height()) / 2f + textBounds.height();
                canvas.drawText(batteryCapacityText, x, y, textPaint);
            }

        } else if (currentMode == 2) {
            canvas.drawBitmap(warningBatteryBitmap, 0, 0, paint);
            if (!TextUtils.isEmpty(batteryCapacityText)) {
                textPaint.setColor(warningTextColor);
                textPaint.getTextBounds(batteryCapacityText, 0, batteryCapacityText.length(), textBounds);
                float x = (getWidth() - textBounds.width()) / 2f;
                float y = (getHeight() - textBounds.height()) / 2f + textBounds.height();
                // The monospace typeface stays on textPaint after this call, so normal-mode text
                // drawn later uses it too.
                textPaint.setTypeface(Typeface.MONOSPACE);
                canvas.drawText(batteryCapacityText, x, y, textPaint);
            }
        } else if (currentMode == 3) {
            // Charging mode shows the icon only; the capacity text is kept but not drawn.
            canvas.drawBitmap(chargingBatteryBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes exactly the normal icon's size and ignores the parent's measure specs.
        if (!CheckNotNull.isNull(normalBatteryBitmap)) {
            setMeasuredDimension(normalBatteryBitmap.getWidth(), normalBatteryBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setCurrentBatteryCapacity(String currentBatteryCapacity) {
        // The argument must not be null, since equals is called on it; the stored text starts
        // null, so the first non-null call always redraws.
        if (!currentBatteryCapacity.equals(this.batteryCapacityText)) {
            this.batteryCapacityText = currentBatteryCapacity;
            invalidate();
        }
    }

    public void setCurrentMode(int currentMode) {
        if (this.currentMode == currentMode) {
            return;
        }
        this.currentMode = currentMode;
        invalidate();
    }
}

/*
 * Draws a share option as a bitmap icon at its top-left corner, with an optional selection marker
 * laid over the bottom-right while selected. The constructors read both bitmaps from styled
 * attributes once, and setShareItemIconRes and setSelect change them later and redraw. onMeasure
 * sizes the view from the icon width plus fixed dp paddings, and onDraw places the marker using
 * the same paddings so it sits flush with the icon's corner.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class ShareItemView extends View {
    private Paint paint;
    /**
     * Converted once per instance; onMeasure adds these paddings to the icon size and onDraw
     * subtracts them again, so the two must stay in step.
     */
    private int horizontalPadding = SizeTool.dpToPx(3, EESmartAppContext.getContext()); // 水平 Padding
    private int verticalPadding = SizeTool.dpToPx(2, EESmartAppContext.getContext());  // 垂直 Padding

    private Bitmap iconBitmap; // 自定义的 Bitmap ,图标
    private Bitmap selectBitmap; // 自定义的 Bitmap ,选中状态
    private boolean selected = false;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Reads styled attributes by raw index, with index 1 giving the icon and index 0 the selection
     * marker; an unset resource yields 0 and leaves that bitmap null, which onMeasure and onDraw
     * treat as absent.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // 初始化 Paint 对象
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.share_item,
                defStyleAttr, 0);

        int iconId = a.getResourceId(1, 0);
        if (iconId != 0) {
            iconBitmap = BitmapFactory.decodeResource(getResources(), iconId);
        }
        int selectId = a.getResourceId(0, 0);
        if (selectId != 0) {
            selectBitmap = BitmapFactory.decodeResource(getResources(), selectId);
        }

        // 回收 TypedArray 对象
        a.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在 Canvas 上绘制自定义的 Bitmap
        if (!CheckNotNull.isNull(iconBitmap)) {
            canvas.drawBitmap(iconBitmap, 0, 0, paint);
        }
        if (selected && !CheckNotNull.isNull(selectBitmap)) {
            // 选中图标绘制在右下角，按图标宽度作为边长
            int bitmapWidth = selectBitmap.getWidth();
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            // With a 40 px icon and paddings of 3 and 2, the view measures 43x42; a 12 px marker
            // gets left 43-15=28 and top 42-14=28, so it ends at 40,40, flush with the icon's
            // bottom-right corner.
            int left = viewWidth - (bitmapWidth + horizontalPadding);
            int top = viewHeight - (verticalPadding + bitmapWidth);
            canvas.drawBitmap(selectBitmap, left, top, paint);
        }
    }

    /**
     * Both measure specs are ignored, so parent constraints never change the size, and the height
     * is also derived from the icon width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置 View 宽高
        if (!CheckNotNull.isNull(iconBitmap)) {
            int width = iconBitmap.getWidth();
            setMeasuredDimension(width + horizontalPadding, width + verticalPadding);
        } else {
            // Without an icon, size falls back to SizeTool.dpToPx(40) plus padding.
            int defaultSize = SizeTool.dpToPx(40, EESmartAppContext.getContext());
            setMeasuredDimension(defaultSize + horizontalPadding, defaultSize + verticalPadding);
        }
    }

    public void setSelect(boolean select) {
        this.selected = select;
        invalidate();
    }

    public void setShareItemIconRes(int iconRes) {
        this.iconBitmap = BitmapFactory.decodeResource(this.getResources(),iconRes);
        invalidate();
    }
}

/*
 * An image view that paints one fixed drawable resource as a bitmap with an anti-aliased paint.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Decodes its bitmap at construction, releases it on detach and decodes it again on reattach, and
 * draws it centred on top of whatever the image view draws.
 */
public class WiFiConnectErrorView extends AppCompatImageView {

    private Bitmap bitmap;
    private Paint paint;

    public WiFiConnectErrorView(Context context) {
        this(context, null);
    }

    public WiFiConnectErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WiFiConnectErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Decoded at the resource's density-scaled size, which is the size onDraw centres.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_connect_define);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers both a null decode result and a bitmap recycled on an earlier detach.
        if (CheckNotNull.isNull(bitmap) || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_connect_define);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Recycling frees the pixel memory. The field keeps the recycled object, so
        // onAttachedToWindow can detect it and decode again.
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offsets use integer division: a 200 px wide view with a 64 px bitmap draws it at x = 68.
        // A bitmap larger than the view gets a negative offset and is cut off on both sides.
        canvas.drawBitmap(this.bitmap, (this.getWidth() - this.bitmap.getWidth()) / 2, (this.getHeight() - this.bitmap.getHeight()) / 2, this.paint);
    }

}

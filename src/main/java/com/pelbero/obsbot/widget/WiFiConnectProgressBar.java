/*
 * A progress bar that paints a fixed icon centred behind its own progress drawing. The icon is
 * decoded on construction, freed on detach and decoded again on reattach.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class WiFiConnectProgressBar extends ProgressBar {

    private Bitmap bitmap;
    private Paint paint;

    public WiFiConnectProgressBar(Context context) {
        this(context, null);
    }

    public WiFiConnectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WiFiConnectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_connect_video_sd);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bitmap recycled on an earlier detach cannot be drawn, so it is replaced here.
        if (CheckNotNull.isNull(bitmap) || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_connect_video_sd);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!CheckNotNull.isNull(bitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Each size is halved on its own, so odd sizes can shift the icon by a pixel: a 100 px
        // view and a 51 px bitmap give 50 - 25 = 25, against (100 - 51) / 2 = 24.
        canvas.drawBitmap(this.bitmap, this.getWidth() / 2 - bitmap.getWidth() / 2, this.getHeight() / 2 - bitmap.getHeight() / 2, this.paint);
        super.onDraw(canvas);
    }
}

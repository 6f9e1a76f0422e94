// Stand-in for the editing engine's com.meicam.sdk.NvsLiveWindow (not served by any registry).
// A view that shows the last frame the stand-in renderer produced for its timeline.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public static final int FILLMODE_PRESERVEASPECTCROP = 0;
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;
    public static final int FILLMODE_STRETCH = 2;

    private int fillMode = FILLMODE_PRESERVEASPECTCROP;
    private Bitmap frame;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
        invalidate();
    }

    public int getFillMode() {
        return fillMode;
    }

    void showFrame(Bitmap bitmap) {
        frame = bitmap;
        invalidate();
    }

    Bitmap getFrame() {
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float vw = getWidth();
        float vh = getHeight();
        float bw = frame.getWidth();
        float bh = frame.getHeight();
        RectF dst;
        if (fillMode == FILLMODE_STRETCH) {
            dst = new RectF(0, 0, vw, vh);
        } else {
            float scale = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(vw / bw, vh / bh) : Math.max(vw / bw, vh / bh);
            float w = bw * scale;
            float h = bh * scale;
            dst = new RectF((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
        }
        canvas.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()), dst, null);
    }
}

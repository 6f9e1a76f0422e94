/*
 * Draws the device's target boxes as green outlines. Boxes are built from AiMaskEvent on a
 * background thread, drawn on the UI thread and read by touch checks, so every access to the list
 * holds its lock. A stream-state event that reports an invalid stream, and any
 * ClearAiTrackBoxEvent, empty the list, and incoming boxes are dropped while the stream is
 * invalid.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbero.obsbot.entity.TrackBoxInfo;
import com.pelbero.obsbot.events.AiMaskEvent;
import com.pelbero.obsbot.events.ClearAiTrackBoxEvent;
import com.pelbero.obsbot.events.RtspVideoStateEvent;
import com.pelbero.obsbot.utils.CheckNotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the device's target boxes over the preview. Each row of TrackBoxInfo.getDrawTarge()
 * is {left, top, right, bottom} as fractions of this view.
 */
public class AiTrackBoxView extends View {

    private final List<RectF> boxes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile because it is written on the main thread and read on the background event thread.
     */
    private volatile boolean validStream = true;
    /**
     * Each clear increments this value. An event that read it before a clear then sees a different
     * value and publishes nothing, so a late event cannot restore cleared boxes.
     */
    private int clearGeneration;

    public AiTrackBoxView(Context context) {
        this(context, null);
    }

    public AiTrackBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    /**
     * Screen coordinates, as the preview's raw touch points.
     */
    public boolean isTouchInTrackBox(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Moves the touch into view-local coordinates, the same ones the boxes use.
        float x = rawX - location[0];
        float y = rawY - location[1];
        synchronized (boxes) {
            for (RectF box : boxes) {
                if (box.contains(x, y)) return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveAiMaskInfo(AiMaskEvent event) {
        TrackBoxInfo info = event.getmTrackBoxInfo();
        int generation;
        synchronized (boxes) {
            generation = clearGeneration;
        }
        List<RectF> next = new ArrayList<>();
        if (!CheckNotNull.isNull(info) && !CheckNotNull.isNull(info.getDrawTarge()) && validStream) {
            for (float[] target : info.getDrawTarge()) {
                if (target == null || target.length < 4) continue;
                // Fractions are scaled by the view's size at event time; for example, a left of
                // 0.25 in an 800 px wide view gives 200.
                next.add(new RectF(target[0] * getWidth(), target[1] * getHeight(),
                        target[2] * getWidth(), target[3] * getHeight()));
            }
        }
        synchronized (boxes) {
            // The old boxes go even when nothing is published, so an event with no targets empties
            // the view.
            boxes.clear();
            if (validStream && generation == clearGeneration) boxes.addAll(next);
        }
        postInvalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateCalculate(RtspVideoStateEvent event) {
        validStream = event.isValidState();
        if (!validStream) clearBoxes();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSdkStatusEvent(ClearAiTrackBoxEvent event) {
        clearBoxes();
    }

    private void clearBoxes() {
        synchronized (boxes) {
            clearGeneration++;
            boxes.clear();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (boxes) {
            for (RectF box : boxes) {
                canvas.drawRect(box, paint);
            }
        }
    }
}

/*
 * A SurfaceView that registers itself with EventsUtils each time it is attached to a window and
 * unregisters when detached, so it is registered only while attached. A view that is detached and
 * attached again registers once more.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.pelbero.obsbot.utils.EventsUtils;

/**
 * 录制预览控件
 */

public class CameraLiveWindow extends SurfaceView {



    public CameraLiveWindow(Context context) {
        this(context,null);
    }

    public CameraLiveWindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CameraLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerEvents();
    }

    /**
     * Registered here from onAttachedToWindow and unregistered in onDetachedFromWindow; the two
     * calls must stay paired.
     */
    private void registerEvents(){
        EventsUtils.registerEvent(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventsUtils.unRegisterEvent(this);

    }
}

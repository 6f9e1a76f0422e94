/*
 * A HorizontalScrollView that joins the app's event bus while attached and asks for a fresh layout
 * pass whenever an OritationEvent arrives. It registers after the base attach and unregisters
 * before the base detach, so the subscription lasts only while the view is in a window.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Horizontal picker row; lays itself out again when the screen turns.
 */
public class HorizontalPicker extends HorizontalScrollView {

    public HorizontalPicker(Context context) {
        super(context);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventsUtils.unRegisterEvent(this);
        super.onDetachedFromWindow();
    }

    /**
     * ThreadMode.MAIN has EventBus deliver on the main thread, where requestLayout has to be
     * called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOritationEvent(OritationEvent event) {
        requestLayout();
    }
}

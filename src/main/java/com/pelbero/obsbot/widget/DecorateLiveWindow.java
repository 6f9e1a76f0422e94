/*
 * Subclasses the NvsLiveWindow view and passes the three standard view constructors straight to
 * it. onMeasure only delegates to the base class, so measuring behaves exactly as in
 * NvsLiveWindow.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meicam.sdk.NvsLiveWindow;

public class DecorateLiveWindow extends NvsLiveWindow {
    public DecorateLiveWindow(Context context) {
        super(context);
    }

    public DecorateLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorateLiveWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}

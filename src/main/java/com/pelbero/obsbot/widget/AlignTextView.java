/*
 * Maps an Align value to horizontal gravity while keeping whatever vertical gravity the view
 * already has.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose lines are aligned left, centred or right.
 */
public class AlignTextView extends AppCompatTextView {

    public enum Align {
        ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
    }

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlign(Align align) {
        // The vertical bits are masked out and combined back in, so a view centred vertically
        // stays centred after any change of alignment.
        int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        switch (align) {
            case ALIGN_CENTER:
                setGravity(Gravity.CENTER_HORIZONTAL | vertical);
                break;
            case ALIGN_RIGHT:
                setGravity(Gravity.END | vertical);
                break;
            default:
                setGravity(Gravity.START | vertical);
                break;
        }
    }
}

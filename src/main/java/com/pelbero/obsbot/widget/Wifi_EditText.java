/*
 * An edit text that reports taps on its right compound drawable to a listener. onTouchEvent finds
 * the drawable lazily on the first release with a listener set. It then tests the touch x against
 * a strip at the right edge as wide as the drawable. getDrawableRight returns that stored drawable
 * or, before one is stored, the current one.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbero.obsbot.utils.CheckNotNull;

public class Wifi_EditText extends AppCompatEditText {


    private Drawable drawableRight;
    private OnDrawableRightClickListener clickListener;

    public Wifi_EditText(Context context) {
        this(context, null);
    }

    public Wifi_EditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Wifi_EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnDrawableRightClickListener {
        void onDrawableRightClick();
    }

    public Drawable getDrawableRight() {
        // Index 2 of getCompoundDrawables is the right drawable; it is null when none is set.
        return CheckNotNull.isNull(drawableRight) ? getCompoundDrawables()[2] : drawableRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !CheckNotNull.isNull(clickListener)) {
            if (CheckNotNull.isNull(drawableRight)) {
                // Stored once found, so a right drawable set later is not picked up while an
                // earlier one is held.
                drawableRight = getCompoundDrawables()[2];
            }
            // The hit strip ignores padding: in a 400 px field with a 48 px drawable, a release at
            // x 360 counts and one at 340 does not.
            if (!CheckNotNull.isNull(drawableRight) && event.getX() > (getWidth() - drawableRight.getBounds().width())) {
                clickListener.onDrawableRightClick();
                // A hit returns false without calling super, so the edit text does not handle this
                // release as a normal tap.
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any earlier listener; with null, every touch goes straight to the edit text.
     */
    public void setmRightDrawableClickLinster(OnDrawableRightClickListener listener) {
        this.clickListener = listener;
    }


}

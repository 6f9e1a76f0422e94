package com.pelbero.obsbot.edit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A trim handle at either edge of a music area.
 */
public class HandImageView extends AppCompatImageView {

    public HandImageView(Context context) {
        super(context);
    }

    public HandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

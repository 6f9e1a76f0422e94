/*
 * A plain View holding a red Paint, whose horizontal position move shifts by translation rather
 * than by re-layout.
 */
package com.pelbero.obsbot.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class PlayLine extends View {

    private Paint paint;


    public PlayLine(Context context) {
        this(context, null);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        getLeft();
    }

    /**
     * Both constructors end here, so the paint is created once per instance.
     */
    public PlayLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();

    }

    /**
     * Puts the line x pixels from its laid-out place.
     */
    public void move(int x) {
        setTranslationX(x);
    }
}

/*
 * Computes two scale factors from the screen once and multiplies design sizes by them, rounding to
 * whole pixels.
 */
package com.pelbero.obsbot.edit.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes given for a 720 x 1280 px design to this screen.
 */
public class UIUtils {
    private static final float STANDARD_WIDTH = 720f;
    private static final float STANDARD_HEIGHT = 1280f;
    private static UIUtils instance;

    private final float horizontalScale;
    private final float verticalScale;

    private UIUtils(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The shorter side is taken as width and the longer as height, so the factors are the same
        // in portrait and landscape; e.g. 1080 x 2340 gives 1.5 and about 1.83.
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        horizontalScale = width / STANDARD_WIDTH;
        verticalScale = height / STANDARD_HEIGHT;
    }

    /**
     * The first call measures the screen; later calls return the same instance.
     */
    public static UIUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UIUtils.class) {
                if (instance == null) {
                    // The factors are fixed by the first call; later changes to the display
                    // metrics are not picked up.
                    instance = new UIUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public int getWidth(int designWidth) {
        // E.g. a design size of 100 at scale 1.5 returns 150.
        return Math.round(designWidth * horizontalScale);
    }

    public int getHeight(int designHeight) {
        return Math.round(designHeight * verticalScale);
    }
}

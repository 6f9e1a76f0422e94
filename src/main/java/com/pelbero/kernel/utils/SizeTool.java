package com.pelbero.kernel.utils;

import android.content.Context;

/**
 * dp to pixel sizes. dpToPx takes a size in dp and gives pixels, like dip2px.
 */
public class SizeTool {

    private SizeTool() {
    }

    public static int dpToPx(float dp, Context context) {
        return dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

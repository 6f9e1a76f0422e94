/*
 * Small view helpers: a typed findViewById wrapper, a setter that applies one visibility to many
 * views, and two methods that turn a view's position and current size into a RectF in window or
 * screen coordinates.
 */
package com.pelbero.obsbot.utils;

import android.graphics.RectF;
import android.view.View;

public class ViewHelpUtils {


    /**
     * T is inferred from the caller, so a wrong type fails with ClassCastException at the call
     * site.
     */
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }


    /**
     * visibility is passed to setVisibility unchanged; a null entry throws.
     */
    public static void changeViewState(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }


    public static RectF getLocationInWindow(View v) {
        int location[] = new int[2];
        v.getLocationInWindow(location);
        // For example, a 100 by 50 view at window position (10, 20) gives RectF(10, 20, 110, 70);
        // before layout the width and height are 0, so the rect is empty.
        return new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    /**
     * 屏幕坐标
     */
    public static RectF calcViewScreenLocation(View v) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        v.getLocationOnScreen(location);
        // Builds the same kind of rect as getLocationInWindow, but from the view's position on the
        // whole screen.
        return new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }
}

/*
 * Holds one mutable static flag for landscape orientation, false by default.
 */
package com.welmerio.mvpframework.utils;

public class ScreenOriention {
    //是否是横屏
    public static boolean isLanspace = false;
}

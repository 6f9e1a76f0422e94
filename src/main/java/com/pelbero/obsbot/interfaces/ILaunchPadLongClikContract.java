/*
 * A single callback that reports a long-pressed LaunchPadBean, two RectF areas and a captured
 * Bitmap.
 */
package com.pelbero.obsbot.interfaces;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pelbero.obsbot.entity.LaunchPadBean;

public interface ILaunchPadLongClikContract {
    void callBackOnLongClickView(LaunchPadBean appInfo, RectF rawRectF, Bitmap capture, RectF mirror);
}

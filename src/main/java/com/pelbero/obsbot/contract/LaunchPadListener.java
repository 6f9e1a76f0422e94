package com.pelbero.obsbot.contract;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.pelbero.obsbot.entity.LaunchPadBean;

/**
 * Long press on a launchpad item: the item, where it starts, its snapshot and the dragged rect.
 */
public interface LaunchPadListener {
    void callBackOnLongClickView(LaunchPadBean launchPadBean, RectF startRectF, Bitmap moveBitmap, RectF moveRectF);
}

/*
 * Callbacks for edits on an asset: move, scale, delete, align, horizontal flip, and selection at a
 * point.
 */
package com.pelbero.obsbot.interfaces;

import android.graphics.PointF;

public interface IAssetEditListener {
    public void onAssetTranstion();

    public void onAssetScale();

    public void onAssetDelete();

    public void onAssetAlign(int align);

    public void onAssetHorizFlip(boolean isHorizon);

    public void onAssetSelected(PointF point);

}

/*
 * Reports a selection count and a new position chosen in the big gallery.
 */
package com.pelbero.obsbot.interfaces;

public interface IBurstCallBackSelectCount {
    public void selectCount(int count);

    void bigGallerySelectNewPosition(int currentPosition);
}

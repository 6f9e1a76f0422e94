package com.pelbero.obsbot.entity;

import android.graphics.Bitmap;

/**
 * One highlight of a clip in the gallery: its index, its thumbnail and whether it is selected.
 */
public class ClipAdapterBean {
    private int position;
    private Bitmap bitmap;
    private boolean isSelect;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

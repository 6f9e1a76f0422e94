/*
 * Mutable event that holds two integer offsets, one measured from the left side and one from the
 * right. The constructor sets both, and each one can be read and set separately.
 */
package com.pelbero.obsbot.edit.event;

/**
 * @description:距离左右两边的坐标事件
 */
public class LRHandleDistanceEvent {
    private int dx_left;   //相对左边位移
    private int dx_right;   //相对右边位移

    public LRHandleDistanceEvent(int dx_left, int dx_right) {
        this.dx_left = dx_left;
        this.dx_right = dx_right;
    }

    public int getDx_left() {
        return dx_left;
    }

    public void setDx_left(int dx_left) {
        this.dx_left = dx_left;
    }

    public int getDx_right() {
        return dx_right;
    }

    public void setDx_right(int dx_right) {
        this.dx_right = dx_right;
    }
}

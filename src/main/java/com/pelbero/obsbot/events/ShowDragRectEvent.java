/*
 * Carries the x and y of a point and a show flag, all fixed at construction and read through
 * getters.
 */
package com.pelbero.obsbot.events;

public class ShowDragRectEvent {

    private int pointX;

    private int pointY;

    private boolean isShow;

    public ShowDragRectEvent(int pointX, int pointY, boolean isShow) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.isShow = isShow;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public boolean isShow() {
        return isShow;
    }
}

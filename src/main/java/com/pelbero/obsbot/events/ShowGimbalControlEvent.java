/*
 * Carries a point and a may-show flag; the coordinates are fixed, but the flag can be changed
 * afterwards.
 */
package com.pelbero.obsbot.events;

public class ShowGimbalControlEvent {

    private int pointX;
    private int pointY;
    private boolean isCanShow;

    public ShowGimbalControlEvent(int pointX, int pointY, boolean isCanShow) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.isCanShow = isCanShow;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }


    public boolean isCanShow() {
        return isCanShow;
    }

    /**
     * Changes this same instance, so every holder of the event sees the new flag.
     */
    public void setCanShow(boolean canShow) {
        isCanShow = canShow;
    }
}

/*
 * Carries an integer focus point as x and y, fixed at construction with no setters.
 */
package com.pelbero.obsbot.events;

public class CameraFocusEvent {
    private int focusX;
    private int focusY;

    public CameraFocusEvent(int focusX, int focusY) {
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public int getFocusX() {
        return focusX;
    }

    public int getFocusY() {
        return focusY;
    }

    /**
     * Prints both coordinates, for example CameraFocusEvent{focusX=120, focusY=340}.
     */
    @Override
    public String toString() {
        return "CameraFocusEvent{" +
                "focusX=" + focusX +
                ", focusY=" + focusY +
                '}';
    }
}

/*
 * Carries one exit flag from the constructor, which setCarExit can later change.
 */
package com.pelbero.obsbot.events;

public class CarExitEvent {
    private boolean isCarExit;

    public CarExitEvent(boolean isCarExit) {
        this.isCarExit = isCarExit;
    }

    public boolean isCarExit() {
        return isCarExit;
    }

    public void setCarExit(boolean carExit) {
        isCarExit = carExit;
    }
}

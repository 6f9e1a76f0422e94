package com.pelbero.obsbot.events;

/**
 * True while a camera dialog is shown; the camera screen hides its status bar meanwhile.
 */
public class DeviceStatusBarEvent {
    private  boolean isShow;

    public DeviceStatusBarEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

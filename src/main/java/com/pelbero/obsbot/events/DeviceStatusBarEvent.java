package com.pelbero.obsbot.events;

/**
 * The getter is named isStatus but returns the isShow flag.
 */
public class DeviceStatusBarEvent {
    private  boolean isShow;

    public DeviceStatusBarEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isStatus() {
        return isShow;
    }
}

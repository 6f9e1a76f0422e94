/*
 * Carries one grant flag, fixed at construction and read through isGranted().
 */
package com.pelbero.obsbot.events;

public class NotifyPermissionDeleteEvent {
    private  boolean isGranted;

    public NotifyPermissionDeleteEvent(boolean isGranted) {
        this.isGranted = isGranted;
    }

    public boolean isGranted() {
        return isGranted;
    }
}

/*
 * Carries a main event, a reason and an error code as integers, fixed in the constructor, with no
 * setters.
 */
package com.pelbero.obsbot.events;

public class CameraEvent {
    private int eventMain;
    private int eventReason;
    private int eventErrorCode;

    /**
     * No range is checked; whatever codes the caller passes are stored as they are.
     */
    public CameraEvent(int eventMain, int eventReason,int eventErrorCode) {
        this.eventMain = eventMain;
        this.eventReason = eventReason;
        this.eventErrorCode=eventErrorCode;
    }

    public int getEventErrorCode() {
        return eventErrorCode;
    }

    public int getEventMain() {
        return eventMain;
    }

    public int getEventReason() {
        return eventReason;
    }
}

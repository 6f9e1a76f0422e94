/*
 * Carries one public isOpen flag, set in the constructor.
 */
package com.pelbero.obsbot.events;

public class ClearAiTrackBoxEvent {
    public boolean isOpen;

    public ClearAiTrackBoxEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }
}

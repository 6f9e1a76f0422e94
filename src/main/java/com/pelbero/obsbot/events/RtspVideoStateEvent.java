/*
 * Carries one validity flag, fixed at construction and read through isValidState().
 */
package com.pelbero.obsbot.events;

public class RtspVideoStateEvent {
    private boolean validState;

    public RtspVideoStateEvent(boolean validState) {
        this.validState = validState;
    }

    public boolean isValidState() {
        return validState;
    }
}

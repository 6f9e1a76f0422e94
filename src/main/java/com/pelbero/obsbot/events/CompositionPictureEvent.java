package com.pelbero.obsbot.events;

/**
 * Shows (true) or hides the composition picture; the no-argument form hides it.
 */
public class CompositionPictureEvent {
    private boolean status;

    public CompositionPictureEvent() {
    }

    public CompositionPictureEvent(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}

package com.pelbero.obsbot.events;

/**
 * Shows (true) or hides the composition picture; the no-argument form hides it.
 */
public class CompositionPictureEvent {
    private boolean isShow;

    public CompositionPictureEvent() {
    }

    public CompositionPictureEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

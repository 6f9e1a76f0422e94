package com.pelbero.obsbot.events;

/**
 * Shows or hides the assist grid over the preview.
 */
public class ShowGridViewEvent {
    private boolean isShow;

    public ShowGridViewEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

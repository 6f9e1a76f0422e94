package com.pelbero.obsbot.events;

/**
 * The frame size the player reports when the stream's aspect changes.
 */
public class FrameSizeChangeEvent {
    private int videoWidth;
    private int videoHeight;

    public FrameSizeChangeEvent(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}

/*
 * Carries a timestamp and an int seek show mode, both fixed at construction; the meaning of each
 * mode value is left to the receiving code.
 */
package com.pelbero.obsbot.events.meishe;

public class UpdatePlayVideoProgressEvent {

    private long timestamp;

    private int seekShowMode;

    public UpdatePlayVideoProgressEvent(long timestamp,int seekShowMode) {
        this.timestamp = timestamp;
        this.seekShowMode = seekShowMode;
    }

    public int getSeekShowMode() {
        return seekShowMode;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

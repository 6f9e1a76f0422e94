/*
 * Carries one SD-card presence flag, fixed at construction; TFCardEvent.setTFCardInsert posts it
 * with true.
 */
package com.pelbero.obsbot.events;

public class SDCardStateEvent {

    private boolean isSdCardIn;

    public SDCardStateEvent(boolean isSdCardIn) {
        this.isSdCardIn = isSdCardIn;
    }

    public boolean isSdCardIn() {
        return isSdCardIn;
    }
}

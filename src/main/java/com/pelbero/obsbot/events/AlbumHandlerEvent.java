/*
 * Carries one flag, readable as a public field or through isShowing().
 */
package com.pelbero.obsbot.events;

public class AlbumHandlerEvent {
    public boolean isShowing;

    public AlbumHandlerEvent(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }
}

/*
 * Carries two public, mutable flags from the constructor: show, and whether the internal album
 * applies.
 */
package com.pelbero.obsbot.events;

public class BottomHandeBlockEvent {
    public boolean isShow;
    public boolean isInternalAlbum;

    public BottomHandeBlockEvent(boolean isShow, boolean isInternalAlbum) {
        this.isShow = isShow;
        this.isInternalAlbum = isInternalAlbum;
    }

}

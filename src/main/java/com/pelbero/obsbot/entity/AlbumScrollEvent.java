/*
 * Immutable carrier of a single boolean, fixed in the constructor and only read afterwards.
 */
package com.pelbero.obsbot.entity;

public class AlbumScrollEvent {
    private boolean isCanScroll;

    public AlbumScrollEvent(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }
}

/*
 * Reports a selected-item count together with an internal-album flag, both held in public, freely
 * writable fields.
 */
package com.pelbero.obsbot.events;

public class SelectItemCountEvent {

    public int selectCount;

    public boolean isInternalAlbum;

    public SelectItemCountEvent(int selectCount, boolean isInternalAlbum) {
        this.selectCount = selectCount;
        this.isInternalAlbum = isInternalAlbum;
    }
}

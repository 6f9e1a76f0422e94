/*
 * Carries an album model type and an internal-album flag, both public fields set by the
 * constructor and open to reassignment.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.AlbumType;

public class LocalAlbumDeleteEvent {
    public AlbumType.ModelType currentModelType;

    public boolean isInternalAlbum;

    public LocalAlbumDeleteEvent(AlbumType.ModelType currentModelType,boolean isInternalAlbum) {
        this.currentModelType = currentModelType;
        this.isInternalAlbum=isInternalAlbum;
    }
}

/*
 * Carries one AlbumType.ModelType in a public field set by the constructor.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.AlbumType;

public class LoadLocalDataCompleteEvent {

    public AlbumType.ModelType currentModelType;

    public LoadLocalDataCompleteEvent(AlbumType.ModelType currentModelType) {
        this.currentModelType = currentModelType;
    }
}

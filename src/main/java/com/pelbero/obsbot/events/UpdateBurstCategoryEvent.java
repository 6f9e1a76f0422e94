/*
 * Carries a MediaModel together with the size of its category, the selected item position and an
 * internal-album flag. Each value is set once in the constructor and read only through getters.
 */
package com.pelbero.obsbot.events;

import androidx.annotation.NonNull;

import com.pelbero.obsbot.entity.MediaModel;

public class UpdateBurstCategoryEvent {

    /***
     * 当前媒体model
     */
    private MediaModel mediaModel;
    /***
     * 当前类别总共的个数
     */
    private int currentCategoryCount;
    /***
     * 选中的item的position
     */
    private int outSelectPosition;

    private boolean isInternalAlbum;

    public UpdateBurstCategoryEvent(@NonNull MediaModel mediaModel, int currentCategoryCount, int outSelectPosition, boolean isInternalAlbum) {
        this.mediaModel = mediaModel;
        this.currentCategoryCount = currentCategoryCount;
        this.outSelectPosition = outSelectPosition;
        this.isInternalAlbum = isInternalAlbum;
    }

    public int getCurrentCategoryCount() {
        return currentCategoryCount;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    public int getOutSelectPosition() {
        return outSelectPosition;
    }

    public boolean isInternalAlbum() {
        return isInternalAlbum;
    }
}

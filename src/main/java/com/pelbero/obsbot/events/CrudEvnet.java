/*
 * Carries an album change as public fields: a state tag, the album model type, a position, and
 * internal-album and beauty-file flags.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.biz.enumtype.AlbumType;

public class CrudEvnet {

    public int stateTag;
    public AlbumType.ModelType modelType;
    /**
     * Stored as given; nothing here checks it against any list size or bound.
     */
    public int inserterPosition;
    public boolean isInternalAlbum;

    /**
     * Also has a getter and setter, though like the other fields it can be written directly.
     */
    public boolean isBeautyFile;

    public CrudEvnet(int stateTag, AlbumType.ModelType modelType, int inserterPosition, boolean isInternalAlbum,boolean isBeautyFile) {
        this.stateTag = stateTag;
        this.modelType = modelType;
        this.inserterPosition = inserterPosition;
        this.isInternalAlbum = isInternalAlbum;
        this.isBeautyFile = isBeautyFile;
    }


    public boolean isBeautyFile() {
        return isBeautyFile;
    }

    public void setBeautyFile(boolean beautyFile) {
        isBeautyFile = beautyFile;
    }
}

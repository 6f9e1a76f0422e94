/*
 * Keeps one current AlbumType.ModelType for the process; setType replaces it and isType tests it.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.utils.CheckNotNull;

public class AlbumTypeHolder {
    private volatile AlbumType.ModelType modelType;
    private static AlbumTypeHolder instance;

    public static AlbumTypeHolder getInstance() {
        if (CheckNotNull.isNull(instance)) {
            instance = new AlbumTypeHolder();
        }
        return instance;
    }

    public boolean isType(AlbumType.ModelType modelType) {
        // Enum constants compare by identity. Before any setType the field is null, so only
        // isType(null) is true.
        return modelType == this.modelType;
    }

    public void setType(AlbumType.ModelType modelType) {
        this.modelType = modelType;
    }
}

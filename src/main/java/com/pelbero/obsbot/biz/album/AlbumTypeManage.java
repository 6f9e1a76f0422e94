/*
 * Lazy singleton holding one album mode value. setCurrentShowModeType stores it, and
 * isSameShowPage tells whether a given mode is that value.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.biz.enumtype.AlbumType;
import com.pelbero.obsbot.utils.CheckNotNull;

public class AlbumTypeManage {
    private static AlbumTypeManage mAlbumTypeManage;
    /**
     * The field is volatile, so a mode set on one thread is visible to readers on other threads.
     * It starts as null, so isSameShowPage(null) is true until a mode is set.
     */
    private volatile AlbumType.ModelType currentShowModeType;

    public static AlbumTypeManage obtain() {
        if (CheckNotNull.isNull(mAlbumTypeManage)) {
            mAlbumTypeManage = new AlbumTypeManage();
        }
        return mAlbumTypeManage;
    }

    public AlbumType.ModelType getCurrentShowModeType() {
        return currentShowModeType;
    }

    public void setCurrentShowModeType(AlbumType.ModelType currentShowModeType) {
        this.currentShowModeType = currentShowModeType;
    }

    public boolean isSameShowPage(AlbumType.ModelType modelType) {
        return modelType == currentShowModeType;
    }
}

/*
 * Byte codes for cloud (1) and local (2) albums, plus an IntDef that limits annotated values to
 * these two.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class AlbumCategoryType {

    /**
     * 云端相册
     */
    public static final byte ONLINE_ALBUM = 1;

    /**
     * 本地相册
     */
    public static final byte LOCAL_ALBUM = 2;


    @IntDef({ONLINE_ALBUM, LOCAL_ALBUM})
    public @interface AlbumCategory {
    }
}

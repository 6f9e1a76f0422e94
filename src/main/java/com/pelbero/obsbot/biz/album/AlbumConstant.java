/*
 * String constants for album code. Code that matches on them compares the quoted text, not the
 * constant name, so changing a value breaks data stored or passed under the old text.
 */
package com.pelbero.obsbot.biz.album;

public class AlbumConstant {

    public static final String ALBUM_TYPE = "Album_Type";

    public static final String OUTTER_ORITATION = "OUTTER_ORITATIO";

    public static final String VIDEOPLARURL = "videoPlayUrl";
    public static final String DELETEITEM = "deleteItem";
    public static final String SELECTPOSITION = "selectPosition";
    public static final String VIDEOFRAGMENT = "videoFragment";
    public static final String PHOTOFRAGMENT = "photoFragment";
    public static final String SELECTTYPE = "SelectType";
    public static final String DELETEITEMACTION = "deleteItemAction";
    public static final String MEDIAPATH = "mediaPath";
}

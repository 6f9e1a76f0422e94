/*
 * Three album content filters as an enum, with predicates that each compare a value by identity
 * against one constant; a null argument makes all three return false.
 */
package com.pelbero.obsbot.biz.enumtype;

public class AlbumType {

    public enum ModelType {
        ALLDATA, PHOTO, VIDEO
    }

    public static boolean isAllType(ModelType type) {
        return type == ModelType.ALLDATA;
    }

    public static boolean isPhotoType(ModelType type) {
        return type == ModelType.PHOTO;
    }

    public static boolean isVideoType(ModelType type) {
        return type == ModelType.VIDEO;
    }

}

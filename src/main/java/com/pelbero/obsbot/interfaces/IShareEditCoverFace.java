/*
 * A callback that passes the file path of a new cover photo.
 */
package com.pelbero.obsbot.interfaces;

public interface IShareEditCoverFace {
    void newCoverPhotoPath(String path);
}

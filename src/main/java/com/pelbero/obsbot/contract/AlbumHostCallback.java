package com.pelbero.obsbot.contract;

/**
 * Activity hosting the camera album, told when the album is hidden or shown.
 */
public interface AlbumHostCallback {
    void onAlbumHiddenChanged(boolean hidden);
}

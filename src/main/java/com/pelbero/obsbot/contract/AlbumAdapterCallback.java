package com.pelbero.obsbot.contract;

/**
 * Host of the album detail pages: the actions of a page's "more" dialog.
 */
public interface AlbumAdapterCallback {
    void deleteMedia(int position);

    void downloadMedia(int position, boolean isSmall);
}

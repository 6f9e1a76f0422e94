package com.pelbero.obsbot.contract;

/**
 * Told by an album adapter whether it has no items to show.
 */
public interface AlbumAdapterCallback2 {
    void showEmptyView(boolean isEmpty);
}

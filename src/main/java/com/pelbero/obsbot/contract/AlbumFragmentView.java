package com.pelbero.obsbot.contract;

/**
 * An album screen told by its data source (AlbumLoader / AlbumPresenter) that a load ended.
 */
public interface AlbumFragmentView {
    /** The source's lists hold the loaded items (main thread). */
    void loadCurrentData();

    /** Nothing was found or the load failed (main thread). */
    void reloadCurrentData();
}

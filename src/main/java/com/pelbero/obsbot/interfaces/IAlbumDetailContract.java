/*
 * Album detail actions: delete by position, page forward or back, sync, and download checks by
 * position.
 */
package com.pelbero.obsbot.interfaces;

public interface IAlbumDetailContract {
    public void deleteItem(int position);

    void syncBeautyItem(int mCurrentPosition);

    void nextPage();

    void previousPage();

    void checkItemIsDownLoad(int currentPosition, boolean isFavorite);
}

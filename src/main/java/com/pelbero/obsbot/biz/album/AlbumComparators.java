/*
 * Supplies a comparator that orders media by create date, newest first, by comparing the second
 * item's date with the first's.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.Comparator;

public class AlbumComparators {
    public static Comparator<MediaModel> byCreateDateDesc() {
        return new Comparator<MediaModel>() {
            @Override
            public int compare(MediaModel media1, MediaModel media2) {
                return Long.valueOf(media2.getCreateDate()).compareTo(media1.getCreateDate());
            }
        };
    }
}

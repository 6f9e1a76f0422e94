/*
 * Builds a comparator that orders MediaModel items newest first. It compares the second item's
 * creation date with the first's, so dates 200 and 100 give -1 and the 200 item sorts first.
 */
package com.pelbero.obsbot.biz.album;

import com.pelbero.obsbot.entity.MediaModel;

import java.util.Comparator;

public class DateComparator {
    public static Comparator createDateComparator() {
        return new Comparator<MediaModel>() {
            @Override
            public int compare(MediaModel mediaModel, MediaModel otherMediaModel) {
                return Long.valueOf(otherMediaModel.getCreateDate()).compareTo(mediaModel.getCreateDate());
            }
        };
    }
}

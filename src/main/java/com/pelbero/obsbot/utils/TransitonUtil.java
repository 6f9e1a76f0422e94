/*
 * Maps transition type codes to display names and reads duration and frame size from media files
 * with MediaMetadataRetriever. Each retriever is released in a finally block through
 * releaseRetriever, which swallows any error raised by release.
 */
package com.pelbero.obsbot.utils;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * 产生转场的一些辅助工具类
 */
public class TransitonUtil {

    /**
     * Code 0 gives an empty name and codes outside 0 to 4 give null, so callers have to tell these
     * two cases apart.
     */
    public static String queryTransitionName(int transitionType) {
        switch (transitionType) {
            case 0:
                return "";
            case 1:
                return "Dip To Black";
            case 2:
                return "Dip To White";
            case 3:
                return "Fade";
            case 4:
                return "Swap";
            default:
                return null;
        }
    }

    public static long getFileDurationTime(String filePath) {
        File file = new File(filePath);
        // A missing file returns -1 before any retriever is created. Missing or non-numeric
        // duration metadata throws NumberFormatException after the retriever is released.
        if (!file.exists()) {
            return -1;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getAbsolutePath());

            String mediaDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(mediaDuration);
        } finally {
            releaseRetriever(mmr);
        }
    }

    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception ignored) {
        }
    }

    public static long[] getMediaVideoFileWH(final String localThumbPath) {

        long[] size = new long[2];
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(localThumbPath);
            String heightString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String widthString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // The result holds width first and then height, although height is read first; missing
            // size metadata makes parseInt throw.
            size[0] = Integer.parseInt(widthString);
            size[1] = Integer.parseInt(heightString);
            return size;
        } finally {
            releaseRetriever(mmr);
        }
    }


}

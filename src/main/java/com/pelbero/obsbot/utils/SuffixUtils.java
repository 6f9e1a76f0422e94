/*
 * Classifies a path or URL as video when its lower-cased name ends in one of a fixed list of
 * suffixes; anything else, null included, is not video. The instance from obtain holds no state.
 */
package com.pelbero.obsbot.utils;

import java.util.Locale;

/**
 * Tells video files from photos by their suffix.
 */
public class SuffixUtils {

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".mov", ".3gp", ".avi", ".mkv", ".m4v", ".ts"};
    private static final SuffixUtils INSTANCE = new SuffixUtils();

    private SuffixUtils() {
    }

    public static SuffixUtils obtain() {
        return INSTANCE;
    }

    /**
     * True for a video path or URL (query string ignored).
     */
    public static boolean judgeFileType(String path) {
        if (CheckNotNull.isNull(path)) {
            return false;
        }
        String name = path;
        // The query is cut first, so "clip.MP4?t=3" becomes "clip.mp4" and matches.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.toLowerCase(Locale.US);
        for (String suffix : VIDEO_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}

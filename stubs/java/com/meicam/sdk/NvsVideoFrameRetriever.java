// Stand-in for the editing engine's com.meicam.sdk.NvsVideoFrameRetriever (not served by any registry).
// Frames come from the platform's MediaMetadataRetriever.
package com.meicam.sdk;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class NvsVideoFrameRetriever {
    public static final int VIDEO_FRAME_HEIGHT_GRADE_360 = 0;
    public static final int VIDEO_FRAME_HEIGHT_GRADE_480 = 1;
    public static final int VIDEO_FRAME_HEIGHT_GRADE_720 = 2;
    public static final int VIDEO_FRAME_HEIGHT_GRADE_1080 = 3;

    private static final int[] HEIGHTS = {360, 480, 720, 1080};
    private final String filePath;

    NvsVideoFrameRetriever(String filePath) {
        this.filePath = filePath;
    }

    /** The frame at timestamp (µs), scaled to the height of the grade; null when it cannot be decoded. */
    public Bitmap getFrameAtTime(long timestamp, int videoFrameHeightGrade) {
        Bitmap frame = NvsStreamingContext.decodeFrame(filePath, timestamp, MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame == null) {
            return null;
        }
        int height = HEIGHTS[Math.max(0, Math.min(HEIGHTS.length - 1, videoFrameHeightGrade))];
        if (frame.getHeight() <= height) {
            return frame;
        }
        int width = Math.max(1, frame.getWidth() * height / frame.getHeight());
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }

    public void release() {
    }
}

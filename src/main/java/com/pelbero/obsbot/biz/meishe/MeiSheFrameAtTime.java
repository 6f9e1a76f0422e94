/*
 * Grabs one frame, either from an edit timeline through the streaming context or from a video file
 * through a frame retriever, and writes it as a quality-95 JPEG. Each public method returns the
 * written path, or an empty string on any failure, so callers test for emptiness rather than null.
 * Cache files go to the external cache directory, or to the internal one when external storage is
 * unavailable.
 */
package com.pelbero.obsbot.biz.meishe;

import android.graphics.Bitmap;

import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes frames of a timeline or a video to JPEG files.
 */
public class MeiSheFrameAtTime {
    private static final String FILE_PREFIX = "file://";

    /**
     * Saves the timeline's frame at timeUs to outPath; returns outPath, or "" when it failed.
     */
    public static String createSaveEditPhotoFile(long timeUs, NvsTimeline timeline, String outPath) {
        Bitmap bitmap = grabFrame(timeUs, timeline);
        if (CheckNotNull.isNull(bitmap) || !saveJpeg(bitmap, new File(outPath))) {
            return "";
        }
        return outPath;
    }

    /**
     * Saves the timeline's frame at timeUs to a cache file; returns its file:// uri, or "".
     */
    public static String createFrameToFile(long timeUs, NvsTimeline timeline) {
        Bitmap bitmap = grabFrame(timeUs, timeline);
        if (CheckNotNull.isNull(bitmap)) {
            return "";
        }
        // The millisecond timestamp in the name makes each call write a new file rather than
        // replace the last cover.
        File file = new File(cacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        return saveJpeg(bitmap, file) ? FILE_PREFIX + file.getAbsolutePath() : "";
    }

    /**
     * Saves the video's frame at timeMs to a cache file named after the video; returns its
     * file:// uri, or "" when the frame cannot be read.
     */
    public static String ShowImageIcon(int timeMs, String videoPath) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (CheckNotNull.isNull(streamingContext) || CheckNotNull.isNull(videoPath)) {
            return "";
        }
        NvsVideoFrameRetriever retriever = streamingContext.createVideoFrameRetriever(videoPath);
        if (CheckNotNull.isNull(retriever)) {
            return "";
        }
        // timeMs is converted to microseconds, so 3000 ms becomes 3,000,000 µs. The long literal
        // keeps large times from overflowing int. The retriever is released as soon as the frame
        // is read.
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000L, NvsVideoFrameRetriever.VIDEO_FRAME_HEIGHT_GRADE_360);
        retriever.release();
        if (CheckNotNull.isNull(bitmap)) {
            return "";
        }
        // The file is named after the video, so a later icon for the same video overwrites this
        // one whatever its time.
        File file = new File(cacheDir(), "icon_" + new File(videoPath).getName() + ".jpg");
        return saveJpeg(bitmap, file) ? FILE_PREFIX + file.getAbsolutePath() : "";
    }

    private static Bitmap grabFrame(long timeUs, NvsTimeline timeline) {
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (CheckNotNull.isNull(streamingContext) || CheckNotNull.isNull(timeline)) {
            return null;
        }
        // The frame is grabbed at a 1:1 pixel aspect ratio. The result may be null, and both
        // callers check for it.
        return streamingContext.grabImageFromTimeline(timeline, timeUs, new NvsRational(1, 1), 0);
    }

    private static File cacheDir() {
        File dir = EESmartAppContext.getContext().getExternalCacheDir();
        if (CheckNotNull.isNull(dir)) {
            dir = EESmartAppContext.getContext().getCacheDir();
        }
        return dir;
    }

    private static boolean saveJpeg(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        // Missing parent directories are created. If mkdirs fails, the stream below throws and
        // saveJpeg returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            LogUtils.logError("save frame failed " + e.getMessage());
            return false;
        }
    }
}

/*
 * Finds music for the editor from two sources. For the phone's audio it provides the MediaStore
 * files URI, the columns to read and builders for the selection string with duration limits. For
 * bundled tracks, listMusicFilesFromAssets copies each file under the assets music folder into the
 * app's files directory when it is missing, reads artist and duration with MediaMetadataRetriever,
 * and returns MusicInfo entries set to play the whole track.
 */
package com.pelbero.obsbot.edit.Util;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Music sources: the phone's audio files (a MediaStore query) and the music bundled in the
 * assets' music folder.
 */
public class AudioUtil {
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Columns read by position: 1 path, 2 display name, 5 duration (ms), 6 size, 7 title, 8 artist.
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST
    };
    private static final String ASSETS_MUSIC_DIR = "music";
    private static final String[] SUPPORTED = {".mp3", ".m4a", ".aac", ".wav", ".flac", ".ogg"};

    private final Context context;

    public AudioUtil(Context context) {
        this.context = context;
    }

    /**
     * Duration bounds in seconds, as a condition on the duration column (ms).
     */
    public String getDurationCondition(long minSeconds, long maxSeconds) {
        // Locale.US keeps ASCII digits in the SQL; for example 5 and 300 seconds give duration >=
        // 5000 AND duration <= 300000.
        return String.format(Locale.US, "%s >= %d AND %s <= %d",
                MediaStore.Audio.AudioColumns.DURATION, minSeconds * 1000,
                MediaStore.Audio.AudioColumns.DURATION, maxSeconds * 1000);
    }

    /**
     * Rows of one media type (the selection argument) with content and the duration condition.
     */
    public static String getSelectionArgsForSingleMediaCondition(String durationCondition) {
        // The single ? is the media type value the caller binds, SIZE>0 drops empty rows, and
        // durationCondition is appended as it is.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0 AND " + durationCondition;
    }

    /**
     * True only when the path ends, ignoring case, with a SUPPORTED extension and the file exists;
     * Song.MP3 passes when present, song.mid never does.
     */
    public static boolean isSupport(String path) {
        if (CheckNotNull.isNull(path)) {
            return false;
        }
        String lower = path.toLowerCase(Locale.US);
        for (String suffix : SUPPORTED) {
            if (lower.endsWith(suffix)) {
                return new File(path).exists();
            }
        }
        return false;
    }

    /**
     * The bundled music, copied once to the app's files so players and the engine can open it by
     * path. Each starts untrimmed.
     */
    public static List<MusicInfo> listMusicFilesFromAssets(Context context) {
        List<MusicInfo> musicInfos = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        String[] names;
        try {
            names = assetManager.list(ASSETS_MUSIC_DIR);
        } catch (Exception e) {
            LogUtils.logError("list music assets failed " + e.getMessage());
            return musicInfos;
        }
        if (CheckNotNull.isNull(names)) {
            return musicInfos;
        }
        File dir = new File(context.getFilesDir(), ASSETS_MUSIC_DIR);
        // Without the target directory nothing can be copied, so an empty list is returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return musicInfos;
        }
        for (String name : names) {
            File file = new File(dir, name);
            // A file already present is reused without checking its content; a failed copy skips
            // only that name.
            if (!file.exists() && !copyAsset(assetManager, ASSETS_MUSIC_DIR + "/" + name, file)) {
                continue;
            }
            // Names with other extensions are still copied above but are left out of the result
            // here.
            if (!isSupport(file.getAbsolutePath())) {
                continue;
            }
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setFilePath(file.getAbsolutePath());
            musicInfo.setExoplayerPath(file.getAbsolutePath());
            int dot = name.lastIndexOf('.');
            // The title is the name without its last extension; a name starting with a dot, where
            // dot is 0, keeps its full name.
            musicInfo.setTitle(dot > 0 ? name.substring(0, dot) : name);
            String artist = null;
            long durationMs = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Metadata errors are only logged: the track is still listed, with an unknown
                // artist and zero duration.
                retriever.setDataSource(file.getAbsolutePath());
                artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!CheckNotNull.isNull(duration)) {
                    durationMs = Long.parseLong(duration);
                }
            } catch (Exception e) {
                LogUtils.logError("read music metadata failed " + e.getMessage());
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            // A missing or empty artist tag is replaced by the fixed text <unknow>.
            musicInfo.setArtist(CheckNotNull.isNull(artist) || artist.isEmpty() ? "<unknow>" : artist);
            // The metadata duration is in ms and MusicInfo uses µs, so 180000 ms becomes
            // 180000000.
            musicInfo.setDuration(durationMs * 1000);
            musicInfo.setMimeType(0);
            musicInfo.setTrimIn(0);
            // trimOut is set after setDuration so the trim covers the whole track, from 0 to its
            // full length.
            musicInfo.setTrimOut(musicInfo.getDuration());
            musicInfos.add(musicInfo);
        }
        return musicInfos;
    }

    private static boolean copyAsset(AssetManager assetManager, String assetPath, File dst) {
        // try-with-resources closes both streams, whether the copy succeeds or fails.
        try (InputStream in = assetManager.open(assetPath); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LogUtils.logError("copy music asset failed " + e.getMessage());
            // The partial file is deleted so a later call copies it again instead of reusing a
            // truncated file as present.
            dst.delete();
            return false;
        }
    }
}

// Stand-in for the editing engine's com.meicam.sdk.NvsStreamingContext (not served by any registry).
// A plain renderer: timelines are models (see NvsTimeline); playback advances the position on the main
// thread's clock and shows the frame of the clip under the playhead (decoded by the platform: the sync frame at or
// before it; a grab decodes the exact frame; effects and transitions not drawn); compile writes an MP4 of video track 0 by cutting and joining the clips' own
// samples with isoparser (no re-encoding, so size and bitrate settings are kept but not applied).
// Every callback arrives on the main thread.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class NvsStreamingContext {
    public static final int STREAMING_CONTEXT_FLAG_SUPPORT_4K_EDIT = 1;
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;
    public static final int VIDEO_PREVIEW_SIZEMODE_FULLSIZE = 0;
    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;
    public static final int COMPILE_VIDEO_RESOLUTION_GRADE_CUSTOM = 256;
    public static final int COMPILE_BITRATE_GRADE_HIGH = 2;

    /** Length an image clip gets when no trim is given. */
    static final long DEFAULT_IMAGE_CLIP_DURATION = 4000000;
    private static final long TICK_MS = 40;
    private static final long FRAME_INTERVAL_US = 200000;

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;
    private static final Map<String, Long> durationCache = new LinkedHashMap<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<NvsTimeline, WeakReference<NvsLiveWindow>> liveWindows = new WeakHashMap<>();
    private final NvsAssetPackageManager assetPackageManager;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;
    private CompileCallback compileCallback;
    private int engineState = STREAMING_ENGINE_STATE_STOPPED;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;

    private NvsTimeline playTimeline;
    private long playStart;
    private long playEnd;
    private long playStartClock;
    private long lastFramePos;
    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    private volatile CompileJob compileJob;

    private NvsStreamingContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        assetPackageManager = new NvsAssetPackageManager(this.context);
    }

    /** A renderer stand-in: it holds no licence key. Repeated calls return the same instance. */
    public static synchronized NvsStreamingContext init(Context context, String licenseFilePath, int flags) {
        if (instance == null && context != null) {
            instance = new NvsStreamingContext(context);
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0
                || videoFps == null || videoFps.den == 0 || audioEditRes == null) {
            return null;
        }
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == playTimeline) {
            stop();
        }
        liveWindows.remove(timeline);
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindows.put(timeline, new WeakReference<>(liveWindow));
        showFrame(timeline, timeline.currentPosition);
        return true;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        streamingEngineCallback = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public int getStreamingEngineState() {
        return engineState;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.currentPosition;
    }

    private void setEngineState(int state) {
        if (engineState == state) {
            return;
        }
        engineState = state;
        if (streamingEngineCallback != null) {
            streamingEngineCallback.onStreamingEngineStateChanged(state);
        }
    }

    /** Renders the frame at timestamp and makes it the timeline's position; stops a running playback. */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        if (playTimeline != null) {
            stopPlayback();
        }
        timeline.currentPosition = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        showFrame(timeline, timeline.currentPosition);
        return true;
    }

    /** endTime -1 (or past the end) plays to the end of the timeline. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null || compileJob != null) {
            return false;
        }
        long duration = timeline.getDuration();
        if (endTime < 0 || endTime > duration) {
            endTime = duration;
        }
        startTime = Math.max(0, startTime);
        if (startTime >= endTime) {
            return false;
        }
        mainHandler.removeCallbacks(playTick);
        playTimeline = timeline;
        playStart = startTime;
        playEnd = endTime;
        playStartClock = SystemClock.uptimeMillis();
        timeline.currentPosition = startTime;
        setEngineState(STREAMING_ENGINE_STATE_PLAYBACK);
        if (playbackCallback != null) {
            playbackCallback.onPlaybackPreloadingCompletion(timeline);
        }
        showFrame(timeline, startTime);
        lastFramePos = startTime;
        if (streamingEngineCallback != null) {
            streamingEngineCallback.onFirstVideoFramePresented(timeline);
        }
        mainHandler.postDelayed(playTick, TICK_MS);
        return true;
    }

    /**
     * Playback here only moves the position and, once it has advanced 200 ms, redraws a frame. The
     * timeline's audio tracks are never played, whereas the engine plays the timeline's sound and
     * renders every frame.
     */
    private void tick() {
        NvsTimeline timeline = playTimeline;
        if (timeline == null) {
            return;
        }
        long pos = playStart + (SystemClock.uptimeMillis() - playStartClock) * 1000;
        boolean eof = pos >= playEnd;
        if (eof) {
            pos = playEnd;
        }
        timeline.currentPosition = pos;
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(timeline, pos);
        }
        if (eof || pos - lastFramePos >= FRAME_INTERVAL_US) {
            showFrame(timeline, pos);
            lastFramePos = pos;
        }
        if (eof) {
            playTimeline = null;
            setEngineState(STREAMING_ENGINE_STATE_STOPPED);
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(timeline);
            }
        } else {
            mainHandler.postDelayed(playTick, TICK_MS);
        }
    }

    private void stopPlayback() {
        NvsTimeline timeline = playTimeline;
        mainHandler.removeCallbacks(playTick);
        playTimeline = null;
        setEngineState(STREAMING_ENGINE_STATE_STOPPED);
        if (timeline != null && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(timeline);
        }
    }

    /** Stops playback, or cancels a compile (its partial file is removed, no callback follows). */
    public void stop() {
        CompileJob job = compileJob;
        if (job != null) {
            job.cancelled = true;
            compileJob = null;
            setEngineState(STREAMING_ENGINE_STATE_STOPPED);
        }
        if (playTimeline != null) {
            stopPlayback();
        }
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    /** Starts writing [startTime, endTime) of video track 0 to outputFilePath; false when it cannot start. */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || compileJob != null) {
            return false;
        }
        // Audio tracks of the timeline are not mixed in. The only sound in the output is whatever
        // the video files themselves contain, cut along with their samples; the engine mixes the
        // timeline's audio tracks into the export.
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        if (track == null || track.getClipCount() == 0 || endTime <= startTime) {
            return false;
        }
        List<long[]> ranges = new ArrayList<>();
        List<String> files = new ArrayList<>();
        for (NvsVideoClip clip : track.clips) {
            long in = Math.max(startTime, clip.inPoint);
            long out = Math.min(endTime, clip.outPoint);
            if (out <= in) {
                continue;
            }
            files.add(clip.filePath);
            ranges.add(new long[]{clip.trimIn + (long) ((in - clip.inPoint) * clip.speed),
                    clip.trimIn + (long) ((out - clip.inPoint) * clip.speed)});
        }
        if (files.isEmpty()) {
            return false;
        }
        if (playTimeline != null) {
            stopPlayback();
        }
        final CompileJob job = new CompileJob(timeline, files, ranges, new File(outputFilePath));
        compileJob = job;
        setEngineState(STREAMING_ENGINE_STATE_COMPILE);
        new Thread(job, "NvsCompile").start();
        return true;
    }

    public boolean pauseCompiling() {
        CompileJob job = compileJob;
        if (job == null) {
            return false;
        }
        job.paused = true;
        return true;
    }

    public boolean resumeCompiling() {
        CompileJob job = compileJob;
        if (job == null) {
            return false;
        }
        synchronized (job) {
            job.paused = false;
            job.notifyAll();
        }
        return true;
    }

    public boolean isCompilingPaused() {
        CompileJob job = compileJob;
        return job != null && job.paused;
    }

    private void compileEnded(final CompileJob job, final boolean ok) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (compileJob != job || job.cancelled) {
                    return;
                }
                compileJob = null;
                setEngineState(STREAMING_ENGINE_STATE_STOPPED);
                if (compileCallback != null) {
                    if (ok) {
                        compileCallback.onCompileFinished(job.timeline);
                    } else {
                        compileCallback.onCompileFailed(job.timeline);
                    }
                }
            }
        });
    }

    private void compileProgress(final CompileJob job, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (compileJob == job && !job.cancelled && compileCallback != null) {
                    compileCallback.onCompileProgress(job.timeline, progress);
                }
            }
        });
    }

    /** Cuts each clip's samples (video from the sync sample at or before the cut) and joins them per track kind. */
    private class CompileJob implements Runnable {
        final NvsTimeline timeline;
        final List<String> files;
        final List<long[]> ranges;
        final File output;
        volatile boolean cancelled;
        volatile boolean paused;
        private int lastProgress = -1;

        CompileJob(NvsTimeline timeline, List<String> files, List<long[]> ranges, File output) {
            this.timeline = timeline;
            this.files = files;
            this.ranges = ranges;
            this.output = output;
        }

        private void progress(int value) {
            if (value != lastProgress) {
                lastProgress = value;
                compileProgress(this, value);
            }
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                progress(0);
                Map<String, List<Track>> parts = new LinkedHashMap<>();
                List<Movie> sources = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    Movie source = MovieCreator.build(files.get(i));
                    sources.add(source);
                    for (Track track : source.getTracks()) {
                        Track cut = cut(track, ranges.get(i)[0], ranges.get(i)[1]);
                        if (cut == null) {
                            continue;
                        }
                        List<Track> list = parts.get(track.getHandler());
                        if (list == null) {
                            list = new ArrayList<>();
                            parts.put(track.getHandler(), list);
                        }
                        list.add(cut);
                    }
                    progress(10 * (i + 1) / files.size());
                }
                Movie movie = new Movie();
                for (List<Track> list : parts.values()) {
                    if (list.size() == files.size()) {
                        movie.addTrack(list.size() == 1 ? list.get(0) : new AppendTrack(list.toArray(new Track[0])));
                    }
                }
                if (movie.getTracks().isEmpty()) {
                    throw new IOException("no track to write");
                }
                Container container = new DefaultMp4Builder().build(movie);
                File parent = output.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long total = 0;
                for (Track track : movie.getTracks()) {
                    for (int i = 0; i < track.getSamples().size(); i++) {
                        total += track.getSamples().get(i).getSize();
                    }
                }
                try (FileOutputStream fos = new FileOutputStream(output);
                     FileChannel channel = fos.getChannel()) {
                    container.writeContainer(new ProgressChannel(channel, Math.max(1, total)));
                }
                for (Movie source : sources) {
                    for (Track track : source.getTracks()) {
                        track.close();
                    }
                }
                ok = !cancelled;
                if (ok) {
                    progress(100);
                }
            } catch (Throwable e) {
                ok = false;
            }
            if (!ok) {
                output.delete();
            }
            if (!cancelled) {
                compileEnded(this, ok);
            }
        }

        private Track cut(Track track, long fromUs, long toUs) {
            long timescale = track.getTrackMetaData().getTimescale();
            long[] durations = track.getSampleDurations();
            long from = fromUs * timescale / 1000000;
            long to = toUs * timescale / 1000000;
            int start = -1;
            int end = durations.length;
            long t = 0;
            for (int i = 0; i < durations.length; i++) {
                if (start < 0 && t + durations[i] > from) {
                    start = i;
                }
                if (t >= to) {
                    end = i;
                    break;
                }
                t += durations[i];
            }
            if (start < 0 || end <= start) {
                return null;
            }
            long[] sync = track.getSyncSamples();
            if (sync != null && sync.length > 0) {
                int syncStart = 0;
                for (long s : sync) {
                    if (s - 1 <= start) {
                        syncStart = (int) (s - 1);
                    }
                }
                start = syncStart;
            }
            // always a cut, also for a whole clip: the source's edit list is not carried over
            // (isoparser would write it in the wrong timescale)
            return new CroppedTrack(track, start, end);
        }

        /** Counts written media bytes for the progress, waits while paused and stops on cancel. */
        private class ProgressChannel implements WritableByteChannel {
            private final FileChannel channel;
            private final long total;
            private long written;

            ProgressChannel(FileChannel channel, long total) {
                this.channel = channel;
                this.total = total;
            }

            @Override
            public int write(ByteBuffer src) throws IOException {
                synchronized (CompileJob.this) {
                    while (paused && !cancelled) {
                        try {
                            CompileJob.this.wait(100);
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                }
                if (cancelled) {
                    throw new IOException("compile cancelled");
                }
                int n = channel.write(src);
                written += n;
                progress((int) Math.min(99, 10 + written * 89 / total));
                return n;
            }

            @Override
            public boolean isOpen() {
                return channel.isOpen();
            }

            @Override
            public void close() throws IOException {
                channel.close();
            }
        }
    }

    /** Returns a frame of the timeline at timestamp, at the timeline's size times proxyScale. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        if (timeline == null) {
            return null;
        }
        return renderFrame(timeline, timestamp, proxyScale, MediaMetadataRetriever.OPTION_CLOSEST);
    }

    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        return grabImageFromTimeline(timeline, timestamp, proxyScale, 0);
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        if (videoFilePath == null || !new File(videoFilePath).exists()) {
            return null;
        }
        return new NvsVideoFrameRetriever(videoFilePath);
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    /** The stand-in has no capture preview, so there are no capture effects to remove. */
    public boolean removeAllCaptureVideoFx() {
        return true;
    }

    private void showFrame(NvsTimeline timeline, long pos) {
        WeakReference<NvsLiveWindow> ref = liveWindows.get(timeline);
        NvsLiveWindow window = ref == null ? null : ref.get();
        if (window != null) {
            window.showFrame(renderFrame(timeline, pos, previewScale(timeline), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
        }
    }

    private static NvsRational previewScale(NvsTimeline timeline) {
        int longer = Math.max(timeline.videoRes.imageWidth, timeline.videoRes.imageHeight);
        return longer > 640 ? new NvsRational(640, longer) : new NvsRational(1, 1);
    }

    /** Black canvas of the timeline's size with the frame of the top clip under pos (decoded with option) fitted in. */
    private Bitmap renderFrame(NvsTimeline timeline, long pos, NvsRational scale, int option) {
        int num = scale == null || scale.num <= 0 ? 1 : scale.num;
        int den = scale == null || scale.den <= 0 ? 1 : scale.den;
        int width = Math.max(2, timeline.videoRes.imageWidth * num / den);
        int height = Math.max(2, timeline.videoRes.imageHeight * num / den);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        // Only one clip is drawn: the first one found searching from the highest-numbered track
        // down. Lower tracks are never composited beneath it, unlike the engine, which layers all
        // tracks.
        for (int t = timeline.videoTracks.size() - 1; t >= 0; t--) {
            NvsVideoClip clip = timeline.videoTracks.get(t).getClipByTimelinePosition(pos);
            if (clip == null) {
                continue;
            }
            Bitmap frame = clip.image ? decodeImage(clip.filePath, Math.max(width, height))
                    : decodeFrame(clip.filePath, clip.filePosition(pos), option);
            if (frame == null) {
                break;
            }
            Rect src = new Rect(0, 0, frame.getWidth(), frame.getHeight());
            RectF roi = clip.getStartROI();
            // Only the start ROI is used, as a fixed crop. The engine's ROI motion mode moves the
            // crop from the start ROI to the end ROI over the clip's duration.
            if (clip.image && clip.getImageMotionMode() == NvsVideoClip.IMAGE_CLIP_MOTIONMMODE_ROI && roi != null) {
                // ROI is normalised: x -1 (left) .. 1 (right), y 1 (top) .. -1 (bottom)
                Rect r = new Rect((int) ((roi.left + 1) / 2 * frame.getWidth()), (int) ((1 - roi.top) / 2 * frame.getHeight()),
                        (int) ((roi.right + 1) / 2 * frame.getWidth()), (int) ((1 - roi.bottom) / 2 * frame.getHeight()));
                if (r.width() > 0 && r.height() > 0 && src.contains(r)) {
                    src = r;
                }
            }
            float s = Math.min((float) width / src.width(), (float) height / src.height());
            float w = src.width() * s;
            float h = src.height() * s;
            canvas.drawBitmap(frame, src, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
            break;
        }
        return out;
    }

    static boolean isImageFile(String path) {
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif");
    }

    static Bitmap decodeImage(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A frame of a video file (or the picture of an image file) at timeUs; null when not decodable. */
    static Bitmap decodeFrame(String path, long timeUs, int option) {
        if (path == null) {
            return null;
        }
        if (isImageFile(path)) {
            return decodeImage(path, 1920);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(Math.max(0, timeUs), option);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Duration (µs) of a media file: the MP4 movie header, else the platform's metadata; 0 if unknown. */
    static long mediaDuration(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return 0;
        }
        String key = path + "@" + file.lastModified() + "/" + file.length();
        synchronized (durationCache) {
            Long cached = durationCache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        long duration = 0;
        try (IsoFile isoFile = new IsoFile(path)) {
            if (isoFile.getMovieBox() != null) {
                MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
                if (header != null && header.getTimescale() > 0) {
                    duration = header.getDuration() * 1000000 / header.getTimescale();
                }
            }
        } catch (Throwable ignored) {
        }
        if (duration <= 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (ms != null) {
                    duration = Long.parseLong(ms) * 1000;
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        synchronized (durationCache) {
            durationCache.put(key, duration);
        }
        return duration;
    }
}

package com.pelbero.obsbot.edit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.pelbero.obsbot.entity.MediaModel;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Media the phone album holds in the edit tests: JPEG photos and MP4 videos (real MP4 boxes with
 * one video track; the platform's decoder is Robolectric's, so each video's size, length and
 * first frame are registered with it).
 */
public final class EditTestSupport {
    private EditTestSupport() {
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // the main thread's clock moves on with each round, so delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        canvas.drawRect(width / 4f, height / 4f, width * 3 / 4f, height * 3 / 4f, paint);
        return bitmap;
    }

    public static MediaModel photo(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaModel model = new MediaModel();
        model.setFileLocalPath(file.getAbsolutePath());
        model.setName(file.getName());
        model.setWidth(width);
        model.setHeight(height);
        model.setVideo(false);
        return model;
    }

    /** An MP4 of seconds length at 25 fps, a sync frame every second. */
    public static MediaModel video(File file, int seconds, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Movie movie = new Movie();
        movie.addTrack(new FrameTrack(seconds * 25, width, height));
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        String path = file.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        for (int s = 0; s < seconds; s++) {
            ShadowMediaMetadataRetriever.addFrame(path, s * 1000000L, picture(width / 4, height / 4));
        }
        MediaModel model = new MediaModel();
        model.setFileLocalPath(path);
        model.setName(file.getName());
        model.setWidth(width);
        model.setHeight(height);
        model.setVideo(true);
        return model;
    }

    /** A video track of small made-up frames. */
    private static final class FrameTrack extends AbstractTrack {
        private final TrackMetaData metaData = new TrackMetaData();
        private final SampleDescriptionBox sampleDescriptionBox = new SampleDescriptionBox();
        private final List<Sample> samples = new ArrayList<>();
        private final long[] durations;
        private final long[] syncSamples;

        FrameTrack(int frames, int width, int height) {
            super("frames");
            metaData.setTimescale(25000);
            metaData.setWidth(width);
            metaData.setHeight(height);
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            entry.setWidth(width);
            entry.setHeight(height);
            sampleDescriptionBox.addBox(entry);
            durations = new long[frames];
            Arrays.fill(durations, 1000);
            List<Long> sync = new ArrayList<>();
            for (int i = 0; i < frames; i++) {
                byte[] data = new byte[64];
                Arrays.fill(data, (byte) i);
                samples.add(new SampleImpl(ByteBuffer.wrap(data)));
                if (i % 25 == 0) {
                    sync.add((long) i + 1);
                }
            }
            syncSamples = new long[sync.size()];
            for (int i = 0; i < syncSamples.length; i++) {
                syncSamples[i] = sync.get(i);
            }
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return sampleDescriptionBox;
        }

        @Override
        public long[] getSampleDurations() {
            return durations;
        }

        @Override
        public long[] getSyncSamples() {
            return syncSamples;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public void close() {
        }
    }
}

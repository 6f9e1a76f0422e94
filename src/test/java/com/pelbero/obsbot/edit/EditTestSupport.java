/*
 * Builds media files for the edit tests and waits on the Robolectric main looper. picture draws a
 * blue bitmap with a yellow middle rectangle, and photo writes it as a JPEG. video writes an MP4
 * that mp4parser's DefaultMp4Builder lays out from a FrameTrack. Both photo and video return a
 * MediaModel that carries the file path, name, given size and video flag. FrameTrack encodes a
 * single picture with JCodec, moves its parameter sets into an avcC box and repeats the remaining
 * picture unit as every sample. await alternates moving the main looper's clock forward with real
 * sleeps until its condition holds or its wall-clock deadline passes.
 */
package com.pelbero.obsbot.edit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.mp4parser.iso14496.part15.AvcConfigurationBox;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Media the phone album holds in the edit tests: JPEG photos and MP4 videos (one H.264 video
 * track, read by the phone's decoder, PhoneMediaDecoder).
 */
public final class EditTestSupport {
    /**
     * Static helpers only; the class is never instantiated.
     */
    private EditTestSupport() {
    }

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is in wall-clock time. The looper's simulated clock moves separately and
        // does not bound the wait.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // the main thread's clock moves on with each round, so delayed posts come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // A real sleep lets background threads post their results before the next round.
            Thread.sleep(20);
        }
        // One last pass after the deadline runs tasks that are already due, so a result posted
        // during the final sleep is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Builds an ARGB_8888 bitmap that is blue with a yellow rectangle over the middle half in each
     * direction. For example, 200x100 gives a rectangle from (50,25) to (150,75).
     */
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
        // The result of mkdirs is ignored, so an existing folder is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90. The model's width and height come from the arguments, not from
            // reading the file back.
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

    /** An MP4 of seconds length at 25 fps, each frame the same gray H.264 picture. */
    public static MediaModel video(File file, int seconds, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Movie movie = new Movie();
        // 25 samples per second, so 3 seconds gives 75 identical samples.
        movie.addTrack(new FrameTrack(seconds * 25, width, height));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The builder lays out the boxes and samples of the track. writeContainer writes
            // through the stream's channel, which the try block closes afterwards.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        MediaModel model = new MediaModel();
        model.setFileLocalPath(file.getAbsolutePath());
        model.setName(file.getName());
        model.setWidth(width);
        model.setHeight(height);
        model.setVideo(true);
        return model;
    }

    /** A video track whose frames are one H.264 key picture (JCodec's encoder), so each is a sync frame. */
    private static final class FrameTrack extends AbstractTrack {
        private final TrackMetaData metaData = new TrackMetaData();
        private final SampleDescriptionBox sampleDescriptionBox = new SampleDescriptionBox();
        private final List<Sample> samples = new ArrayList<>();
        /**
         * One duration per sample, counted in units of the timescale.
         */
        private final long[] durations;

        FrameTrack(int frames, int width, int height) {
            super("frames");
            // A timescale of 25000 with each sample lasting 1000 units gives 1/25 s per frame,
            // which matches the 25 fps used in video.
            metaData.setTimescale(25000);
            metaData.setWidth(width);
            metaData.setHeight(height);
            AvcConfigurationBox parameterSets = new AvcConfigurationBox();
            parameterSets.setConfigurationVersion(1);
            // Length fields are four bytes long. This matches the putInt prefix written in front
            // of the picture unit below.
            parameterSets.setLengthSizeMinusOne(3);
            // The encoder's output buffer, sized at two bytes per pixel. It is replaced whenever a
            // unit other than SPS or PPS is met in the loop.
            ByteBuffer picture = ByteBuffer.allocate(width * height * 2);
            // splitFrame breaks the encoder's Annex B output into NAL units without start codes.
            // The low five bits of each unit's first byte give its H.264 NAL type.
            for (ByteBuffer unit : H264Utils.splitFrame(H264Encoder.createH264Encoder()
                    .encodeFrame(Picture.create(width, height, ColorSpace.YUV420J), picture).getData())) {
                byte[] bytes = new byte[unit.remaining()];
                unit.get(bytes);
                // Type 7 is the sequence parameter set. Its bytes 1 to 3 are the profile, the
                // compatibility flags and the level, and they are copied into the avcC box.
                if ((bytes[0] & 0x1f) == 7) {
                    parameterSets.setAvcProfileIndication(bytes[1] & 0xff);
                    parameterSets.setProfileCompatibility(bytes[2] & 0xff);
                    parameterSets.setAvcLevelIndication(bytes[3] & 0xff);
                    parameterSets.setSequenceParameterSets(Collections.singletonList(bytes));
                } else if ((bytes[0] & 0x1f) == 8) {
                    parameterSets.setPictureParameterSets(Collections.singletonList(bytes));
                } else {
                    // Any other unit becomes the sample: a 4-byte big-endian length followed by
                    // the unit, flipped for reading. If several such units arrive, only the last
                    // one is kept.
                    picture = (ByteBuffer) ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).flip();
                }
            }
            // The visual sample entry carries the size and the avcC box, so a decoder can
            // configure itself from the file alone.
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            entry.setWidth(width);
            entry.setHeight(height);
            entry.addBox(parameterSets);
            sampleDescriptionBox.addBox(entry);
            durations = new long[frames];
            // Every sample lasts 1000 units, that is 40 ms at the 25000 timescale.
            Arrays.fill(durations, 1000);
            for (int i = 0; i < frames; i++) {
                // duplicate gives each sample its own position and limit over the shared bytes, so
                // writing one sample does not consume the bytes of the next.
                samples.add(new SampleImpl(picture.duplicate()));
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
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            // vide is the handler type that marks a track as video.
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        /**
         * Nothing to release; all the data lives in memory.
         */
        @Override
        public void close() {
        }
    }
}

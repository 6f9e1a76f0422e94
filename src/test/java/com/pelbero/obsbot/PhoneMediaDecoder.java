/*
 * Robolectric shadow for MediaMetadataRetriever that answers from the bytes of the file the app
 * hands it: setDataSource maps the file, extractMetadata parses it once into a key map through
 * read(), and the frame calls decode through frame(). Anything the file cannot answer falls back
 * to the parent shadow. The nested Player shadow reuses open() and read() to give MediaPlayer a
 * duration when no media info was registered for that source. The mapped buffer is shared between
 * calls, so each reader in this class works on a duplicate() and leaves its position untouched.
 */
package com.pelbero.obsbot;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.util.Matrix;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The phone's media decoder on the Robolectric phone (registered in robolectric.properties): what
 * the app asks MediaMetadataRetriever and MediaPlayer is read from the file itself. MP4/MOV boxes
 * (isoparser) give the length, the video's size and rotation; frames are decoded from H.264 with
 * JCodec; WAV/AIFF/AU headers (javax.sound) give an audio file's length. What the file does not
 * answer comes from Robolectric's own shadows (values a test registered there).
 */
@Implements(MediaMetadataRetriever.class)
public class PhoneMediaDecoder extends ShadowMediaMetadataRetriever {
    /**
     * Null when the source is not a readable local file.
     */
    private ByteBuffer media;
    /**
     * Null means not yet parsed for the current source.
     */
    private Map<Integer, String> metadata;

    @Override
    public void setDataSource(DataSource dataSource) {
        super.setDataSource(dataSource);
        media = open(dataSource);
        // Resetting the cache makes the next extractMetadata parse the new file rather than answer
        // from the previous one.
        metadata = null;
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        super.setDataSource(fd, offset, length);
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            // The mapped window is clamped to the bytes left after offset, so a length past the
            // end of the file still maps.
            media = channel.map(FileChannel.MapMode.READ_ONLY, offset, Math.min(length, channel.size() - offset));
        } catch (Exception e) {
            // With no bytes, every query falls back to the parent shadow.
            media = null;
        }
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        if (metadata == null) {
            // An unmapped source caches an empty map, so every key then goes to super.
            metadata = media == null ? new HashMap<>() : read(media.duplicate());
        }
        // Keys the file answered win; any other key returns what a test registered on the parent
        // shadow.
        return metadata.containsKey(keyCode) ? metadata.get(keyCode) : super.extractMetadata(keyCode);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // Frames are decoded afresh on each call, unlike metadata.
        Bitmap frame = media == null ? null : frame(media.duplicate(), timeUs, option);
        return frame != null ? frame : super.getFrameAtTime(timeUs, option);
    }

    @Implementation
    @Override
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
        Bitmap frame = media == null ? null : frame(media.duplicate(), timeUs, option);
        if (frame == null) {
            return super.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight);
        }
        // scaled to fit, keeping the frame's shape
        float scale = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
        // The smaller ratio keeps the whole frame inside the box: 1920x1080 into 320x320 scales by
        // 1/6 to 320x180; Math.max keeps each side at least 1 pixel.
        return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                Math.max(1, Math.round(frame.getHeight() * scale)), true);
    }

    /** The file a path or file: URI names, mapped; null for anything else (streams, content). */
    static ByteBuffer open(DataSource dataSource) {
        // The string is read from the DataSource's field named dataSource by reflection; a file:
        // URI is reduced to its path, anything else is taken as a plain path.
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        File file = new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // The whole file is mapped read-only; the mapping stays valid after the file is
            // closed.
            return in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, in.length());
        } catch (Exception e) {
            return null;
        }
    }

    /** The metadata a phone's decoder reports for these bytes; empty for what it cannot read. */
    static Map<Integer, String> read(ByteBuffer data) {
        Map<Integer, String> found = new HashMap<>();
        try {
            // An ISO media file starts with a 4-byte box size followed by the box type, hence the
            // read at offset 4; anything else is tried as a javax.sound audio file.
            if (data.limit() > 8 && data.getInt(4) == 0x66747970) { // "ftyp": MP4/MOV
                IsoFile iso = new IsoFile(new MemoryDataSourceImpl(data) {
                    @Override
                    public int read(ByteBuffer to) {
                        // the file's mapped bytes have no array behind them
                        int n = Math.min(to.remaining(), data.remaining());
                        // -1 marks the end only when the caller still wants bytes; a zero-length
                        // request returns 0.
                        if (n == 0 && to.hasRemaining()) {
                            return -1;
                        }
                        // The slice starts at data's position, so limiting it to n copies exactly
                        // the next n bytes; data's position is then moved on by hand because put
                        // consumes the slice, not data.
                        ByteBuffer part = data.slice();
                        part.limit(n);
                        to.put(part);
                        data.position(data.position() + n);
                        return n;
                    }
                });
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                // Duration is in timescale units, e.g. 90000 units at timescale 600 give
                // 90000*1000/600 = 150000 ms.
                found.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(header.getDuration() * 1000 / header.getTimescale()));
                // Any sound track marks audio; only the first video track sets size and rotation,
                // since the containsKey check skips later ones.
                for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                    String handler = track.getMediaBox().getHandlerBox().getHandlerType();
                    if ("soun".equals(handler)) {
                        found.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
                    } else if ("vide".equals(handler) && !found.containsKey(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO)) {
                        TrackHeaderBox video = track.getTrackHeaderBox();
                        Matrix m = video.getMatrix();
                        // Only the three exact rotation matrices map to 90, 180 or 270; any other
                        // matrix reports 0.
                        int rotation = m.equals(Matrix.ROTATE_90) ? 90 : m.equals(Matrix.ROTATE_180) ? 180 : m.equals(Matrix.ROTATE_270) ? 270 : 0;
                        found.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                        found.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf((int) video.getWidth()));
                        found.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf((int) video.getHeight()));
                        found.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
                    }
                }
                // A file with no video track is reported as audio/mp4.
                found.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, found.containsKey(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) ? "video/mp4" : "audio/mp4");
            } else {
                // Bytes are masked to 0-255 so a 0xFF byte is not returned as -1 and taken for the
                // end; BufferedInputStream adds the mark/reset support AudioSystem's format probes
                // rely on.
                AudioFileFormat audio = AudioSystem.getAudioFileFormat(new BufferedInputStream(new InputStream() {
                    @Override
                    public int read() {
                        return data.hasRemaining() ? data.get() & 0xff : -1;
                    }
                }));
                // The frame rate is a float, so the division is in floating point: 88200 frames at
                // 44100 per second give 2000 ms.
                long ms = (long) (audio.getFrameLength() * 1000L / audio.getFormat().getFrameRate());
                found.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
                found.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
            }
        } catch (Exception unknownFormat) {
            // a phone's decoder reports nothing for a file it cannot read
        }
        // Keys found before a failure stay in the map, so a partly read file still reports them.
        return found;
    }

    /**
     * The video frame at timeUs: the sync frame at or before it, or for OPTION_CLOSEST the frame
     * itself; null where there is no H.264 video.
     */
    static Bitmap frame(ByteBuffer data, long timeUs, int option) {
        try {
            FrameGrab grab = FrameGrab.createFrameGrab(ByteBufferSeekableByteChannel.readFromByteBuffer(data));
            // Negative times clamp to 0; 2500000 us becomes 2.5 s.
            double second = Math.max(0, timeUs) / 1e6;
            // Every option other than OPTION_CLOSEST, including OPTION_NEXT_SYNC, takes the sloppy
            // seek.
            Picture picture = (option == MediaMetadataRetriever.OPTION_CLOSEST ? grab.seekToSecondPrecise(second)
                    : grab.seekToSecondSloppy(second)).getNativeFrame();
            if (picture == null) {
                return null;
            }
            // The RGB picture has the full coded size while the bitmap uses the cropped size, so
            // rows below are read with the full width as stride.
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
            int width = picture.getCroppedWidth();
            int height = picture.getCroppedHeight();
            byte[] bytes = rgb.getPlaneData(0);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Each pixel takes 3 bytes; x=2, y=1 in a 16-wide picture starts at (16+2)*3 =
                    // 54.
                    int i = (y * picture.getWidth() + x) * 3;
                    // The +128 shifts each signed byte sample into 0-255 before packing it as
                    // opaque ARGB.
                    pixels[y * width + x] = 0xff000000 | (bytes[i] + 128) << 16 | (bytes[i + 1] + 128) << 8 | (bytes[i + 2] + 128);
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception noVideo) {
            // Any decoding failure yields null, so callers fall back to the parent shadow.
            return null;
        }
    }

    /** The phone's player knows a file's length from the same decoder. */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void doSetDataSource(DataSource dataSource) {
            // Only a source with no MediaInfo registered by a test is read from the file, so a
            // test's own registration comes first.
            ByteBuffer media = getMediaInfo(dataSource) == null ? open(dataSource) : null;
            // A non-file source or an unreadable file leaves duration null and nothing is added.
            String duration = media == null ? null : read(media).get(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // MediaInfo takes the duration in milliseconds and a preparation delay, here 0.
                addMediaInfo(dataSource, new MediaInfo(Integer.parseInt(duration), 0));
            }
            // Registering before calling the parent lets its lookup of this source find the new
            // entry.
            super.doSetDataSource(dataSource);
        }
    }
}

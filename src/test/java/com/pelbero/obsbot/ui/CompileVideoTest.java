/*
 * Compiles edited clips through CompileVideoActivity and checks the output by reading the new
 * MP4's boxes. editTimeline initialises the streaming context and a fresh edit timeline, then
 * snapshots the album's file names into before. newVideos counts any .MP4 missing from that
 * snapshot as output. clipInAlbum copies MP4s into the album itself, so the snapshot is retaken
 * after the copies and before each compile. compiled waits for the done view, requires exactly one
 * new video, and checks that both of its tracks last the expected seconds.
 */
package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.TimelineUtil;
import com.pelbero.obsbot.biz.meishe.dataInfo.ClipInfo;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Job: the edited clips are compiled into a new video in the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompileVideoTest {
    private File album;
    /**
     * File names in the album before the compile; newVideos treats everything else ending in .MP4
     * as output.
     */
    private Set<String> before;
    /**
     * Every test must assign it, since closeTheScreen dereferences it unconditionally.
     */
    private ActivityController<CompileVideoActivity> screen;

    @After
    public void closeTheScreen() {
        screen.pause().stop().destroy();
    }

    @Before
    public void editTimeline() {
        // Must come before TimelineUtil.createTimeline on the next line, which builds on the
        // streaming context.
        NvsStreamingContext.init(RuntimeEnvironment.getApplication(), "assets:/YOUR_SDK_LICENSE_FILE.lic", 1);
        // A fresh edit timeline for each test; the first test reads it back after the compile.
        TimelineData.init().setEditTimeLine(TimelineUtil.createTimeline());
        album = new File(DirectoryPath.getDefaultAlbumPath());
        album.mkdirs();
        before = new HashSet<>(Arrays.asList(album.list()));
    }

    /**
     * Trim points use 1 000 000 per second: 0 to 3000000 is the whole 3 s test clip, 1000000 to
     * 2000000 its middle second.
     */
    private static VideoTransitionBean clip(String path, long trimIn, long trimOut, int transition) {
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(path);
        clipInfo.changeTrimIn(trimIn);
        clipInfo.changeTrimOut(trimOut);
        return new VideoTransitionBean(transition, "", path, VideoTransitionBean.IMAGEATRANSITION, clipInfo, false, false);
    }

    private CompileVideoActivity start(ArrayList<VideoTransitionBean> clips) {
        Bundle bundle = new Bundle();
        // The clip list goes into a Bundle under "editvideo", and that Bundle goes into the intent
        // under the same key.
        bundle.putParcelableArrayList("editvideo", clips);
        Intent intent = new Intent().putExtra("editvideo", bundle);
        // setup() runs create through resume, so the compile starts before this returns.
        screen = Robolectric.buildActivity(CompileVideoActivity.class, intent).setup();
        return screen.get();
    }

    private File[] newVideos() {
        // The match on ".MP4" is case-sensitive, so a lower-case .mp4 output would not be counted.
        return album.listFiles((dir, name) -> !before.contains(name) && name.endsWith(".MP4"));
    }

    /** The test clip as ffmpeg writes H.264+AAC: B-frames, an edit list on each track, a sync frame each second. */
    private File clipInAlbum(String name) throws Exception {
        File file = new File(album, name);
        // REPLACE_EXISTING lets a repeated run overwrite a copy left in the album earlier.
        Files.copy(getClass().getResourceAsStream("/edit/h264-aac-3s.mp4"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Compiles the clips and returns the one new video, after checking that its video and sound last seconds. */
    private File compiled(ArrayList<VideoTransitionBean> clips, double seconds) throws Exception {
        // Retaken after clipInAlbum has copied the inputs, so those copies are not mistaken for
        // output.
        before = new HashSet<>(Arrays.asList(album.list()));
        CompileVideoActivity activity = start(clips);
        View done = activity.findViewById(R.id.act_compilevideo_ll_done);
        assertTrue("the compile finishes", await(() -> done.getVisibility() == View.VISIBLE, 20000));
        File[] videos = newVideos();
        assertEquals(1, videos.length);
        try (IsoFile iso = new IsoFile(videos[0].getAbsolutePath())) {
            // Track header durations are in the movie timescale; dividing by it gives seconds,
            // e.g. 4000 / 1000 = 4.0.
            long timescale = iso.getMovieBox().getMovieHeaderBox().getTimescale();
            List<TrackBox> tracks = iso.getMovieBox().getBoxes(TrackBox.class);
            assertEquals("video and sound", 2, tracks.size());
            for (TrackBox track : tracks) {
                // The handler type names the failing track in the message; each track may differ
                // from the expected length by at most 0.1 s.
                assertEquals(track.getMediaBox().getHandlerBox().getHandlerType(), seconds,
                        (double) track.getTrackHeaderBox().getDuration() / timescale, 0.1);
            }
        }
        return videos[0];
    }

    @Test
    public void theTrimmedClipsBecomeOneNewVideo() throws Exception {
        ArrayList<VideoTransitionBean> clips = new ArrayList<>();
        clips.add(clip(clipInAlbum("20260102_100000.MP4").getPath(), 0, 3000000, 0));
        clips.add(clip(clipInAlbum("20260102_100100.MP4").getPath(), 1000000, 2000000, 3));
        // 3 s from the whole first clip plus 1 s from the trimmed second one gives 4.0 s.
        File video = compiled(clips, 4.0);
        NvsTimeline timeline = TimelineData.instance().getEditTimeLine();
        // After the compile, the first clip of video track 0 in the edit timeline is the newly
        // written file.
        assertEquals("the preview plays the new video", video.getAbsolutePath(), timeline.getVideoTrackByIndex(0).getClipByIndex(0).getFilePath());
    }

    @Test
    public void aWholeClipKeepsItsLength() throws Exception {
        ArrayList<VideoTransitionBean> clips = new ArrayList<>();
        clips.add(clip(clipInAlbum("20260102_100200.MP4").getPath(), 0, 3000000, 0));
        // A single untrimmed 3 s clip must come out at 3.0 s, within 0.1 s.
        compiled(clips, 3.0);
    }

    @Test
    public void theCompileGoesOnWhileTheUserIsInAnotherApp() throws Exception {
        ArrayList<VideoTransitionBean> clips = new ArrayList<>();
        clips.add(clip(clipInAlbum("20260102_100300.MP4").getPath(), 0, 3000000, 0));
        // Snapshot taken after the copy, as compiled() does, because this test builds the screen
        // by hand.
        before = new HashSet<>(Arrays.asList(album.list()));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("editvideo", clips);
        // Only create() here, so compiling can be paused before the rest of the lifecycle runs.
        screen = Robolectric.buildActivity(CompileVideoActivity.class, new Intent().putExtra("editvideo", bundle)).create();
        // a slow phone: the compile is still writing when the user switches to another app
        NvsStreamingContext.getInstance().pauseCompiling();
        // The screen becomes visible and is then paused and stopped while compiling is held.
        screen.start().postCreate(null).resume().visible().pause().stop();
        NvsStreamingContext.getInstance().resumeCompiling();
        // The condition never holds, so this only lets about 500 ms pass while compiling goes on
        // in the background.
        await(() -> false, 500);
        // Coming back to the app: the done view must still appear after restart and resume.
        screen.restart().resume();
        CompileVideoActivity activity = screen.get();
        View done = activity.findViewById(R.id.act_compilevideo_ll_done);
        assertTrue("the compile finishes", await(() -> done.getVisibility() == View.VISIBLE, 20000));
        // Exactly one new file; leaving and returning must not produce a second compile.
        assertEquals(1, newVideos().length);
    }

    @Test
    public void anEmptyTimelineIsNotCompiled() throws Exception {
        CompileVideoActivity activity = start(new ArrayList<>());
        // The condition never holds, so this only waits a second for anything the empty list might
        // start.
        await(() -> false, 1000);
        // The progress view stays up, the done view stays hidden and no file is written.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_compilevideo_squareProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.act_compilevideo_ll_done).getVisibility());
        assertEquals(0, newVideos().length);
    }
}

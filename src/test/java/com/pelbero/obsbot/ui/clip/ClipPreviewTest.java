/*
 * Opens the clip screen with a 6 s video and a ClipBean that lists two highlights. It waits until
 * the gallery has one page per highlight, then presses play. The test then checks that the
 * streaming engine enters playback and stops on its own once the main looper's clock is advanced
 * 3000 ms. The video entry comes from EditTestSupport. The activity controller is kept in a field
 * so the After method can take the screen down once the test ends.
 */
package com.pelbero.obsbot.ui.clip;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.entity.ClipBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.widget.BurstGallery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the smart-clip highlights of a video are shown and one plays its own interval.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipPreviewTest {
    /**
     * Set in the test; closeTheScreen takes this controller through pause, stop and destroy after
     * each run.
     */
    private ActivityController<ClipActivity> screen;

    @After
    public void closeTheScreen() {
        screen.pause().stop().destroy();
    }

    /**
     * The length argument is stored through setStopSecond, so highlight(4, 1) gives a clip with
     * start second 4 and stop value 1.
     */
    private static ClipBean.InterClip highlight(float start, float length) {
        ClipBean.InterClip clip = new ClipBean.InterClip();
        clip.setStartSecond(start);
        clip.setStopSecond(length);
        return clip;
    }

    @Test
    public void aHighlightPlaysItsInterval() throws Exception {
        MediaModel video = EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), "20260104_080000.MP4"), 6, 1280, 720);
        // as the album's folder scan lists the file: without its size
        video.setWidth(0);
        video.setHeight(0);
        List<ClipBean.InterClip> highlights = new ArrayList<>();
        highlights.add(highlight(1, 2));
        highlights.add(highlight(4, 1));
        ClipBean clipBean = new ClipBean();
        clipBean.setInterClips(highlights);
        // The clip count and total seconds are set to agree with the list: two highlights over the
        // video's 6 seconds.
        clipBean.setNumClips(2);
        clipBean.setTotalSecond(6);
        Intent intent = new Intent().putExtra(ClipActivity.CLIPBEAN, clipBean).putExtra(ClipActivity.SELECTBEAN, video);
        // windowFocusChanged(true) gives the activity window focus after setup. The gallery's
        // pages are then polled for rather than assumed, since they can appear after setup
        // returns.
        screen = Robolectric.buildActivity(ClipActivity.class, intent).setup().windowFocusChanged(true);
        ClipActivity activity = screen.get();
        BurstGallery gallery = activity.findViewById(R.id.clip_big_burstgallery);
        assertTrue("one page per highlight", await(() -> gallery.getmViewPager().getAdapter() != null
                && gallery.getmViewPager().getAdapter().getCount() == 2, 5000));

        activity.findViewById(R.id.play_iv).performClick();
        NvsStreamingContext engine = NvsStreamingContext.getInstance();
        assertEquals("playing", NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, engine.getStreamingEngineState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_live).getVisibility());
        // Advancing the looper clock by 3000 ms runs the playback callbacks scheduled in that
        // span. The assert after it expects the engine to have stopped already, before the 6 s
        // video could have ended, which shows playback stopped at the highlight's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("stops at the end of the highlight", NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED, engine.getStreamingEngineState());
        // The play button showing again confirms the screen noticed the stop and left its playing
        // state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_iv).getVisibility());
    }
}

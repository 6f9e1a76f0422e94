/*
 * Opens the video editor on a 4 s video before each test and waits until TimelineData holds an
 * edit timeline whose first video track has one clip. Each test then drives an effect panel by
 * clicking views or dispatching touch events. Results are checked on the shared TimelineData
 * timeline and the NvsStreamingContext singleton, not on the views alone. Calls of the form
 * await(() -> false, ms) can never succeed, so they act only as timed pauses that let posted work
 * run.
 */
package com.pelbero.obsbot.ui.decorate;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.entity.MediaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Jobs: a filter and its strength are chosen for the video; a time effect (reverse) is applied to
 * every clip; a repeat (relapse) is recorded while the video plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditEffectsTest {
    private ActivityController<EditVideoMainActivity> screen;
    /**
     * Set in openTheEditor before each test; every test reaches views and the timeline through it.
     */
    private EditVideoMainActivity activity;

    @Before
    public void openTheEditor() throws Exception {
        MediaModel video = EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), "20260106_100000.MP4"), 4, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", video)).setup();
        activity = screen.get();
        // The timeline can be built after setup returns, so this polls for up to 3000 ms until
        // track 0 holds the one clip. Without the wait, the tests could act on a null timeline.
        assertTrue(await(() -> TimelineData.instance() != null && TimelineData.instance().getEditTimeLine() != null
                && TimelineData.instance().getEditTimeLine().getVideoTrackByIndex(0).getClipCount() == 1, 3000));
    }

    @After
    public void closeTheScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aFilterStrengthIsKeptForTheFilter() throws Exception {
        activity.findViewById(R.id.act_edit_effect).performClick();
        RecyclerView filters = activity.findViewById(R.id.filter_content_recyclerView);
        // A RecyclerView binds holders only after layout, so the holder at position 2 is awaited
        // before it is tapped.
        assertTrue(await(() -> filters.findViewHolderForAdapterPosition(2) != null, 2000));
        filters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_content_item_iv).performClick();
        // The 100 ms pause lets the first tap's selection settle before the second tap on the same
        // filter.
        await(() -> false, 100);
        filters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_content_item_up_iv).performClick();
        View strength = activity.findViewById(R.id.fragment_effect_beauty_filter_adjust_strength);
        assertEquals("a second tap opens the strength bar", View.VISIBLE, strength.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.act_edit_beautyfilter).getVisibility());

        SeekBar bar = strength.findViewById(R.id.seek_bar);
        // Progress 40 is the value that must come back when the bar is reopened after Done.
        bar.setProgress(40);
        activity.findViewById(R.id.act_edit_beautyfilter_done_iv).performClick();
        assertEquals(View.GONE, strength.getVisibility());

        // Reopening the bar on the same filter must show the strength saved before Done, not a
        // default value.
        filters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_content_item_up_iv).performClick();
        assertEquals("the saved strength comes back", 40, bar.getProgress());
    }

    @Test
    public void reverseTurnsEveryClipAround() throws Exception {
        // The beauty button and then the timeline tab lead to the list of time effects.
        activity.findViewById(R.id.beauty_iv).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.timeline_tv) != null, 2000));
        activity.findViewById(R.id.timeline_tv).performClick();
        RecyclerView effects = activity.findViewById(R.id.effect_content_rv);
        assertTrue(await(() -> effects.findViewHolderForAdapterPosition(1) != null, 2000));
        // The test expects the entry at position 1 to be reverse, and a long press to apply it.
        effects.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        await(() -> false, 200);
        NvsVideoTrack track = TimelineData.instance().getEditTimeLine().getVideoTrackByIndex(0);
        // After a 200 ms pause, the only clip on the track, index 0, must report reverse playback.
        assertTrue("the clip plays backwards", track.getClipByIndex(0).getPlayInReverse());
    }

    @Test
    public void relapseCutsTheVideoWhereTheRecordingStops() throws Exception {
        activity.findViewById(R.id.beauty_iv).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.timeline_tv) != null, 2000));
        activity.findViewById(R.id.timeline_tv).performClick();
        RecyclerView effects = activity.findViewById(R.id.effect_content_rv);
        assertTrue(await(() -> effects.findViewHolderForAdapterPosition(2) != null, 2000));
        // played for a second, then paused: the recording starts there, not at the beginning
        activity.findViewById(R.id.play_iv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.findViewById(R.id.play_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // relapse held while the video plays on, then let go
        View relapse = effects.findViewHolderForAdapterPosition(2).itemView;
        // Both touch events share t as their down time, so the list treats the later up as the end
        // of the same gesture.
        long t = SystemClock.uptimeMillis();
        effects.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, relapse.getLeft() + 5, relapse.getTop() + 5, 0));
        // 2000 ms of looper time pass with the finger down while the video plays on; this span is
        // what the relapse records.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        NvsTimeline timeline = TimelineData.instance().getEditTimeLine();
        // The playhead is read before the finger is lifted; this position is where the recording
        // stops.
        long end = NvsStreamingContext.getInstance().getTimelineCurrentPosition(timeline);
        effects.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, relapse.getLeft() + 5, relapse.getTop() + 5, 0));
        await(() -> false, 200);

        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        // More than two clips means the repeats were inserted as separate clips, splitting the
        // original one.
        assertTrue("the repeats are inserted", track.getClipCount() > 2);
        NvsVideoClip rest = track.getClipByIndex(track.getClipCount() - 1);
        // The last clip must resume at the recorded position, and its trim out of 4000000 µs (4 s
        // × 1,000,000) shows it runs to the end of the source.
        assertEquals("the video after the recording goes on from where it stopped", end, rest.getTrimIn());
        assertEquals(4000000, rest.getTrimOut());
    }
}

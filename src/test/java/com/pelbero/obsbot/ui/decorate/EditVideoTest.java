/*
 * Drives the editor through whole edits on video files created by EditTestSupport. The add tile on
 * the clip strip opens the picker, and clips are imported, trimmed, given a transition, and
 * reordered by a long press and move. Music is posted as a sticky MusicInfoEvent, and Done is
 * expected to start CompileVideoActivity. Checks read track 0 of the TimelineData timeline through
 * track(), or the intent recorded by Robolectric's activity shadow. drag and holdAndMove build
 * touch sequences, cell finds a file's grid cell in the picker, and importVideo chains the
 * add-tile, pick and import steps so imports can be repeated.
 */
package com.pelbero.obsbot.ui.decorate;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.ui.CompileVideoActivity;

import org.greenrobot.eventbus.EventBus;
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
 * Jobs: a video from the album is edited: a second clip is imported, a clip is trimmed, a
 * transition goes between the clips, the clips are reordered, music is laid under them, and Done
 * hands the clips to the compile screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditVideoTest {
    private ActivityController<EditVideoMainActivity> screen;

    @After
    public void closeTheScreen() {
        // Removes the sticky music event so it is not delivered to the editor of a later test.
        EventBus.getDefault().removeStickyEvent(MusicInfoEvent.class);
        screen.pause().stop().destroy();
    }

    /**
     * Read on each call, so it follows whatever timeline TimelineData holds at that moment.
     */
    private static NvsVideoTrack track() {
        NvsTimeline timeline = TimelineData.instance().getEditTimeLine();
        return timeline.getVideoTrackByIndex(0);
    }

    /**
     * Presses at x 100, y 10, moves once by dx, and lifts, all within 100 ms, so the handle sees
     * one short drag.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
    }

    /** A finger held still for 1 s (a long press), then moved by dx in 10 steps and lifted. */
    private static void holdAndMove(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper clock runs 1000 ms with the finger down, letting the long-press timeout
        // elapse before any movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 1; i <= 10; i++) {
            // Each step advances 16 ms and moves the finger to x + dx * i / 10; with dx 200, that
            // is 20, 40 and so on up to 200 px.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The picker's cell showing the file, once its grid is laid out. */
    private static View cell(EditVideoMainActivity activity, MediaModel media) {
        View picker = activity.findViewById(R.id.edit_source_fragment);
        // Either view can be missing while the picker is still being added; the callers poll until
        // a cell is found.
        RecyclerView grid = picker == null ? null : picker.findViewById(R.id.localFragmentRecyclerView);
        if (grid == null) {
            return null;
        }
        // Only the children currently laid out are checked, so a cell scrolled out of view also
        // gives null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View thumbnail = grid.getChildAt(i).findViewById(R.id.media_thumbnail);
            // A match relies on each thumbnail's tag holding its file path.
            if (thumbnail != null && media.getFileLocalPath().equals(thumbnail.getTag())) {
                return thumbnail;
            }
        }
        return null;
    }

    @Test
    public void aVideoIsEditedAndHandedToTheCompileScreen() throws Exception {
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        MediaModel first = EditTestSupport.video(new File(album, "20260105_100000.MP4"), 4, 1280, 720);
        MediaModel second = EditTestSupport.video(new File(album, "20260105_100100.MP4"), 3, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", first)).setup();
        EditVideoMainActivity activity = screen.get();
        assertTrue("the editor shows the clip", await(() -> TimelineData.instance() != null
                && TimelineData.instance().getEditTimeLine() != null && track().getClipCount() == 1, 3000));
        assertEquals(first.getFileLocalPath(), track().getClipByIndex(0).getFilePath());
        // A 4 s clip gives a timeline duration of 4000000 µs.
        assertEquals(4000000, TimelineData.instance().getEditTimeLine().getDuration());

        // "+" after the clips opens the album picker on the phone album; the second video is
        // chosen and imported
        RecyclerView strip = activity.findViewById(R.id.fragment_editvideo_image_recyclerview);
        // With one clip on the strip, the add tile sits at adapter position 1.
        await(() -> strip.findViewHolderForAdapterPosition(1) != null, 2000);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_item).performClick();
        assertTrue("the picker lists the album's videos", await(() -> cell(activity, second) != null, 5000));
        cell(activity, second).performClick();
        activity.findViewById(R.id.editsource_bottom_import).performClick();
        assertTrue("the second clip follows the first", await(() -> track().getClipCount() == 2, 3000));
        assertEquals(second.getFileLocalPath(), track().getClipByIndex(1).getFilePath());
        // 4 s plus 3 s gives 7000000 µs.
        assertEquals(7000000, TimelineData.instance().getEditTimeLine().getDuration());

        // trim the end of the selected (first) clip with the right handle
        View rightHandle = activity.findViewById(R.id.right_Handle);
        assertNotNull(rightHandle);
        drag(rightHandle, -60);
        // A trim out below 4000000 µs shows the clip's end was cut.
        assertTrue("the first clip is shorter", await(() -> track().getClipByIndex(0).getTrimOut() < 4000000, 3000));

        // the transition tile before the second clip, then "Fade"
        await(() -> strip.findViewHolderForAdapterPosition(1) != null, 2000);
        // With two clips, holder 1 is the second clip, and its item holds the transition tile
        // placed before it.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.transition_item).performClick();
        RecyclerView transitions = activity.findViewById(R.id.transition_recyclerview);
        await(() -> transitions.findViewHolderForAdapterPosition(3) != null, 2000);
        // The entry at position 3 is the one the assert below identifies by id 3 as Fade.
        transitions.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.transiton_ll).performClick();
        EditVideoFragment edit = activity.getEditVideoFragment();
        // getDataList entry 1 belongs to the second clip, and its id carries the chosen
        // transition.
        assertEquals("Fade before the second clip", 3, edit.getDataList().get(1).getId());

        // the first clip held and moved past the second: the two change places on the track
        await(() -> strip.findViewHolderForAdapterPosition(1) != null, 2000);
        View held = strip.findViewHolderForAdapterPosition(0).itemView;
        View next = strip.findViewHolderForAdapterPosition(1).itemView;
        // dx moves the held item's right edge 20 px past the next item's right edge. For example,
        // two 200 px items at 0 and 200 give 400 − 200 + 20 = 220.
        holdAndMove(strip, held.getWidth() / 2f, held.getHeight() / 2f, next.getRight() - held.getRight() + 20);
        assertTrue("the clips are reordered", await(() ->
                second.getFileLocalPath().equals(track().getClipByIndex(0).getFilePath()), 3000));

        // music under the clips
        activity.findViewById(R.id.act_edit_music).performClick();
        MusicInfo music = new MusicInfo();
        music.setFilePath(second.getFileLocalPath());
        music.setTitle("tune");
        music.setDuration(3000000);
        music.setTrimIn(0);
        music.setTrimOut(3000000);
        EventBus.getDefault().postSticky(new MusicInfoEvent("musicInfo", music));
        assertTrue("the music is on the audio track", await(() ->
                TimelineData.instance().getEditTimeLine().getAudioTrackByIndex(0).getClipCount() > 0, 3000));

        activity.findViewById(R.id.complete_tv).performClick();
        // getNextStartedActivity returns the intent the activity passed to startActivity, without
        // launching the screen.
        Intent compile = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompileVideoActivity.class.getName(), compile.getComponent().getClassName());
        Bundle bundle = compile.getBundleExtra("editvideo");
        List<VideoTransitionBean> clips = bundle.getParcelableArrayList("editvideo");
        // The list also carries the add tile as an entry, so two clips give a size of 3.
        assertEquals("two clips and the add tile", 3, clips.size());
        // After the reorder, the trimmed clip that came first now sits at index 1.
        assertTrue("the trimmed clip is second", clips.get(1).getClipInfo().getTrimOut() < 4000000);
    }
    /** "+" after the clips opens the album picker; the video is chosen and imported. */
    private static void importVideo(EditVideoMainActivity activity, MediaModel media) throws Exception {
        RecyclerView strip = activity.findViewById(R.id.fragment_editvideo_image_recyclerview);
        // The add tile follows the clips, so its adapter position equals the clip count: 1 for one
        // clip, 2 for two.
        int addTile = track().getClipCount();
        await(() -> strip.findViewHolderForAdapterPosition(addTile) != null, 2000);
        strip.findViewHolderForAdapterPosition(addTile).itemView.findViewById(R.id.add_item).performClick();
        assertTrue("the picker lists the album's videos", await(() -> cell(activity, media) != null, 5000));
        cell(activity, media).performClick();
        activity.findViewById(R.id.editsource_bottom_import).performClick();
    }

    @Test
    public void aSecondImportAddsOnlyItsOwnClip() throws Exception {
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        MediaModel first = EditTestSupport.video(new File(album, "20260105_110000.MP4"), 2, 1280, 720);
        MediaModel second = EditTestSupport.video(new File(album, "20260105_110100.MP4"), 3, 1280, 720);
        MediaModel third = EditTestSupport.video(new File(album, "20260105_110200.MP4"), 4, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", first)).setup();
        EditVideoMainActivity activity = screen.get();
        assertTrue("the editor shows the clip", await(() -> TimelineData.instance() != null
                && TimelineData.instance().getEditTimeLine() != null && track().getClipCount() == 1, 3000));
        importVideo(activity, second);
        assertTrue("the second clip follows the first", await(() -> track().getClipCount() == 2, 3000));
        importVideo(activity, third);
        assertTrue("a clip is added", await(() -> track().getClipCount() > 2, 3000));
        // The wait ends as soon as any clip is added; the exact count then catches an import that
        // also adds the earlier pick again.
        assertEquals("the three clips once each", 3, track().getClipCount());
        assertEquals(third.getFileLocalPath(), track().getClipByIndex(2).getFilePath());
        // 2 s plus 3 s plus 4 s gives 9000000 µs.
        assertEquals(9000000, TimelineData.instance().getEditTimeLine().getDuration());
    }

    @Test
    public void doneAfterTheBeautyPanelAndAnotherTabHandsTheClipsOn() throws Exception {
        MediaModel first = EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), "20260105_120000.MP4"), 3, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", first)).setup();
        EditVideoMainActivity activity = screen.get();
        assertTrue("the editor shows the clip", await(() -> TimelineData.instance() != null
                && TimelineData.instance().getEditTimeLine() != null && track().getClipCount() == 1, 3000));
        // The beauty panel is opened and the effect tab chosen, then Done is pressed without
        // returning to the edit tab.
        activity.findViewById(R.id.beauty_iv).performClick();
        activity.findViewById(R.id.act_edit_effect).performClick();
        activity.findViewById(R.id.complete_tv).performClick();
        Intent compile = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompileVideoActivity.class.getName(), compile.getComponent().getClassName());
        List<VideoTransitionBean> clips = compile.getBundleExtra("editvideo").getParcelableArrayList("editvideo");
        // One clip plus the add tile gives 2 entries.
        assertEquals("the clip and the add tile", 2, clips.size());
        assertEquals(first.getFileLocalPath(), clips.get(0).getClipInfo().getFilePath());
    }
}

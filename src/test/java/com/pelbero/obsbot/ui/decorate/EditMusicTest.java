/*
 * Each test opens the editor on a 4 s video through openWithMusicAt. That helper scrolls the music
 * tab's scale and posts a sticky MusicInfoEvent, so the editor lays a 3 s music clip on audio
 * track 0. Touches built by tap and dragBy then act on the handles of the music's area, or on the
 * video's right handle in the edit tab. The audio clips' counts and points are compared before and
 * after each action. closeTheScreen removes the sticky event, because a sticky event stays on the
 * default EventBus and is delivered to any later subscriber.
 */
package com.pelbero.obsbot.ui.decorate;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
import com.pelbero.obsbot.edit.widget.CustomHorizontalScrollView;
import com.pelbero.obsbot.edit.widget.MusicLayout;
import com.pelbero.obsbot.entity.MediaModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Job: music laid under the video is trimmed with the handles of its area in the music tab, and
 * follows the video when the video is trimmed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMusicTest {
    private ActivityController<EditVideoMainActivity> screen;

    @After
    public void closeTheScreen() {
        // The sticky event is removed first so the next test's editor does not receive this test's
        // music on registering.
        EventBus.getDefault().removeStickyEvent(MusicInfoEvent.class);
        screen.pause().stop().destroy();
    }

    /**
     * Looked up anew on each call, so it always reads the timeline that TimelineData holds at that
     * moment.
     */
    private static NvsAudioTrack audio() {
        return TimelineData.instance().getEditTimeLine().getAudioTrackByIndex(0);
    }

    /**
     * Opens the editor on a 4 s video, scrolls the music tab's scale to {@code position} and lays
     * a 3 s music there.
     */
    private EditVideoMainActivity openWithMusicAt(String name, long position) throws Exception {
        MediaModel video = EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), name), 4, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", video)).setup();
        EditVideoMainActivity activity = screen.get();
        assertTrue(await(() -> TimelineData.instance() != null && TimelineData.instance().getEditTimeLine() != null
                && TimelineData.instance().getEditTimeLine().getVideoTrackByIndex(0).getClipCount() == 1, 3000));

        activity.findViewById(R.id.act_edit_music).performClick();
        MusicLayout musicLayout = activity.findViewById(R.id.fragment_music_music_layout);
        // Waits until the scale's first child has a width, so the scroll below has laid-out
        // content to move over.
        await(() -> musicLayout.getSqView().getChildAt(0).getWidth() > 0, 2000);
        // The position is in microseconds: 1000000L puts the scale at 1 s.
        musicLayout.getSqView().scrollTo(position);
        await(() -> false, 200);
        MusicInfo music = new MusicInfo();
        // The video's own file serves as the music source.
        music.setFilePath(video.getFileLocalPath());
        music.setTitle("tune");
        // A duration and trim out of 3000000 µs with trim in 0 give a 3 s piece used whole.
        music.setDuration(3000000);
        music.setTrimIn(0);
        music.setTrimOut(3000000);
        // postSticky keeps the event, so a subscriber that registers after this line still
        // receives it.
        EventBus.getDefault().postSticky(new MusicInfoEvent("musicInfo", music));
        assertTrue("the music is on the audio track", await(() -> audio().getClipCount() > 0, 3000));
        return activity;
    }

    /** A finger put down on the view and lifted at the same point. */
    private static void tap(View view) {
        // The up comes 50 ms after the down at the same point, which reads as a tap rather than a
        // drag or a long press.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tappingTheHandlesKeepsTheMusic() throws Exception {
        // the music tab's scale scrolled to 1 s, where the music goes
        MusicLayout musicLayout = openWithMusicAt("20260107_100000.MP4", 1000000L).findViewById(R.id.fragment_music_music_layout);
        long in = audio().getClipByIndex(0).getInPoint();
        long out = audio().getClipByIndex(0).getOutPoint();
        // in > 0 confirms the music was placed at the scrolled position rather than at 0.
        assertTrue("the music starts at the scale's position", in > 0 && out > in);

        // the music's area: left handle, the area, right handle
        ViewGroup area = (ViewGroup) musicLayout.getM_recordAreasLayout().getChildAt(0);
        // A tap without movement must neither trim nor split the music: the count stays 1 and both
        // points keep their values.
        tap(area.getChildAt(2));
        await(() -> false, 200);
        assertEquals("a tap on the right handle leaves the music", 1, audio().getClipCount());
        assertEquals(in, audio().getClipByIndex(0).getInPoint());
        assertEquals(out, audio().getClipByIndex(0).getOutPoint());

        // The area is fetched again because the layout may have rebuilt its children after the
        // first tap.
        area = (ViewGroup) musicLayout.getM_recordAreasLayout().getChildAt(0);
        tap(area.getChildAt(0));
        await(() -> false, 200);
        assertEquals("a tap on the left handle leaves the music", 1, audio().getClipCount());
        assertEquals(in, audio().getClipByIndex(0).getInPoint());
        assertEquals(out, audio().getClipByIndex(0).getOutPoint());
    }

    @Test
    public void theMusicTrackIsAsLongAsTheVideo() throws Exception {
        EditVideoMainActivity activity = openWithMusicAt("20260107_120000.MP4", 0L);
        MusicLayout musicLayout = activity.findViewById(R.id.fragment_music_music_layout);
        CustomHorizontalScrollView track = null;
        // If several children are scroll views, the last one found is kept.
        for (int i = 0; i < musicLayout.getChildCount(); i++) {
            if (musicLayout.getChildAt(i) instanceof CustomHorizontalScrollView) {
                track = (CustomHorizontalScrollView) musicLayout.getChildAt(i);
            }
        }
        // 20 s fill the screen width less 20 dp
        double pixelPerMicrosecond = (activity.getResources().getDisplayMetrics().widthPixels - SizeTool.dip2px(activity, 20)) / 20e6;
        long duration = TimelineData.instance().getEditTimeLine().getDuration();
        // Math.floor(x + 0.5) rounds half up. For example, a screen 1080 px wide with 20 dp equal
        // to 60 px gives 1020 / 20e6 = 0.000051 px per µs. A 4000000 µs timeline then yields 204.0
        // + 0.5, floored to 204 px.
        assertEquals((int) Math.floor(duration * pixelPerMicrosecond + 0.5), track.getSequenceWidth());
    }

    /**
     * Presses at x 100, moves once by dx, and lifts 50 ms later, so a handle sees a single drag of
     * dx pixels.
     */
    private static void dragBy(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 5, 0));
    }

    @Test
    public void shorteningTheVideoKeepsTheMusicsRepeat() throws Exception {
        // a 3 s music put at 2 s is cut to the 2 s left, then its left edge is pulled to 1 s:
        // the 2 s piece is followed by a 1 s repeat up to the video's end
        EditVideoMainActivity activity = openWithMusicAt("20260107_110000.MP4", 2000000L);
        MusicLayout musicLayout = activity.findViewById(R.id.fragment_music_music_layout);
        ViewGroup area = (ViewGroup) musicLayout.getM_recordAreasLayout().getChildAt(0);
        dragBy(area.getChildAt(0), -80);
        await(() -> false, 200);
        assertEquals("the music and its repeat", 2, audio().getClipCount());
        NvsAudioClip piece = audio().getClipByIndex(0);
        long in = piece.getInPoint();
        long out = piece.getOutPoint();
        // The first piece's in, out and trim out are kept to prove the video trim below leaves
        // that piece untouched.
        long trimOut = piece.getTrimOut();

        // the video's end trimmed off in the edit tab, then back to the music
        activity.findViewById(R.id.act_edit_video).performClick();
        await(() -> false, 500);
        // Pulling the video's right handle 20 px left trims the video's end.
        dragBy(activity.findViewById(R.id.right_Handle), -20);
        await(() -> false, 500);
        long duration = TimelineData.instance().getEditTimeLine().getDuration();
        // The new duration stays past the first piece's out, so the repeat still has room and is
        // expected to survive.
        assertTrue("the video is shorter, yet longer than the music's first piece", duration < 4000000 && duration > out);
        activity.findViewById(R.id.act_edit_music).performClick();
        await(() -> false, 500);

        assertEquals("the repeat is kept", 2, audio().getClipCount());
        assertEquals(in, audio().getClipByIndex(0).getInPoint());
        assertEquals(out, audio().getClipByIndex(0).getOutPoint());
        assertEquals(trimOut, audio().getClipByIndex(0).getTrimOut());
        // Only the repeat follows the video: it now ends at the shorter duration, while the first
        // piece keeps its in, out and trim out.
        assertEquals("the repeat ends with the video", duration, audio().getClipByIndex(1).getOutPoint());
    }
}

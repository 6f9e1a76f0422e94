package com.pelbero.obsbot.ui.decorate;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.sdk.NvsAudioTrack;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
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
 * Job: music laid under the video is trimmed with the handles of its area in the music tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMusicTest {
    private ActivityController<EditVideoMainActivity> screen;

    @After
    public void closeTheScreen() {
        EventBus.getDefault().removeStickyEvent(MusicInfoEvent.class);
        screen.pause().stop().destroy();
    }

    private static NvsAudioTrack audio() {
        return TimelineData.instance().getEditTimeLine().getAudioTrackByIndex(0);
    }

    /** A finger put down on the view and lifted at the same point. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void tappingTheHandlesKeepsTheMusic() throws Exception {
        MediaModel video = EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), "20260107_100000.MP4"), 4, 1280, 720);
        screen = Robolectric.buildActivity(EditVideoMainActivity.class, new Intent().putExtra("Share_Item_Data", video)).setup();
        EditVideoMainActivity activity = screen.get();
        assertTrue(await(() -> TimelineData.instance() != null && TimelineData.instance().getEditTimeLine() != null
                && TimelineData.instance().getEditTimeLine().getVideoTrackByIndex(0).getClipCount() == 1, 3000));

        // the music tab's scale scrolled to 1 s, where the music goes
        activity.findViewById(R.id.act_edit_music).performClick();
        MusicLayout musicLayout = activity.findViewById(R.id.fragment_music_music_layout);
        await(() -> musicLayout.getSqView().getChildAt(0).getWidth() > 0, 2000);
        musicLayout.getSqView().scrollTo(1000000L);
        await(() -> false, 200);
        MusicInfo music = new MusicInfo();
        music.setFilePath(video.getFileLocalPath());
        music.setTitle("tune");
        music.setDuration(3000000);
        music.setTrimIn(0);
        music.setTrimOut(3000000);
        EventBus.getDefault().postSticky(new MusicInfoEvent("musicInfo", music));
        assertTrue("the music is on the audio track", await(() -> audio().getClipCount() > 0, 3000));
        long in = audio().getClipByIndex(0).getInPoint();
        long out = audio().getClipByIndex(0).getOutPoint();
        assertTrue("the music starts at the scale's position", in > 0 && out > in);

        // the music's area: left handle, the area, right handle
        ViewGroup area = (ViewGroup) musicLayout.getM_recordAreasLayout().getChildAt(0);
        tap(area.getChildAt(2));
        await(() -> false, 200);
        assertEquals("a tap on the right handle leaves the music", 1, audio().getClipCount());
        assertEquals(in, audio().getClipByIndex(0).getInPoint());
        assertEquals(out, audio().getClipByIndex(0).getOutPoint());

        area = (ViewGroup) musicLayout.getM_recordAreasLayout().getChildAt(0);
        tap(area.getChildAt(0));
        await(() -> false, 200);
        assertEquals("a tap on the left handle leaves the music", 1, audio().getClipCount());
        assertEquals(in, audio().getClipByIndex(0).getInPoint());
        assertEquals(out, audio().getClipByIndex(0).getOutPoint());
    }
}

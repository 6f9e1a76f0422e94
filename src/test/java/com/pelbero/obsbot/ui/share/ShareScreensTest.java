/*
 * Opens the photo and video share screens with a MediaModel passed as Share_Item_Data;
 * EditTestSupport builds the items, and await polls a condition until it holds or a time limit in
 * milliseconds ends. The photo tests check three things: an 800×600 photo without a stored size
 * still gets a landscape thumbnail, a tap opens the detail fragment, and two quick taps neither
 * crash nor add a second detail fragment. The video test waits for the cover file in the external
 * cache, then picks a frame in the cover editor. It checks that a new cover_ file is written and
 * drawn and that the editor closes. The controller field lets the After method destroy whichever
 * screen a test opened.
 */
package com.pelbero.obsbot.ui.share;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.entity.MediaModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs: the share screens open on a photo and on a video from the album; the video's cover is
 * picked from its frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreensTest {
    /**
     * Assigned by each test so the shared teardown can pause, stop and destroy the screen that
     * test opened.
     */
    private ActivityController<?> controller;

    @After
    public void closeTheScreen() {
        controller.pause().stop().destroy();
    }

    /** The item as the album's folder scan lists a file: without its width and height. */
    private static MediaModel sizeless(MediaModel item) {
        // With width and height zero the screen must work out the orientation from the file
        // itself, which the landscape check in the tests then verifies.
        item.setWidth(0);
        item.setHeight(0);
        return item;
    }

    @Test
    public void aPhotoIsShownAndOpensInTheDetailView() throws Exception {
        MediaModel photo = sizeless(EditTestSupport.photo(new File(DirectoryPath.getDefaultAlbumPath(), "20260103_090000.JPG"), 800, 600));
        controller = Robolectric.buildActivity(SharePhotoActivity.class,
                new Intent().putExtra("Share_Item_Data", photo)).setup();
        SharePhotoActivity activity = (SharePhotoActivity) controller.get();
        // A condition that is never true turns await into a plain 300 ms wait, giving the screen
        // time to size the thumbnail.
        await(() -> false, 300);
        ViewGroup.LayoutParams thumb = activity.findViewById(R.id.share_item_sdv).getLayoutParams();
        assertTrue("a landscape photo gets a landscape thumbnail", thumb.width > thumb.height);

        activity.findViewById(R.id.share_item_sdv).performClick();
        assertTrue("the detail view opens", await(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_photo_fragment) instanceof ShareShowPhotoDetailFragment, 3000));
    }

    @Test
    public void aDoubleTapOnThePhotoOpensOneDetailView() throws Exception {
        // This photo keeps its 800×600 size, because this test is about the taps, not about
        // reading the size from the file.
        MediaModel photo = EditTestSupport.photo(new File(DirectoryPath.getDefaultAlbumPath(), "20260103_090100.JPG"), 800, 600);
        controller = Robolectric.buildActivity(SharePhotoActivity.class,
                new Intent().putExtra("Share_Item_Data", photo)).setup();
        SharePhotoActivity activity = (SharePhotoActivity) controller.get();
        // on a phone an exception that nobody catches ends the app
        List<Throwable> crashes = new ArrayList<>();
        // The previous handler is saved and restored in finally, so later tests report uncaught
        // exceptions through it again.
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            activity.findViewById(R.id.share_item_sdv).performClick();
            activity.findViewById(R.id.share_item_sdv).performClick();
            await(() -> false, 300);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(phone);
        }
        // Comparing with an empty list makes a failure print the caught exceptions themselves.
        assertEquals("no crash", new ArrayList<>(), crashes);
        assertEquals("one detail view", 1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareShowPhotoDetailFragment).count());
    }

    @Test
    public void aVideoShowsItsCoverAndTheCoverCanBeChanged() throws Exception {
        MediaModel video = sizeless(EditTestSupport.video(new File(DirectoryPath.getDefaultAlbumPath(), "20260103_091000.MP4"), 4, 1280, 720));
        controller = Robolectric.buildActivity(ShareVideoActivity.class,
                new Intent().putExtra("Share_Item_Data", video)).setup();
        ShareVideoActivity activity = (ShareVideoActivity) controller.get();
        // The cover name is icon_ plus the video's file name plus .jpg, for example icon_X.MP4.jpg
        // for a file X.MP4.
        File cover = new File(activity.getExternalCacheDir(), "icon_" + new File(video.getFileLocalPath()).getName() + ".jpg");
        assertTrue("the cover is taken from the video", await(cover::exists, 3000));
        SimpleDraweeView coverView = activity.findViewById(R.id.share_item_sdv);
        assertTrue("the cover draws", await(() -> coverView.getHierarchy().hasImage(), 3000));
        assertTrue("a landscape cover", coverView.getLayoutParams().width > coverView.getLayoutParams().height);

        activity.findViewById(R.id.edit_cover_fl).performClick();
        assertTrue("the cover editor opens", await(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_video_fragment) instanceof ShareVideoEditCoverFaceFragment, 3000));
        Fragment editor = activity.getSupportFragmentManager().findFragmentById(R.id.detail_video_fragment);
        // listFiles returns null when the directory does not exist, which the count below treats
        // as zero files.
        File[] before = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("cover_"));
        // Scrolling the frame strip by 100 pixels moves the chosen position before the confirm
        // tap.
        editor.getView().findViewById(R.id.mutilSequenceView).scrollTo(100, 0);
        editor.getView().findViewById(R.id.setting_cover_face_tv).performClick();
        File[] after = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("cover_"));
        assertNotNull(after);
        // The confirm tap must write exactly one new cover_ file: for example 2 files before means
        // 3 after.
        assertEquals("a new cover file", (before == null ? 0 : before.length) + 1, after.length);
        // Right after the tap the old image is cleared, so hasImage is false until the new file
        // has loaded; the next await waits for that.
        assertFalse("the chosen frame replaces the cover", coverView.getHierarchy().hasImage());
        assertTrue("the chosen frame draws", await(() -> coverView.getHierarchy().hasImage(), 3000));
        assertTrue("the editor closes", await(() -> !editor.isAdded(), 3000));
    }
}

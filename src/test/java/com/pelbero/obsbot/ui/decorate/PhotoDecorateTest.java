/*
 * Drives the photo-decorate screens under Robolectric with native graphics, so bitmaps are really
 * decoded and written. A photo model built by EditTestSupport goes in the launch intent, and each
 * test waits until the shared edit timeline holds a clip. It then taps buttons and passes result
 * intents between screens by hand. photoClip reads the first clip of the first video track, and
 * that is how a test tells whether the photo is loaded or has been replaced. Saving is checked by
 * listing the album directory before and after the complete button is tapped.
 */
package com.pelbero.obsbot.ui.decorate;

import static com.pelbero.obsbot.edit.EditTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ShadowResultAtFinish;
import com.pelbero.obsbot.biz.meishe.Util;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.entity.MediaModel;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.entity.BeautyBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

/**
 * Job: a photo from the phone album is cropped and saved back to the album as a new photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDecorateTest {
    /**
     * Controllers of the activities started through open, kept so closeTheScreens can destroy each
     * one; an activity built directly with Robolectric.buildActivity is not in this list.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeTheScreens() {
        for (ActivityController<?> screen : screens) {
            // Moves each recorded activity from resumed to destroyed in the order the lifecycle
            // requires.
            screen.pause().stop().destroy();
        }
    }

    /**
     * setup runs create, start, resume and makes the activity visible, so the returned screen is
     * fully shown; its controller is recorded for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Returns null instead of throwing while the timeline or its first track is missing, so it can
     * be polled inside await before the screen has built the timeline.
     */
    private static NvsVideoClip photoClip() {
        NvsTimeline timeline = Util.instance().getmEditTimeLine();
        return timeline == null || timeline.getVideoTrackByIndex(0) == null ? null : timeline.getVideoTrackByIndex(0).getClipByIndex(0);
    }

    @Test
    public void aPhotoIsCroppedAndSavedToTheAlbum() throws Exception {
        // The photo is written into the default album, the same directory the saved copy is looked
        // for in afterwards.
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        // 800 x 600 is the source size; the cropped result below must cover fewer than 800 * 600 =
        // 480000 pixels.
        MediaModel photo = EditTestSupport.photo(new File(album, "20260101_120000.JPG"), 800, 600);
        Intent intent = new Intent().putExtra("Share_Item_Data", photo);
        PhotoDecorateActivity decorate = open(PhotoDecorateActivity.class, intent);
        // Loading onto the timeline is not finished when setup returns, so the test waits up to
        // 5000 ms for the first clip.
        assertTrue("the photo is put on the timeline", await(() -> photoClip() != null, 5000));

        decorate.findViewById(R.id.edit_photo_iv).performClick();
        // Robolectric records the request instead of starting it, so the crop screen is opened by
        // hand with the same intent.
        ShadowActivity.IntentForResult crop = shadowOf(decorate).getNextStartedActivityForResult();
        assertEquals(EditPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        EditPhotoActivity edit = open(EditPhotoActivity.class, crop.intent);
        com.theartofdev.edmodo.cropper.CropImageView cropView = edit.findViewById(R.id.cropImageView);
        assertTrue("the crop screen shows the photo", await(() -> cropView.getCropRect() != null, 5000));
        edit.findViewById(R.id.confirm_tv).performClick();
        assertTrue("the crop screen returns", await(() -> shadowOf(edit).getResultIntent() != null, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The crop screen hands back the cropped picture as a file path in the "photoMode" extra.
        String cropped = shadowOf(edit).getResultIntent().getStringExtra("photoMode");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills width and height; a missing or
        // undecodable file leaves outWidth not positive, so the check below fails for it.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, bounds);
        assertTrue("the cropped picture is smaller than the photo", bounds.outWidth > 0 && bounds.outWidth * bounds.outHeight < 800 * 600);

        // The clip path before the result arrives; a different path afterwards shows the cropped
        // picture took its place.
        String before = photoClip().getFilePath();
        // Feeds the crop screen's result to the decorate screen with the original request intent,
        // so the request code matches what the decorate screen asked for.
        shadowOf(decorate).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue("the cropped picture replaces the photo", await(() -> photoClip() != null && !before.equals(photoClip().getFilePath()), 5000));

        // Names already in the album; only a .JPG name outside this set counts as new, so files
        // left by earlier tests do not disturb the count of one.
        Set<String> old = new HashSet<>(java.util.Arrays.asList(album.list()));
        decorate.findViewById(R.id.complete_tv).performClick();
        // No wait follows the click, so the test expects the saved file to exist once performClick
        // returns.
        File[] saved = album.listFiles((dir, name) -> !old.contains(name) && name.endsWith(".JPG"));
        assertNotNull(saved);
        assertEquals("one new photo in the album", 1, saved.length);
        // decodeFile returns null for a file that is not a readable image, so this proves a real
        // picture was saved.
        assertNotNull(BitmapFactory.decodeFile(saved[0].getAbsolutePath()));
    }
    @Test
    public void aWidePhotoIsShownAndSaved() throws Exception {
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        // A 1000 x 500 photo, twice as wide as it is tall, goes through the same load and save
        // path without a crop.
        MediaModel photo = EditTestSupport.photo(new File(album, "20260101_140000.JPG"), 1000, 500);
        PhotoDecorateActivity decorate = open(PhotoDecorateActivity.class, new Intent().putExtra("Share_Item_Data", photo));
        assertTrue("the photo is put on the timeline", await(() -> photoClip() != null, 5000));

        Set<String> old = new HashSet<>(java.util.Arrays.asList(album.list()));
        decorate.findViewById(R.id.complete_tv).performClick();
        File[] saved = album.listFiles((dir, name) -> !old.contains(name) && name.endsWith(".JPG"));
        assertNotNull(saved);
        assertEquals("one new photo in the album", 1, saved.length);
    }

    @Test
    public void aFilterChosenForThePhotoComesBackToTheEditor() throws Exception {
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        MediaModel photo = EditTestSupport.photo(new File(album, "20260101_130000.JPG"), 600, 800);
        PhotoDecorateActivity decorate = Robolectric.buildActivity(PhotoDecorateActivity.class,
                new Intent().putExtra("Share_Item_Data", photo)).setup().get();
        assertTrue(await(() -> photoClip() != null, 5000));

        // The decorate button starts the beauty screen for a result, picked up from the shadow on
        // the next line.
        decorate.findViewById(R.id.decorate_photo_iv).performClick();
        ShadowActivity.IntentForResult beauty = shadowOf(decorate).getNextStartedActivityForResult();
        PhotoDecorateSdkActivity sdk = open(PhotoDecorateSdkActivity.class, beauty.intent);
        sdk.findViewById(R.id.filter_tv).performClick();
        RecyclerView list = sdk.findViewById(R.id.handle_content_rcv);
        // Waits up to 2000 ms for more than two filter rows to be laid out, because position 2 is
        // read directly next.
        await(() -> list.getChildCount() > 2, 2000);
        // Position 2 is the third row of the list; the assertion below names the package that row
        // carries.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.filter_item_tv).performClick();
        sdk.findViewById(R.id.confirm_tv).performClick();

        // The chosen filter comes back as a serialized BeautyBean under "Default_Beauty_Bean".
        BeautyBean chosen = (BeautyBean) shadowOf(sdk).getResultIntent().getSerializableExtra("Default_Beauty_Bean");
        assertEquals("the second filter package", "F62386FF-DF8A-4348-BA22-09DD145A0F13", chosen.getFxPackgeId());
    }

    /**
     * ShadowResultAtFinish records the result code each activity holds when it finishes, keyed by
     * class, and the assertion reads it from there.
     */
    @Test
    @Config(shadows = ShadowResultAtFinish.class)
    public void theBackKeyLeavesTheBeautyScreenWithOk() throws Exception {
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        MediaModel photo = EditTestSupport.photo(new File(album, "20260101_150000.JPG"), 800, 600);
        PhotoDecorateActivity decorate = open(PhotoDecorateActivity.class, new Intent().putExtra("Share_Item_Data", photo));
        assertTrue(await(() -> photoClip() != null, 5000));

        decorate.findViewById(R.id.decorate_photo_iv).performClick();
        PhotoDecorateSdkActivity sdk = open(PhotoDecorateSdkActivity.class, shadowOf(decorate).getNextStartedActivityForResult().intent);
        // A full back press needs a down and then an up event; sending both lets the activity's
        // key handling see a complete press.
        sdk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sdk.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // OK is what makes the editor take its preview back (connectTimeLintAgain), as Cancel does
        assertEquals(Activity.RESULT_OK, (int) ShadowResultAtFinish.codes.get(PhotoDecorateSdkActivity.class));
    }
}

/*
 * Checks that a camera photo's detail page deletes that photo on a LoopbackCamera through its
 * "more" menu and a confirmation dialog. setUp starts the camera album and tearDown closes the
 * screens, then stops the camera.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ui.MediaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import camerastandin.LoopbackCamera;

/**
 * A camera photo's detail page: its "more" menu deletes the photo on the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDetailTest {

    private LoopbackCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = AlbumTestSupport.startCameraAlbum();
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        camera.stop();
    }

    @Test
    public void theDetailMenuDeletesThePhotoOnTheCamera() throws Exception {
        camera.addFile(1700000000L, "IMG_0001.JPG", 100);
        String shown = camera.addFile(1700000010L, "IMG_0002.JPG", 100);
        android.app.Activity host = AlbumTestSupport.openCameraAlbum();
        // Three items: two photos plus position 0.
        assertTrue("album listed", AlbumTestSupport.awaitGrid(host, 3));
        RecyclerView grid = host.findViewById(R.id.localFragmentRecyclerView);
        // Position 1 holds the newer shot, IMG_0002, which the test expects to be deleted.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();

        MediaDetailActivity detail = AlbumTestSupport.openStarted(MediaDetailActivity.class);
        assertTrue(await(() -> detail.findViewById(R.id.action_more) != null, 5000));
        detail.findViewById(R.id.action_more).performClick();
        // In this menu the photo_original entry leads to the delete confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_original).performClick();
        // The cancel-id button of that confirmation runs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        // Checks only the camera; the other photo is not checked.
        assertTrue("deleted on the camera", await(() -> !camera.exists(shown), 10000));
    }
}

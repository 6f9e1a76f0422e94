/*
 * Tests select mode in the camera album against a LoopbackCamera. Tapping grid cells selects them,
 * and the bottom bar's delete button opens a dialog. The button with id cancel in that dialog runs
 * the delete on the camera. openAlbumWith sets host, and grid, items and tapCell read it, so each
 * test must call openAlbumWith first. The camera and the grid update asynchronously, so every
 * check polls.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.entity.MediaModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import camerastandin.LoopbackCamera;

/**
 * Select mode of the camera album and its bottom bar: delete on the camera, also when the camera
 * keeps one of the shots.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumActionsTest {

    private LoopbackCamera camera;
    /**
     * Null until openAlbumWith runs.
     */
    private android.app.Activity host;

    @Before
    public void setUp() throws Exception {
        camera = AlbumTestSupport.startCameraAlbum();
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        camera.stop();
    }

    private RecyclerView grid() {
        return host.findViewById(R.id.localFragmentRecyclerView);
    }

    private int items() {
        RecyclerView grid = grid();
        // -1 while the grid or its adapter is not there yet, so a wait for a real count keeps
        // polling instead of failing.
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    private void openAlbumWith(int expectedItems) throws Exception {
        host = AlbumTestSupport.openCameraAlbum();
        // expectedItems is one more than the number of shots: position 0 is not a shot, so 3 shots
        // give 4 items.
        assertTrue("album listed", await(() -> items() == expectedItems, 10000));
    }

    private void tapCell(int position) throws Exception {
        // Waits until a holder is bound at that position before clicking it.
        assertTrue(await(() -> grid().findViewHolderForAdapterPosition(position) != null, 5000));
        grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.media_thumbnail).performClick();
        await(() -> true, 50);
    }

    @Test
    public void deletesTheSelectedShotsOnTheCamera() throws Exception {
        String keep = camera.addFile(1700000000L, "IMG_0001.JPG", 100);
        String first = camera.addFile(1700000010L, "IMG_0002.JPG", 100);
        String second = camera.addFile(1700000020L, "VID_0003.MP4", 100);
        openAlbumWith(4);

        host.findViewById(R.id.tv_select).performClick();
        tapCell(1);
        tapCell(2);
        host.findViewById(R.id.ib_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog the button with id cancel is the one that starts the delete.
        dialog.findViewById(R.id.cancel).performClick();

        assertTrue("deleted on the camera", await(() -> !camera.exists(first) && !camera.exists(second), 10000));
        assertTrue(camera.exists(keep));
        // Two items remain: the kept shot and the item at position 0.
        assertTrue("grid updated", await(() -> items() == 2, 10000));
    }

    @Test
    public void aShotTheCameraCouldNotDeleteStaysInTheGrid() throws Exception {
        String keep = camera.addFile(1700000000L, "IMG_0001.JPG", 100);
        String locked = camera.addFile(1700000010L, "IMG_0002.JPG", 100);
        String gone = camera.addFile(1700000020L, "IMG_0003.JPG", 100);
        openAlbumWith(4);

        host.findViewById(R.id.tv_select).performClick();
        // newest first: 1 is IMG_0003, 2 is IMG_0002
        tapCell(1);
        tapCell(2);
        // Protected after selection, so the camera refuses to delete this path while IMG_0003
        // goes.
        camera.protect(locked);
        host.findViewById(R.id.ib_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        assertTrue("deleted on the camera", await(() -> !camera.exists(gone), 10000));
        // 4 items minus the one shot the camera deleted gives 3.
        assertTrue("the deleted shot left the grid", await(() -> items() == 3, 10000));
        // the retries end; the shot the camera kept is still listed
        await(() -> false, 2000);
        assertTrue(camera.exists(keep));
        assertEquals(3, items());
        boolean listed = false;
        @SuppressWarnings("unchecked")
        AlbumDataManager<MediaModel> cameraAlbum = AlbumDataManager.getInstance(1);
        for (MediaModel model : cameraAlbum.getAllMedia()) {
            // The count alone does not say which shot stayed, so the check matches the small
            // path's end against the protected camera path.
            listed |= model.getDownLoadSmallPath().endsWith(locked);
        }
        assertTrue("the shot the camera kept is listed", listed);
    }
}

/*
 * Drives a bulk download of originals from the camera album, from the selection to the finished
 * files. setUp brings up the event bus and the loopback camera. The test serves two files, selects
 * both in the grid, picks the third option of the download menu and confirms the question. It then
 * starts the download service and waits for both files in the phone album and two rows in the
 * completed-download table. That table is emptied before and after the test, so the final count of
 * 2 belongs to this test alone.
 */
package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static com.pelbero.obsbot.album.AlbumTestSupport.awaitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.album.AlbumTestSupport;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.EventsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import camerastandin.LoopbackCamera;

/**
 * The camera album's bulk download of the original files asks first (MessageDialog) and then
 * downloads them to the phone album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumOriginDownloadTest {

    /**
     * Started in setUp and stopped last in tearDown, after every other cleanup step.
     */
    private LoopbackCamera camera;
    /**
     * Stays null until the test gets past the confirm click, which is why tearDown checks it.
     */
    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() throws Exception {
        // the app's bus (with its subscriber index) first, as the app's start installs it
        EventsUtils.getEventBus();
        camera = AlbumTestSupport.startCameraAlbum();
        // Starts from an empty completed-download table, so the later count() == 2 means exactly
        // this test's two files.
        DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao().deleteAll();
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        // Null when the test failed before the download service was started.
        if (service != null) {
            service.destroy();
        }
        // the finished downloads stay in the app's database, which outlives this test
        DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao().deleteAll();
        camera.stop();
    }

    @Test
    public void originalsDownloadAfterTheQuestion() throws Exception {
        // small files: the phone's free space reads 0 MB here
        camera.addFile(1700000100L, "VID_0003.MP4", 100_000);
        // Both files are 100 000 bytes, the exact length the album check compares each copy
        // against.
        camera.addFile(1700000110L, "IMG_0004.JPG", 100_000);
        android.app.Activity host = AlbumTestSupport.openCameraAlbum();
        // Three grid items for two files; the loop below taps adapter positions 1 and 2 and leaves
        // position 0 alone.
        assertTrue("camera album listed", AlbumTestSupport.awaitGrid(host, 3));
        RecyclerView grid = host.findViewById(R.id.localFragmentRecyclerView);
        host.findViewById(R.id.tv_select).performClick();
        for (int i = 1; i <= 2; i++) {
            // Copied into a local that never changes so the lambda can capture it.
            int position = i;
            // findViewHolderForAdapterPosition returns null until the item is laid out, so the
            // test waits up to 5 s before tapping.
            assertTrue(await(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000));
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.media_thumbnail).performClick();
            await(() -> true, 50);
        }
        host.findViewById(R.id.ib_download).performClick();
        // The newest dialog at this point is the one opened by the download button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_three_select_three).performClick();

        // Waits until the newest dialog has a confirm button, meaning the question has replaced
        // the option menu.
        assertTrue("asked", await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null, 5000));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.ok), ((TextView) ask.findViewById(R.id.btn_dialog_confirm)).getText().toString());
        ask.findViewById(R.id.btn_dialog_confirm).performClick();

        service = AlbumTestSupport.startedDownloadService();
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        // Names are matched with endsWith, not equals, and each file must be exactly 100 000
        // bytes, so a partial copy fails.
        assertTrue("both on the phone", awaitClock(() -> {
            File[] files = album.listFiles((dir, name) -> name.endsWith("VID_0003.MP4") || name.endsWith("IMG_0004.JPG"));
            return files != null && files.length == 2 && files[0].length() == 100_000 && files[1].length() == 100_000;
        }, 15000));
        // Two completed-task rows, one per file.
        assertTrue("recorded as downloaded", awaitClock(() -> DatabaseManager.getInstance().getDaoSession()
                .getDownLoadCompleteAllTaskDbDao().count() == 2, 5000));
    }
}

/*
 * Tests the select-mode download from the camera album to the phone album, with the main screen
 * below the camera screen as the app opens them. camera.hold stops each small-size file at 100,000
 * of its 200,000 bytes, so the download list can show a row part-way. camera.release then lets the
 * transfers finish, and the test checks the files on disk and the phone grid's thumbnails.
 * tearDown releases the hold first, so no held transfer stays blocked while the screens, the
 * service and the camera shut down.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static com.pelbero.obsbot.album.AlbumTestSupport.awaitClock;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.ui.DownLoadListActivity;
import com.pelbero.obsbot.ui.MainActivity;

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
 * The camera album's select-mode download: two shots go to DownLoadService, the download list
 * shows them in progress, they land in the phone album and its grid lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumDownloadTest {

    private LoopbackCamera camera;
    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() throws Exception {
        camera = AlbumTestSupport.startCameraAlbum();
    }

    @After
    public void tearDown() {
        camera.release();
        AlbumTestSupport.closeAll();
        if (service != null) {
            service.destroy();
        }
        camera.stop();
    }

    /**
     * -1 until both the grid and its adapter exist.
     */
    private static int items(RecyclerView grid) {
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    /**
     * Waits for a bound holder at the position, taps its thumbnail, then awaits briefly.
     */
    private static void tapCell(RecyclerView grid, int position) throws Exception {
        assertTrue(await(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000));
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.media_thumbnail).performClick();
        await(() -> true, 50);
    }

    @Test
    public void twoShotsDownloadToThePhoneAlbumWithProgressInTheList() throws Exception {
        // 200,000 bytes each, so the 100,000-byte hold stops each file half-way.
        camera.addFile(1700000000L, "IMG_0001.JPG", 200_000);
        camera.addFile(1700000010L, "IMG_0002.JPG", 200_000);
        // the main screen below the camera screen, as the app opens them
        MainActivity main = AlbumTestSupport.open(MainActivity.class, null);
        android.app.Activity host = AlbumTestSupport.openCameraAlbum();
        RecyclerView cameraGrid = host.findViewById(R.id.localFragmentRecyclerView);
        // Three items: the two shots at 1 and 2, plus position 0.
        assertTrue("camera album listed", await(() -> items(host.findViewById(R.id.localFragmentRecyclerView)) == 3, 10000));
        // Looked up again, as the first lookup may come before the grid is in place.
        cameraGrid = host.findViewById(R.id.localFragmentRecyclerView);

        // the camera sends half of each small-size file, then waits
        camera.hold("/small/", 100_000);
        host.findViewById(R.id.tv_select).performClick();
        tapCell(cameraGrid, 1);
        tapCell(cameraGrid, 2);
        host.findViewById(R.id.ib_download).performClick();
        // the small-size option
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();

        // Kept so tearDown can destroy the service.
        service = AlbumTestSupport.startedDownloadService();

        // the download-list button of the camera album opens the list
        View listButton = host.findViewById(R.id.download_list_sdv);
        // the service polls its missions every second and tells the album
        assertTrue("download list button", awaitClock(() -> listButton.getVisibility() == View.VISIBLE, 10000));
        // The list opens once the button is shown.
        listButton.performClick();
        DownLoadListActivity list = AlbumTestSupport.openStarted(DownLoadListActivity.class);
        RecyclerView rows = list.findViewById(R.id.albumRlv);
        assertTrue("a row in progress", awaitClock(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                ProgressBar bar = rows.getChildAt(i).findViewById(R.id.progress_bar);
                // Strictly between 0 and the maximum, which holds only while the hold keeps a file
                // half-sent.
                if (bar.getProgress() > 0 && bar.getProgress() < bar.getMax()) {
                    return true;
                }
            }
            return false;
        }, 10000));

        // Lets the rest of both files through.
        camera.release();
        File album = new File(DirectoryPath.getDefaultAlbumPath());
        // A file counts as landed only when its length equals the full 200,000 bytes; a partial
        // file fails the check.
        boolean landed = awaitClock(() -> new File(album, "Small" + nameOf(1700000000L, "IMG_0001.JPG")).length() == 200_000
                && new File(album, "Small" + nameOf(1700000010L, "IMG_0002.JPG")).length() == 200_000, 15000);
        // The failure message lists the album folder and the expected name, to show what landed
        // instead.
        assertTrue("both on the phone " + java.util.Arrays.toString(album.list()) + " " + nameOf(1700000000L, "IMG_0001.JPG"), landed);

        main.findViewById(R.id.album_entry_ib).performClick();
        // Three items in the phone grid: the two shots and position 0.
        assertTrue("phone album lists them", AlbumTestSupport.awaitGrid(main, 3));
        // their thumbnails drawn from the downloaded files
        RecyclerView phoneGrid = main.findViewById(R.id.localFragmentRecyclerView);
        // The cell's drawable becomes a BitmapDrawable once the thumbnail is drawn from the
        // downloaded file.
        assertTrue("thumbnails", awaitClock(() -> ((android.widget.ImageView) phoneGrid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.media_thumbnail)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000));
    }

    /**
     * Turns the camera's seconds into milliseconds, formats them with the save prefix, and appends
     * the camera file name; the test puts "Small" in front to get the phone file's name.
     */
    private static String nameOf(long second, String file) {
        return com.pelbero.kernel.utils.DateFormater.formatDeviceGMT(second * 1000, com.pelbero.obsbot.utils.Constants.svaeFilePrefix) + file;
    }
}

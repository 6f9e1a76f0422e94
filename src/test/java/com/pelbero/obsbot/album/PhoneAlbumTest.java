/*
 * Fills the phone album folder with small files and then checks MainActivity's album grid and
 * MediaDetailActivity through AlbumTestSupport. save writes the file and sets its last-modified
 * time, and these times fix the order and the day grouping. The grid lists newest first, and each
 * day adds a header row to the adapter count. The tests that click or insert first set
 * AlbumCache's select mode to false so they start in a known mode. The last test reads the grouped
 * list from AlbumDataManager.getInstance(2).
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static com.pelbero.obsbot.album.AlbumTestSupport.awaitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.edit.EditTestSupport;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.ui.MediaDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The phone album (Album tab of the main screen): the saved media grouped by day in the All page,
 * the bulk delete of the main screen's bottom bar and the delete of one file from its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAlbumTest {

    /**
     * Only the name and the time matter, so the content is 64 zero bytes; mkdirs lets the first
     * call create the folder, and the time is in milliseconds as File.setLastModified takes it.
     */
    private static File save(String name, long modified) throws Exception {
        File dir = new File(DirectoryPath.getDefaultAlbumPath());
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[64]);
        file.setLastModified(modified);
        return file;
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
    }

    @Test
    public void showsTheSavedMediaGroupedByDay() throws Exception {
        AlbumTestSupport.appStart();
        save("Small20231114_221320IMG_0001.JPG", 1700000000000L);
        // a 7 s video, the newest
        File video = new File(DirectoryPath.getDefaultAlbumPath(), "Small20231114_221500VID_0002.MP4");
        EditTestSupport.video(video, 7, 64, 64);
        // Set after the video is written, because writing it gives the file a new time; this value
        // is the newest of the three.
        video.setLastModified(1700000100000L);
        save("Small20231110_101010IMG_0003.JPG", 1699611010000L);

        // the main screen makes its Album tab hidden at its start; the tab shows it
        MainActivity main = AlbumTestSupport.openPhoneAlbum();

        // two day headers and three cells
        assertTrue("grid filled", AlbumTestSupport.awaitGrid(main, 5));
        // the video's length, read from the file
        RecyclerView grid = main.findViewById(R.id.localFragmentRecyclerView);
        // Position 1 is the first cell under the first header, the newest file, which is the
        // video; "00:07" is its seven seconds as minutes and seconds.
        assertTrue("length", awaitClock(() -> "00:07".equals(((TextView) grid.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.name)).getText().toString()), 10000));
    }

    @Test
    public void theBottomBarDeleteRemovesTheSelectedFile() throws Exception {
        AlbumTestSupport.appStart();
        AlbumCache.getInstance().setSelectMode(false);
        File kept = save("Small20231114_221320IMG_0001.JPG", 1700000000000L);
        File gone = save("Small20231114_221500IMG_0002.JPG", 1700000100000L);
        MainActivity host = AlbumTestSupport.openPhoneAlbum();
        // Three items: one header and two cells, the two files sharing a day.
        assertTrue("grid filled", AlbumTestSupport.awaitGrid(host, 3));

        // tvSelect puts the grid into select mode, so the following tap marks the cell instead of
        // opening it.
        host.findViewById(R.id.tvSelect).performClick();
        RecyclerView grid = host.findViewById(R.id.localFragmentRecyclerView);
        // newest first: position 1 is IMG_0002
        assertTrue(await(() -> grid.findViewHolderForAdapterPosition(1) != null, 5000));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();
        // The short wait lets the selection register before delete_tv acts on the selected cells.
        await(() -> true, 50);
        host.findViewById(R.id.delete_tv).performClick();

        assertTrue("file deleted", await(() -> !gone.exists(), 10000));
        assertTrue(kept.exists());
        // Two items remain: the header and the kept file.
        assertTrue("grid updated", await(() -> grid.getAdapter().getItemCount() == 2, 10000));
    }

    @Test
    public void theDetailPageDeletesOneFile() throws Exception {
        AlbumTestSupport.appStart();
        AlbumCache.getInstance().setSelectMode(false);
        File kept = save("Small20231114_221320IMG_0001.JPG", 1700000000000L);
        File gone = save("Small20231114_221500IMG_0002.JPG", 1700000100000L);
        MainActivity main = AlbumTestSupport.openPhoneAlbum();
        assertTrue("grid filled", AlbumTestSupport.awaitGrid(main, 3));
        RecyclerView grid = main.findViewById(R.id.localFragmentRecyclerView);
        // Outside select mode the tap opens the detail page, which openStarted builds from the
        // intent it started.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();
        MediaDetailActivity detail = AlbumTestSupport.openStarted(MediaDetailActivity.class);
        assertTrue(await(() -> detail.findViewById(R.id.action_more) != null, 5000));

        // more, Delete, then the question's Delete
        detail.findViewById(R.id.action_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        assertTrue("file deleted", await(() -> !gone.exists(), 5000));
        assertTrue(kept.exists());
        // the other shot shows; back on the grid without the deleted one
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_detail_root).getVisibility());
        // Back finishes the detail page; the grid, still held from the main screen, is then
        // checked for two items.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertTrue("grid updated", await(() -> grid.getAdapter().getItemCount() == 2, 5000));
    }

    @Test
    public void aFinishedDownloadGoesUnderItsOwnDay() throws Exception {
        AlbumTestSupport.appStart();
        AlbumCache.getInstance().setSelectMode(false);
        save("Small20231114_221320IMG_0001.JPG", 1700000000000L);
        File older = save("Small20231110_101010IMG_0003.JPG", 1699611010000L);
        MainActivity host = AlbumTestSupport.openPhoneAlbum();
        // Four items: two headers and two cells, the files' times falling on different days.
        assertTrue("grid filled", await(() -> {
            RecyclerView grid = host.findViewById(R.id.localFragmentRecyclerView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4;
        }, 10000));

        // what DownLoadService announces for a file of the older day
        File landed = save("Small20231110_111111IMG_0004.JPG", 1699614671000L);
        // Item 2 of the grouped list is the older day's header (header, newer file, header, older
        // file), so copying its formatDate places the new model under that day.
        MediaModel model = new MediaModel();
        model.setName(landed.getName());
        model.setFileLocalPath(landed.getAbsolutePath());
        model.setCreateDate(landed.lastModified());
        @SuppressWarnings("unchecked")
        AlbumDataManager<MediaModel> phoneAlbum = AlbumDataManager.getInstance(2);
        model.setFormatDate(phoneAlbum.getGroupedAll().get(2).getFormatDate());
        model.setPhotoType(1);
        EventsUtils.sendNormalEvent(new AlbumPhotoEvent(model, 1, 1, false, true));

        // Five items: the new file joins the existing older header instead of adding another one.
        assertTrue("inserted", await(() -> phoneAlbum.getGroupedAll().size() == 5, 10000));
        java.util.List<MediaModel> grouped = phoneAlbum.getGroupedAll();
        assertTrue(grouped.get(2).isCategory());
        // Within the older day the new file, with the later time, comes before the older file.
        assertEquals(landed.getAbsolutePath(), grouped.get(3).getFileLocalPath());
        assertEquals(older.getAbsolutePath(), grouped.get(4).getFileLocalPath());
    }
}

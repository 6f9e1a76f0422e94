/*
 * Checks the group screen (BurstDetailActivity) under Robolectric against a LoopbackCamera. Each
 * test puts files with one shared timestamp on the camera and opens the camera album through
 * AlbumTestSupport. It then goes from the grid cell to the detail page and follows the group link;
 * openGroupDetail and openGroupScreen hold that path. One test downloads a group instead and opens
 * it from the phone album. Listing, deleting and downloading finish asynchronously, so every check
 * polls with await or awaitClock up to a time limit.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ui.BurstDetailActivity;
import com.pelbero.obsbot.ui.MediaDetailActivity;

import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import camerastandin.LoopbackCamera;

/**
 * A camera group shot: the grid shows it once, its detail page opens the group screen, which lists
 * the group's members from the camera (msg 202). Downloaded, the group is one cell of the phone
 * album whose group screen lists the members from its folder.
 */
@RunWith(RobolectricTestRunner.class)
public class BurstDetailTest {

    private LoopbackCamera camera;
    /**
     * Set only by the download test; every other test leaves it null.
     */
    private ServiceController<DownLoadService> service;

    @Before
    public void setUp() throws Exception {
        camera = AlbumTestSupport.startCameraAlbum();
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        // Null unless the test started DownLoadService, so only that test destroys it.
        if (service != null) {
            service.destroy();
        }
        camera.stop();
    }

    @Test
    public void theGroupScreenListsTheMembersOfATimeLapse() throws Exception {
        // Three files with the same second and the TLS_ prefix; the test expects them on one group
        // screen with the timelapse wording of the count.
        for (int i = 1; i <= 3; i++) {
            camera.addFile(1700000200L, "TLS_000" + i + ".JPG", 200);
        }
        // Returns only once the group screen's pager lists all 3 members.
        BurstDetailActivity burst = openGroupScreen(3);
        TextView count = burst.findViewById(R.id.count_text);
        assertEquals(burst.getString(R.string.burst_count_timelapse, 3), count.getText().toString());
    }

    @Test
    public void deletingMoreThanTenMembersGoesOnPastAShotTheCameraKept() throws Exception {
        // Twelve members named SNP_0001 to SNP_0012; addFile returns each one's camera path, used
        // later for protect and exists.
        String[] members = new String[12];
        for (int i = 0; i < members.length; i++) {
            members[i] = camera.addFile(1700000400L, String.format("SNP_%04d.JPG", i + 1), 200);
        }
        BurstDetailActivity burst = openGroupScreen(12);

        // keep the first member: the other 11 go to the camera as 10 and 1; it keeps the second
        burst.onItemClick(0);
        // Protected after the group screen is open, so the camera refuses that one path when the
        // delete reaches it.
        camera.protect(members[1]);
        burst.findViewById(R.id.delete_text).performClick();
        // The confirm button of the latest dialog starts the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_action_button).performClick();

        // members[11] is the twelfth and last member, the lone shot the existing comment places in
        // a second request; its absence shows the delete went on after the camera kept members[1].
        assertTrue("the last member deleted too", await(() -> !camera.exists(members[11]), 10000));
        // Never deleted: the tap on position 0 kept it out of the delete.
        assertTrue(camera.exists(members[0]));
        // Still there because the camera was told to keep it.
        assertTrue(camera.exists(members[1]));
    }

    @Test
    public void aDownloadedGroupOpensFromThePhoneAlbum() throws Exception {
        for (int i = 1; i <= 3; i++) {
            camera.addFile(1700000300L, "SNP_000" + i + ".JPG", 300);
        }
        // the main screen (its Album tab read before the download) below the camera screen
        MainActivity main = AlbumTestSupport.open(MainActivity.class, null);
        android.app.Activity host = AlbumTestSupport.openCameraAlbum();
        // Item count 2 for one group: the group's cell sits at position 1, and position 0 holds
        // another item.
        assertTrue("group listed once", AlbumTestSupport.awaitGrid(host, 2));
        // Select mode, so the tap below selects the cell instead of opening its detail page.
        host.findViewById(R.id.tv_select).performClick();
        RecyclerView cameraGrid = host.findViewById(R.id.localFragmentRecyclerView);
        assertTrue(await(() -> cameraGrid.findViewHolderForAdapterPosition(1) != null, 5000));
        cameraGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();
        await(() -> true, 50);
        host.findViewById(R.id.ib_download).performClick();
        // the small-size option
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
        // Kept in the field so tearDown can destroy the service.
        service = AlbumTestSupport.startedDownloadService();

        // Folder name: the group's seconds times 1000 in milliseconds, formatted with the save
        // prefix, then the first member's name without its extension, SNP_0001.
        String groupName = DateFormater.formatDeviceGMT(1700000300L * 1000, Constants.svaeFilePrefix) + "SNP_0001";
        File folder = new File(DirectoryPath.getDefaultAlbumPath(), groupName);
        assertTrue("members in the group's folder", AlbumTestSupport.awaitClock(() -> {
            String[] names = folder.list();
            // Done only when the folder holds exactly 3 entries and none of them carries
            // ".download" in its name.
            return names != null && names.length == 3 && !String.join(",", names).contains(".download");
        }, 15000));

        // The main screen read its album before the download, so this step checks that it now
        // picks up the new folder.
        main.findViewById(R.id.album_entry_ib).performClick();
        assertTrue("one cell for the group", AlbumTestSupport.awaitGrid(main, 2));
        RecyclerView phoneGrid = main.findViewById(R.id.localFragmentRecyclerView);
        phoneGrid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();

        // A group cell in the phone album opens the group screen directly, without a detail page.
        BurstDetailActivity burst = AlbumTestSupport.openStarted(BurstDetailActivity.class);
        com.pelbero.obsbot.widget.BurstGallery gallery = burst.findViewById(R.id.gallery_large);
        assertTrue("members listed", await(() -> gallery.getmViewPager().getAdapter() != null
                && gallery.getmViewPager().getAdapter().getCount() == 3, 10000));
    }

    @Test
    public void theGroupScreenStopsLoadingWhenTheCameraListsNoMembers() throws Exception {
        // Two files with the same second form one group; the first path is kept for the direct
        // delete.
        String first = camera.addFile(1700000500L, "SNP_0001.JPG", 200);
        camera.addFile(1700000500L, "SNP_0002.JPG", 200);
        MediaDetailActivity detail = openGroupDetail();

        // another phone deletes the group on the camera, which then lists no members of it
        HttpURLConnection delete = (HttpURLConnection) new URL("http://" + camera.host() + "/").openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST carrying the JSON
        // body.
        delete.setDoOutput(true);
        // msg 206 with the first file's path deletes it on the camera without going through the
        // app.
        delete.getOutputStream().write(("{\"msg_id\":206,\"path\":\"" + first + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, delete.getResponseCode());
        // The file is already gone on the camera before the app asks for the group's members.
        assertFalse(camera.exists(first));

        // The group link on the detail page.
        detail.findViewById(R.id.detial_textView).performClick();
        AlbumTestSupport.openStarted(BurstDetailActivity.class);
        // the loading dialog the screen shows while it asks for the members
        Dialog loading = ShadowDialog.getLatestDialog();
        // The newest dialog must be the loading TipDialog.
        assertTrue(loading instanceof com.pelbero.obsbot.widget.TipDialog);
        // Passes only if the screen dismisses the loading dialog within 5 s after an empty member
        // list.
        assertTrue("loading ends", await(() -> !loading.isShowing(), 5000));
    }

    /** The detail page of the camera album's one group, opened from its grid cell. */
    private MediaDetailActivity openGroupDetail() throws Exception {
        android.app.Activity host = AlbumTestSupport.openCameraAlbum();
        // Count 2: one other item at position 0 and the group's single cell at position 1.
        assertTrue("group listed once", AlbumTestSupport.awaitGrid(host, 2));
        RecyclerView grid = host.findViewById(R.id.localFragmentRecyclerView);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();

        MediaDetailActivity detail = AlbumTestSupport.openStarted(MediaDetailActivity.class);
        // Waits until the detail page has laid out the group link.
        assertTrue("group link shown", await(() -> detail.findViewById(R.id.detial_textView) != null, 5000));
        return detail;
    }

    /** The camera album's one group, opened from its grid cell through the detail page's group link. */
    private BurstDetailActivity openGroupScreen(int members) throws Exception {
        openGroupDetail().findViewById(R.id.detial_textView).performClick();

        BurstDetailActivity burst = AlbumTestSupport.openStarted(BurstDetailActivity.class);
        com.pelbero.obsbot.widget.BurstGallery gallery = burst.findViewById(R.id.gallery_large);
        // The pager count must reach exactly the expected number; a larger or smaller list keeps
        // the wait going until it times out.
        assertTrue("members listed", await(() -> gallery.getmViewPager().getAdapter() != null
                && gallery.getmViewPager().getAdapter().getCount() == members, 10000));
        return burst;
    }
}

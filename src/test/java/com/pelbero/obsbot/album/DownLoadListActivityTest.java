/*
 * Checks DownLoadListActivity against a LoopbackCamera. Each test queues CustomMission objects
 * through DownLoadService.startDownloadService and runs the started service under Robolectric. It
 * then waits for RxDownload's mission list under the camera MAC constant, opens the list and
 * clicks buttons on its rows. Each row's state is read from album_item_title, compared with the
 * download_status strings. setUp gives AlbumTestSupport a fresh camera before anything is queued,
 * and tearDown closes what AlbumTestSupport opened before stopping that camera.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static com.pelbero.obsbot.album.AlbumTestSupport.awaitClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.ui.DownLoadListActivity;
import com.pelbero.obsbot.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import camerastandin.LoopbackCamera;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * The download list polls the camera's missions, shows each with its state, removes one on its
 * delete button and resumes a paused one on its action button.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadListActivityTest {

    /**
     * A new camera for every test, started in setUp and stopped in tearDown; the downloads fetch
     * from it.
     */
    private LoopbackCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = LoopbackCamera.start();
        AlbumTestSupport.useCamera(camera);
    }

    @After
    public void tearDown() {
        // Runs before camera.stop(), so screens and services left by the test are closed while the
        // camera still answers.
        AlbumTestSupport.closeAll();
        camera.stop();
    }

    @Test
    public void listsAFailedDownloadAndRemovesIt() throws Exception {
        // No file is added to the camera for this path, so its download ends as Failed, the state
        // whose title this test checks.
        String url = Constants.BASE_SMALL_URL_PREFIX + "/DCIM/1700000000/IMG_0999.JPG";
        // The save name is "Small" joined to the camera file name, and the MAC constant is the key
        // later passed to getAllMission to find this mission.
        Mission mission = new Mission(url, "Small20231114_221320IMG_0999.JPG", DirectoryPath.getDefaultAlbumPath(),
                null, url, Constants.CAMREA_MAC_ADDRESS, 1);
        List<CustomMission> missions = new ArrayList<>();
        missions.add(new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + "/DCIM/1700000000/IMG_0999.JPG"));
        // startDownloadService only sends the start intent and Robolectric does not run services
        // on its own, so the intent is taken from getNextStartedService and given one start
        // command by hand.
        DownLoadService.startDownloadService(RuntimeEnvironment.getApplication(), missions, 1);
        Robolectric.buildService(DownLoadService.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        List<zlc.season.rxdownload3.core.Status> seen = new ArrayList<>();
        // Exactly one mission under the MAC shows the service has taken the queued mission before
        // the test subscribes to it.
        assertTrue(await(() -> RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).blockingGet().size() == 1, 5000));
        // create(mission, false) streams Status updates; each is appended, so the last entry is
        // the current state.
        RxDownload.INSTANCE.create(mission, false).subscribe(seen::add);
        // Up to ten seconds for the last status to become Failed, since the camera cannot serve
        // the URL.
        assertTrue(await(() -> seen.get(seen.size() - 1) instanceof zlc.season.rxdownload3.core.Failed, 10000));

        // setup() takes the activity through create, start and resume, so its polling of missions
        // is under way before the row is looked for.
        ActivityController<DownLoadListActivity> controller = Robolectric.buildActivity(DownLoadListActivity.class).setup();
        DownLoadListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.albumRlv);
        // One row, matching the single queued mission.
        assertTrue("row shown", await(() -> list.getChildCount() == 1, 5000));
        TextView title = list.getChildAt(0).findViewById(R.id.album_item_title);
        assertEquals(activity.getString(R.string.download_status_failed), title.getText().toString());

        // The delete button must remove the mission from RxDownload itself, as the mission list
        // check shows, and the list then falls back to its noDataTv view.
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        assertTrue("mission removed", await(() -> RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).blockingGet().isEmpty(), 5000));
        assertTrue("empty view", await(() -> activity.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE, 5000));
        // Finishes the activity's lifecycle before tearDown stops the camera.
        controller.pause().stop().destroy();
    }

    /**
     * Returns an empty string while the list has no rows, so a polling condition can call it
     * before the adapter fills without reading a missing child.
     */
    private static String title(RecyclerView list) {
        return list.getChildCount() == 0 ? ""
                : ((TextView) list.getChildAt(0).findViewById(R.id.album_item_title)).getText().toString();
    }

    @Test
    public void aPausedDownloadResumesAndFinishes() throws Exception {
        // addFile returns the file's path on the camera, which is joined to the small and
        // thumbnail URL prefixes below; 200_000 is the length the saved file must finally reach.
        String path = camera.addFile(1700000000L, "IMG_0001.JPG", 200_000);
        // the camera sends half of the file, then waits
        camera.hold("/small/", 100_000);
        String url = Constants.BASE_SMALL_URL_PREFIX + path;
        Mission mission = new Mission(url, "Small20231114_221320IMG_0001.JPG", DirectoryPath.getDefaultAlbumPath(),
                null, url, Constants.CAMREA_MAC_ADDRESS, 1);
        List<CustomMission> missions = new ArrayList<>();
        missions.add(new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + path));
        DownLoadService.startDownloadService(RuntimeEnvironment.getApplication(), missions, 1);
        // The controller is kept because the resume later needs a second start command on the same
        // service.
        ServiceController<DownLoadService> service = AlbumTestSupport.startedDownloadService();
        // the list's buttons act while the phone is linked to the camera
        ConnectManager.getInstance().setConnectState(ConnectManager.DeviceConnectState.CONNECTED);
        // The finally block restores the IDEL connect state and destroys the service even when an
        // assertion fails, so no connected state carries into the next test.
        try {
            DownLoadListActivity activity = AlbumTestSupport.open(DownLoadListActivity.class, null);
            RecyclerView list = activity.findViewById(R.id.albumRlv);
            // With the camera holding back the second half, the download cannot finish, so the
            // running title stays long enough to be seen.
            assertTrue("in progress", awaitClock(() -> title(list).equals(activity.getString(R.string.download_status_running)), 10000));
            // On a running row the action button pauses the mission.
            list.getChildAt(0).findViewById(R.id.action_button).performClick();
            assertTrue("paused", awaitClock(() -> title(list).equals(activity.getString(R.string.download_status_paused)), 5000));

            // The held half is let go before the resume, so the resumed download can reach its
            // full length.
            camera.release();
            // On a paused row the same button resumes, which sends a new start to DownLoadService.
            list.getChildAt(0).findViewById(R.id.action_button).performClick();
            // the list subscribes again before the service takes the new start
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            // That new start intent is run as start id 2 on the same service controller, since
            // Robolectric does not deliver it.
            service.withIntent(AlbumTestSupport.nextDownloadServiceStart()).startCommand(0, 2);
            File landed = new File(DirectoryPath.getDefaultAlbumPath(), mission.getSaveName());
            // Completion is judged by the saved file's length equalling all 200_000 bytes, not by
            // a status value.
            assertTrue("finished", awaitClock(() -> landed.length() == 200_000, 15000));
        } finally {
            ConnectManager.getInstance().setConnectState(ConnectManager.DeviceConnectState.IDEL);
            service.destroy();
        }
    }

    @Test
    public void aDoubleTapOnDeleteRemovesOneDownload() throws Exception {
        List<CustomMission> missions = new ArrayList<>();
        List<Mission> failed = new ArrayList<>();
        // Neither name is added to the camera, so both downloads fail; failed keeps the Mission
        // objects to subscribe to below.
        for (String name : new String[]{"IMG_0997.JPG", "IMG_0998.JPG"}) {
            String url = Constants.BASE_SMALL_URL_PREFIX + "/DCIM/1700000000/" + name;
            Mission mission = new Mission(url, "Small20231114_221320" + name, DirectoryPath.getDefaultAlbumPath(),
                    null, url, Constants.CAMREA_MAC_ADDRESS, 1);
            failed.add(mission);
            missions.add(new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + "/DCIM/1700000000/" + name));
        }
        DownLoadService.startDownloadService(RuntimeEnvironment.getApplication(), missions, 1);
        Robolectric.buildService(DownLoadService.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(await(() -> RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).blockingGet().size() == 2, 5000));
        // A CopyOnWriteArrayList lets the status callbacks add entries while await reads its size
        // from the test thread.
        List<zlc.season.rxdownload3.core.Status> ends = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (Mission mission : failed) {
            RxDownload.INSTANCE.create(mission, false).subscribe(status -> {
                // Only Failed statuses are kept, so ends counts ended missions rather than every
                // update; the check below accepts two or more.
                if (status instanceof zlc.season.rxdownload3.core.Failed) {
                    ends.add(status);
                }
            });
        }
        assertTrue("both failed", await(() -> ends.size() >= 2, 10000));

        DownLoadListActivity activity = AlbumTestSupport.open(DownLoadListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.albumRlv);
        assertTrue("rows shown", await(() -> list.getChildCount() == 2, 5000));
        // The same row's view is clicked twice back to back, standing for a double tap on one
        // delete button.
        View delete = list.getChildAt(0).findViewById(R.id.delete_button);
        delete.performClick();
        delete.performClick();

        // Exactly one mission may go: the second click must not remove the other row's mission.
        assertTrue("one mission removed", await(() -> RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).blockingGet().size() == 1, 5000));
        // An always-true condition only gives the list a brief pause before its count is read.
        await(() -> true, 200);
        // The adapter's count is read rather than the child count, so the remaining row counts
        // whether or not it is laid out.
        assertEquals("the other still listed", 1, list.getAdapter().getItemCount());
    }
}

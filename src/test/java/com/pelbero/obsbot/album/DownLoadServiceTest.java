/*
 * Runs DownLoadService against a LoopbackCamera and checks what a download leaves behind: files in
 * the default album folder, rows in the DownLoadCompleteAllTaskDb table, events on the app's event
 * bus, RxDownload's remaining missions and the completion toast. setUp registers the test object
 * on the event bus, so its two subscriber methods gather UpdateDownloadBeanTagEvent and
 * AlbumPhotoEvent into one list the tests count. startService starts the service and keeps its
 * controller for tearDown to destroy.
 */
package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.UpdateDownloadBeanTagEvent;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import camerastandin.LoopbackCamera;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * Downloads from the camera run in DownLoadService: finished files land in the phone album folder,
 * are recorded as done and announced to the grids; a file the camera does not have stays a mission.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    private LoopbackCamera camera;
    private ServiceController<DownLoadService> service;
    /**
     * CopyOnWriteArrayList because POSTING subscribers run on the thread that posts, which need
     * not be the test thread reading this list.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        camera = LoopbackCamera.start();
        AlbumTestSupport.useCamera(camera);
        // Registered before any download starts, so no event from a finished file is missed.
        EventsUtils.registerEvent(this);
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        EventsUtils.unRegisterEvent(this);
        // service stays null when a test fails before startService, so destroy is guarded.
        if (service != null) {
            service.destroy();
        }
        camera.stop();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTag(UpdateDownloadBeanTagEvent event) {
        events.add(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAlbum(AlbumPhotoEvent event) {
        events.add(event);
    }

    /** The mission the camera album builds for a small-size download. */
    private CustomMission smallMission(String cameraPath, String saveName) {
        // The small-size prefix builds both URL arguments and the thumbnail prefix on the same
        // camera path goes into the CustomMission; a saveName of "X.JPG" is saved as "SmallX.JPG".
        String url = Constants.BASE_SMALL_URL_PREFIX + cameraPath;
        Mission mission = new Mission(url, "Small" + saveName, DirectoryPath.getDefaultAlbumPath(), null, url,
                Constants.CAMREA_MAC_ADDRESS, 1);
        return new CustomMission(mission, Constants.BASE_THUM_URL_PREFIX + cameraPath);
    }

    private void startService(List<CustomMission> missions) {
        // The start intent is taken from Robolectric's record of started services and run with
        // start id 1, as Robolectric does not run it on its own.
        DownLoadService.startDownloadService(RuntimeEnvironment.getApplication(), missions, 1);
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
    }

    private List<Mission> missionsLeft() {
        // blockingGet holds the test thread until RxDownload answers, so a polling condition can
        // compare the list directly.
        return RxDownload.INSTANCE.getAllMission(Constants.CAMREA_MAC_ADDRESS).blockingGet();
    }

    @Test
    public void twoDownloadsLandInThePhoneAlbum() throws Exception {
        // Different sizes, so each saved file's length shows a complete copy of its own source.
        String photo = camera.addFile(1700000000L, "IMG_0001.JPG", 50_000);
        String video = camera.addFile(1700000100L, "VID_0002.MP4", 120_000);
        List<CustomMission> missions = new ArrayList<>();
        missions.add(smallMission(photo, "20231114_221320IMG_0001.JPG"));
        missions.add(smallMission(video, "20231114_221500VID_0002.MP4"));

        startService(missions);

        File album = new File(DirectoryPath.getDefaultAlbumPath());
        assertTrue("both files downloaded", await(() -> new File(album, "Small20231114_221320IMG_0001.JPG").length() == 50_000
                && new File(album, "Small20231114_221500VID_0002.MP4").length() == 120_000, 15000));
        assertTrue("missions done", await(() -> missionsLeft().isEmpty(), 10000));
        // With exactly two AlbumPhotoEvents asserted below, the other two or more must be
        // UpdateDownloadBeanTagEvents, the only other type collected.
        assertTrue("grids told", await(() -> events.size() >= 4, 5000));

        // Finished rows are selected by camera.mac(), not by the MAC constant the missions were
        // built with.
        List<DownLoadCompleteAllTaskDb> done = DatabaseManager.getInstance().getDaoSession()
                .getDownLoadCompleteAllTaskDbDao().queryBuilder()
                .where(DownLoadCompleteAllTaskDbDao.Properties.MacAddress.eq(camera.mac())).list();
        assertEquals(2, done.size());
        int albumEvents = 0;
        for (Object e : events) {
            if (e instanceof AlbumPhotoEvent) {
                albumEvents++;
            }
        }
        assertEquals("one album insert per file", 2, albumEvents);
    }

    @Test
    public void aFileTheCameraLacksStaysAFailedMission() throws Exception {
        List<CustomMission> missions = new ArrayList<>();
        // Nothing is added at this camera path, so the camera cannot serve the file.
        missions.add(smallMission("/DCIM/1700000000/IMG_0404.JPG", "20231114_221320IMG_0404.JPG"));

        startService(missions);

        // The service keeps the mission listed, one entry under the MAC.
        assertTrue("mission taken", await(() -> missionsLeft().size() == 1, 5000));
        List<zlc.season.rxdownload3.core.Status> seen = new CopyOnWriteArrayList<>();
        RxDownload.INSTANCE.create(missions.get(0), false).subscribe(seen::add);
        assertTrue("failed", await(() -> !seen.isEmpty()
                && seen.get(seen.size() - 1) instanceof zlc.season.rxdownload3.core.Failed, 10000));
        // A failure leaves the mission in place, writes no file and posts neither collected event
        // type.
        assertEquals(1, missionsLeft().size());
        assertFalse(new File(DirectoryPath.getDefaultAlbumPath(), "Small20231114_221320IMG_0404.JPG").exists());
        assertTrue(events.isEmpty());
    }

    @Test
    public void theLastDownloadShowsTheCompletionToast() throws Exception {
        String photo = camera.addFile(1700000000L, "IMG_0001.JPG", 50_000);
        List<CustomMission> missions = new ArrayList<>();
        missions.add(smallMission(photo, "20231114_221320IMG_0001.JPG"));

        startService(missions);

        // The toast comes with the last download, so it is looked for only after every mission is
        // gone.
        assertTrue("missions done", await(() -> missionsLeft().isEmpty(), 15000));
        String complete = RuntimeEnvironment.getApplication().getString(R.string.popup_album_download_complete);
        // The toast has a custom view whose text is in tv_content_view; a toast with no view never
        // matches.
        assertTrue("completion toast", await(() -> {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null && complete.equals(
                    ((TextView) toast.getView().findViewById(R.id.tv_content_view)).getText().toString());
        }, 5000));
    }
}

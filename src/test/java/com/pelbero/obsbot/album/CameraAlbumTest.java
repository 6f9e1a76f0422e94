package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.ui.MediaDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import camerastandin.LoopbackCamera;

/**
 * The camera album (hosted by the camera screen): pages of 25 from the stand-in camera, more on
 * scrolling to the end, the empty page of a camera without files, and a video's duration (detail
 * page) from the phone album's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    private LoopbackCamera camera;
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

    private void openAlbum() {
        host = AlbumTestSupport.openCameraAlbum();
    }

    private RecyclerView grid() {
        return host.findViewById(R.id.localFragmentRecyclerView);
    }

    private int items() {
        RecyclerView grid = grid();
        return grid == null || grid.getAdapter() == null ? -1 : grid.getAdapter().getItemCount();
    }

    @Test
    public void listsAPageAndLoadsMoreAtTheEnd() throws Exception {
        // 27 shots on one day: a first page of 25, then 2 more
        for (int i = 0; i < 27; i++) {
            camera.addFile(1700000000L + i, String.format("IMG_%04d.JPG", i), 100);
        }
        openAlbum();
        assertTrue("first page", await(() -> items() == 26, 10000));

        // a fling to the end: the grid asks for more when the scroll comes to rest
        RecyclerView grid = grid();
        grid.smoothScrollToPosition(25);
        assertTrue("second page", await(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return items() == 28;
        }, 10000));
    }

    @Test
    public void theLoadMoreCheckOfAListWithoutAGridDoesNothing() {
        com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter<MediaModel> adapter =
                new com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter<>(
                        org.robolectric.RuntimeEnvironment.getApplication(), null,
                        com.pelbero.obsbot.biz.enumtype.AlbumType.ModelType.ALLDATA, true);
        adapter.setOnLoadMoreListener(() -> org.junit.Assert.fail("no grid, no page"), null);
        try {
            adapter.checkLoadMore();
        } finally {
            com.pelbero.obsbot.utils.EventsUtils.unRegisterEvent(adapter);
        }
    }

    @Test
    public void aCameraWithoutFilesShowsTheEmptyPage() throws Exception {
        openAlbum();
        assertTrue("empty page", await(() -> {
            View overlay = host.findViewById(R.id.localFragmentOverlayLayout);
            return overlay != null && overlay.getVisibility() == View.VISIBLE && items() == 0;
        }, 10000));
    }

    @Test
    public void aVideoShowsTheDurationThePhoneAlbumCached() throws Exception {
        camera.addFile(1700000500L, "VID_0500.MP4", 100);
        // the row the phone album writes when it reads the downloaded copy ("Small" taken off)
        String name = DateFormater.formatDeviceGMT(1700000500L * 1000, Constants.svaeFilePrefix) + "VID_0500.MP4";
        AlbumOnLineVideoDuration row = new AlbumOnLineVideoDuration();
        row.setVideoPath(name);
        row.setVideoDurarion(7000);
        DatabaseManager.getInstance().getDaoSession().getAlbumOnLineVideoDurationDao().insertOrReplace(row);

        openAlbum();
        assertTrue("video listed", await(() -> items() == 2 && grid().findViewHolderForAdapterPosition(1) != null, 10000));
        grid().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.media_thumbnail).performClick();
        MediaDetailActivity detail = AlbumTestSupport.openStarted(MediaDetailActivity.class);
        // the detail page takes the duration from the cache for its text and seek bar (the stand-in
        // player then reports its own, 0, once prepared)
        @SuppressWarnings("unchecked")
        AlbumDataManager<MediaModel> cameraAlbum = AlbumDataManager.getInstance(1);
        assertTrue("duration from the cache", await(() -> detail.findViewById(R.id.duration_time) != null
                && cameraAlbum.getAllMedia().get(0).getVideoOriginalDuration() == 7000, 10000));
        assertEquals(DateFormater.dateString(7000, "mm:ss"), cameraAlbum.getAllMedia().get(0).getVideoDuration());
    }
}

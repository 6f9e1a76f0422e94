package com.pelbero.obsbot.album;

import static com.pelbero.obsbot.album.AlbumTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.ui.CameraAlbumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import camerastandin.LoopbackCamera;

/**
 * The camera album (hosted by the camera screen): pages of 25 from the stand-in camera, more on
 * scrolling to the end, and the empty page of a camera without files.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumTest {

    private LoopbackCamera camera;
    private AlbumHostActivity host;

    @Before
    public void setUp() throws Exception {
        camera = LoopbackCamera.start();
        AlbumTestSupport.useCamera(camera);
        CameraAlbumFragment.loadedPageCount = 0;
        AlbumCache.getInstance().setLoaded(false);
    }

    @After
    public void tearDown() {
        AlbumTestSupport.closeAll();
        camera.stop();
    }

    private void openAlbum() {
        host = AlbumTestSupport.open(AlbumHostActivity.class, null);
        host.show(new CameraAlbumFragment());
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
    public void aCameraWithoutFilesShowsTheEmptyPage() throws Exception {
        openAlbum();
        assertTrue("empty page", await(() -> {
            View overlay = host.findViewById(R.id.localFragmentOverlayLayout);
            return overlay != null && overlay.getVisibility() == View.VISIBLE && items() == 0;
        }, 10000));
    }
}

package com.pelbero.obsbot.ui.setting;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Camera option pages against the stand-in camera (stubs/camera/start.sh must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraOptionPagesTest {

    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        CameraLinkSupport.stopLink(syncService);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void photoFormatChangeReachesTheCamera() throws Exception {
        PhotoStorageFormatActivity page = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.st_format_item_list);
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // RAW is the second row and sends 2 with (1, set, 0x60)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(await(() -> DeviceConfigStore.getInstance().getZoomLevel() == 2, 5000));
        assertEquals("02", CameraLinkSupport.standInValue(1, 0x60));
        layout(list);
        View check = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_item_select);
        assertEquals(View.VISIBLE, check.getVisibility());
    }

    @Test
    public void encodingChoiceIsSentAsASingleModeSet() throws Exception {
        VideoEncodingSettingActivity page = Robolectric.buildActivity(VideoEncodingSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_encoding);
        layout(list);
        // H.265 is the second row and sends 1 with (1, set, 128)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(await(() -> DeviceConfigStore.getInstance().getNetworkType() == 1, 5000));
        assertEquals("01", CameraLinkSupport.standInValue(1, 128));
    }
}

package com.pelbero.obsbot.ui.setting;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SD card page against the stand-in camera (stubs/camera/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageTest {

    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        CameraLinkSupport.disconnect();
        CameraLinkSupport.standIn("/standin/reset", "{}");
        CameraLinkSupport.joinCameraWifi();
        syncService = Robolectric.buildService(SyncDeviceStatusService.class).create().startCommand(0, 1);
        CameraLinkSupport.broadcastWifiAndRunConnectService();
        assertTrue("handshake", await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
    }

    @After
    public void disconnect() throws Exception {
        CameraLinkSupport.disconnect();
        syncService.destroy();
    }

    @Test
    public void formatRunsToDone() throws Exception {
        CameraDeviceStorageActivity page = Robolectric.buildActivity(CameraDeviceStorageActivity.class).setup().get();
        TextView used = page.findViewById(2131362905);
        // the stand-in's card: 32 GB, 2 GB used
        assertTrue(await(() -> used.getText().toString().contains("2.00"), 5000));
        page.findViewById(2131362277).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.smart_dialog_confirm_btn).performClick();
        assertTrue(await(() -> used.getText().toString().contains("0.00"), 8000));
        assertTrue(CameraLinkSupport.standInValue(1, 0xF1).startsWith("02"));
    }
}

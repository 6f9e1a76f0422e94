package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.preview.GLESTextureView;
import com.pelbero.obsbot.control.preview.PreviewSizeHolder;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.widget.CameraActionView;
import com.pelbero.obsbot.widget.ConnectionNoticeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.nio.ByteOrder;

/**
 * The camera screen against the stand-in camera (stubs/camera/start.sh must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private ServiceController<SyncDeviceStatusService> syncService;
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void connect() throws Exception {
        CameraLinkSupport.takeCamera();
        CameraLinkSupport.joinCameraWifi();
        // as the main screen does when the phone joins a Wi-Fi: the camera is the network's .1
        Constants.chanHost(Constants.queryDefaultHost());
        syncService = Robolectric.buildService(SyncDeviceStatusService.class).create().startCommand(0, 1);
        CameraLinkSupport.broadcastWifiAndRunConnectService();
        assertTrue("handshake", await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void disconnect() throws Exception {
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            CameraLinkSupport.disconnect();
            if (syncService != null) {
                syncService.destroy();
            }
        } finally {
            CameraLinkSupport.releaseCamera();
        }
    }

    @Test
    public void theHomeDevicePictureOpensTheCameraScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's device picture switched on (HomeFragment -> HomeCallback)
        main.onPowerStateChanged(true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensAndStartsThePreview() throws Exception {
        GLESTextureView preview = activity.findViewById(R.id.preview_view);
        // the system hands the view its surface; the player plays the camera's stream on it
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        assertTrue(await(() -> PreviewSizeHolder.getInstance().getWidth() == 1280, 5000));
        assertEquals(720, PreviewSizeHolder.getInstance().getHeight());
        assertTrue(await(() -> activity.findViewById(R.id.preview_loading).getVisibility() == View.GONE, 3000));
    }

    @Test
    public void aQuickSettingReachesTheCamera() throws Exception {
        String before = CameraLinkSupport.standInValue(1, 0x10);
        activity.findViewById(R.id.camera_function_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ratio = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mirror_button);
        ratio.performClick();
        assertTrue(await(() -> !CameraLinkSupport.standInValue(1, 0x10).equals(before), 5000));
    }

    @Test
    public void theCameraAlbumOpensOverThePreview() throws Exception {
        activity.findViewById(R.id.camera_album_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CameraAlbumFragment.class.getName()).isAdded());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
    }

    @Test
    public void anotherPhoneTakingControlShowsTheNotice() throws Exception {
        // push 0x21: the camera's master is now another phone of the network
        CameraLinkSupport.standInPush(1, 33, hex(java.net.InetAddress.getByName(CameraLinkSupport.NET + ".99").getAddress()));
        assertTrue("notice", await(() -> ShadowDialog.getLatestDialog() instanceof ConnectionNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void noSdCardShowsTheError() throws Exception {
        View error = activity.findViewById(R.id.sd_card_error_layout);
        // status push (1/0x1E0): 38 degrees, every module ready, card in
        CameraLinkSupport.standInPush(1, 0x1E0, status(0x31FL));
        assertTrue(awaitTicking(() -> error.getVisibility() == View.GONE, 5000));
        // the card is taken out; the screen polls the card state every second
        CameraLinkSupport.standInPush(1, 0x1E0, status(0x11FL));
        assertTrue(awaitTicking(() -> error.getVisibility() == View.VISIBLE, 8000));
        assertEquals(activity.getString(R.string.c_no_sd_card),
                ((TextView) activity.findViewById(R.id.sd_card_error_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    private static String status(long bits) {
        return hex(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(38).putLong(bits).putInt(0).array());
    }

    /** Like await, with the main looper's clock moving on, so delayed messages run too. */
    private static boolean awaitTicking(java.util.concurrent.Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    private static int indexOf(CameraModuleType.CameraModel model) {
        int i = 0;
        for (CameraModuleType.CameraModel m : CameraModuleType.getInstance().getModelMap().values()) {
            if (m == model) {
                return i;
            }
            i++;
        }
        return -1;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}

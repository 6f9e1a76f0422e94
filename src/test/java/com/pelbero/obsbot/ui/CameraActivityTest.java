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
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.widget.CameraActionView;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.HandTrackEvent;
import com.pelbero.obsbot.events.ShowCarAdjustCalibrationEvent;
import com.pelbero.obsbot.widget.BeautySelectDialog;
import com.pelbero.obsbot.widget.CbHandleDialog;
import com.pelbero.obsbot.widget.LaunchpadDialog;
import com.pelbero.obsbot.widget.RockerControlDialog;
import com.pelbero.obsbot.widget.StepControlDialog;
import org.robolectric.shadows.ShadowDialog;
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
        // the shutter's repeat guard keeps its last press in a static; each test's clock starts anew
        java.lang.reflect.Field last = JudgeDaoubleUtils.class.getDeclaredField("lastDirectionTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        SystemClock.sleep(1000);
        // an earlier test's camera state (work mode, a recording) lives on in these singletons
        // and in the sticky record event; a new screen starts from what the camera reports
        for (Class<?> singleton : new Class<?>[]{CameraStatusManager.class, CameraModuleType.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        EventsUtils.getEventBus().removeStickyEvent(NormalRecordEvent.class);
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
            CameraLinkSupport.stopLink(syncService);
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
    public void theShutterTakesAPhotoAndTheScreenShowsIt() throws Exception {
        // the camera's work mode (photo, single shot) reaches the screen
        assertTrue(await(() -> CameraStatusManager.getInstance().getCurrentStatus()
                == CameraStatusManager.CameraStatus.SINGLESHOT, 5000));
        View album = activity.findViewById(R.id.camera_album_button);
        activity.getShutterButton().performClick();
        // the camera files the photo and pushes its path; the album button shows it
        assertTrue(await(() -> album.getTag() != null, 5000));
        String path = (String) album.getTag();
        assertTrue(path, path.matches(".*/DCIM/\\d+/IMG_\\d+\\.JPG"));
    }

    @Test
    public void switchingToVideoAndRecordingShowsTheRecordTimer() throws Exception {
        assertTrue(await(() -> CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA, 5000));
        CameraActionView pager = activity.getCameraActionView();
        pager.setCurrentItem(indexOf(CameraModuleType.CameraModel.VIDEO), false);
        // the camera takes the video mode (1/0x00 = 1, normal)
        assertTrue(await(() -> CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.VIDEO, 5000));
        assertEquals("0100", CameraLinkSupport.standInValue(1, 0x00));
        assertTrue(await(() -> CameraStatusManager.getInstance().getCurrentStatus()
                == CameraStatusManager.CameraStatus.NORMALRECORD, 5000));
        // the shutter starts recording; the camera's status push says it records
        SystemClock.sleep(400);
        activity.getShutterButton().performClick();
        TextView timer = activity.findViewById(R.id.portrait_record_time_tv);
        assertTrue(await(() -> timer.getVisibility() == View.VISIBLE, 5000));
        // the timer counts on each second
        assertTrue(await(() -> timer.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"), 3000));
        String first = timer.getText().toString();
        assertTrue(await(() -> !timer.getText().toString().equals(first), 3000));
        // the shutter again stops it; the timer goes
        SystemClock.sleep(400);
        activity.getShutterButton().performClick();
        assertTrue(await(() -> timer.getVisibility() == View.GONE, 5000));
        assertFalse(CameraStatusManager.getInstance().isRecording());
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

    @Test
    public void aLongPressOnThePreviewOpensTheJoystickWhoseStopTheCameraTakes() throws Exception {
        View preview = activity.findViewById(R.id.preview_view);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // held for 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof RockerControlDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        // the stick pushed left and let go: the stop (0x51) goes out and the camera's answer
        // hands control back
        CameraStatus.getInstance().setControlState((byte) 0);
        View rocker = ShadowDialog.getLatestDialog().findViewById(R.id.item_gimbal);
        t = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, rocker.getHeight() / 2f, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 0, rocker.getHeight() / 2f, 0));
        assertTrue(await(() -> CameraStatus.getInstance().getControlState() == 1, 5000));
    }

    @Test
    public void theCbButtonOpensTheHandlePanelWithItsActions() throws Exception {
        activity.getCbCreationIbtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CbHandleDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView handles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_handle);
        assertEquals(16, handles.getAdapter().getItemCount());
    }

    @Test
    public void customHandTrackingOpensTheLaunchPadOverThePreview() throws Exception {
        // the video settings' hand-track row posts this
        EventsUtils.sendNormalEvent(new HandTrackEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LaunchpadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, activity.getCameraActionView().getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getCameraActionView().getVisibility());
    }

    @Test
    public void carControlAttachesItsPanelAndAModeReachesTheBase() throws Exception {
        // the video settings' car row posts this
        EventsUtils.sendNormalEvent(new CarControlEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCarControlHelper().isAttached());
        CarStatusManager.getInstance().setCarMode((byte) 0);
        // the mode popup: "fast" (mode 2); the base takes it
        activity.findViewById(R.id.device_for_vip).performClick();
        activity.getCarControlHelper().getModePopup().getContentView().findViewById(R.id.device_contoller_fast).performClick();
        assertTrue(await(() -> CarStatusManager.getInstance().getCarMode() == 2, 5000));
        // the jog calibration the camera settings ask for
        EventsUtils.sendNormalEvent(new ShowCarAdjustCalibrationEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StepControlDialog);
        EventsUtils.sendNormalEvent(new CarControlEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getCarControlHelper().isAttached());
    }

    @Test
    public void theScreenInstallsThePreviewFilters() throws Exception {
        // key 0 is "no filter", then the fourteen fx packages of the editing engine
        assertEquals(15, PreviewBeautyUtils.videoFxHashMap.size());
        BeautySelectDialog beauty = new BeautySelectDialog(activity, R.style.CameraDialog);
        beauty.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = beauty.findViewById(R.id.beautys_rv);
        assertEquals(15, filters.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.getCameraActionView().getVisibility());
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

/*
 * Tests CameraActivity end to end against a camera reached over the network through
 * CameraLinkSupport. connect resets the static state left by earlier tests, takes the camera,
 * joins its Wi-Fi and starts SyncDeviceStatusService and the connect flow. It builds the activity
 * only after the handshake. disconnect tears down the activity and the link and releases the
 * camera even if teardown throws. Each test taps views or dispatches touch events, then polls with
 * await or awaitTicking until the camera's state, a value recorded on the camera or the screen
 * reflects the change. The private helpers open the settings dialogs, find rows by their shown
 * text and build drags.
 */
package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.preview.GLESTextureView;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.control.preview.PreviewSizeHolder;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.ShowCarAdjustCalibrationEvent;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.widget.AssistSettingDialog;
import com.pelbero.obsbot.widget.BeautySelectDialog;
import com.pelbero.obsbot.widget.CameraActionView;
import com.pelbero.obsbot.widget.CameraPhotoDialog;
import com.pelbero.obsbot.widget.CarDirectionControl;
import com.pelbero.obsbot.widget.CbHandleDialog;
import com.pelbero.obsbot.widget.ConnectionNoticeDialog;
import com.pelbero.obsbot.widget.ExposeSettingDialog;
import com.pelbero.obsbot.widget.IosSwitch;
import com.pelbero.obsbot.widget.LaunchpadDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog2;
import com.pelbero.obsbot.widget.RockerControlDialog;
import com.pelbero.obsbot.widget.StepControlDialog;
import com.pelbero.obsbot.widget.VideoParamsDialog;
import com.pelbero.obsbot.widget.ZoomSettingsDialog;
import com.pelbero.obsbot.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/**
 * The camera screen against the stand-in camera (stubs/camera/start.sh must be running).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Built in connect and handed to stopLink in disconnect.
     */
    private ServiceController<SyncDeviceStatusService> syncService;
    /**
     * Stays null if connect fails before the activity is built, which disconnect checks.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    @Before
    public void connect() throws Exception {
        // the shutter's repeat guard keeps its last press in a static; each test's clock starts anew
        java.lang.reflect.Field last = JudgeDaoubleUtils.class.getDeclaredField("lastDirectionTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // Moves SystemClock one second past the reset, so the test's first shutter press is not
        // taken as a repeat.
        SystemClock.sleep(1000);
        // an earlier test's camera state (work mode, a recording) lives on in these singletons
        // and in the sticky record event; a new screen starts from what the camera reports
        for (Class<?> singleton : new Class<?>[]{CameraStatusManager.class, CameraModuleType.class}) {
            // Clears each class's static field named instance. Both classes must keep that field
            // name, or getDeclaredField throws.
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        EventsUtils.getEventBus().removeStickyEvent(NormalRecordEvent.class);
        // Paired with releaseCamera in disconnect's finally block.
        CameraLinkSupport.takeCamera();
        CameraLinkSupport.joinCameraWifi();
        // as the main screen does when the phone joins a Wi-Fi: the camera is the network's .1
        Constants.chanHost(Constants.queryDefaultHost());
        // The sync service is started before the connect flow runs.
        syncService = Robolectric.buildService(SyncDeviceStatusService.class).create().startCommand(0, 1);
        CameraLinkSupport.broadcastWifiAndRunConnectService();
        // Waits up to ten seconds for the channel. The activity is built only afterwards, so it
        // opens on a connected camera.
        assertTrue("handshake", await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void disconnect() throws Exception {
        // The activity and the link are stopped first. releaseCamera runs in finally, even if
        // either of them throws.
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
    public void opensAndStartsThePreview() throws Exception {
        GLESTextureView preview = activity.findViewById(R.id.preview_view);
        // the system hands the view its surface; the player plays the camera's stream on it
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        // Waits until PreviewSizeHolder reports the 1280 width passed to the surface callback. The
        // height is checked once the width has arrived.
        assertTrue(await(() -> PreviewSizeHolder.getInstance().getWidth() == 1280, 5000));
        assertEquals(720, PreviewSizeHolder.getInstance().getHeight());
        // The loading indicator must be gone within three seconds once the preview has started.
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
        // Any path prefix is accepted, for example .../DCIM/100/IMG_0001.JPG.
        assertTrue(path, path.matches(".*/DCIM/\\d+/IMG_\\d+\\.JPG"));
    }

    @Test
    public void switchingToVideoAndRecordingShowsTheRecordTimer() throws Exception {
        assertTrue(await(() -> CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA, 5000));
        CameraActionView pager = activity.getCameraActionView();
        // The pager index comes from indexOf, the position of VIDEO in the camera's model map.
        pager.setCurrentItem(indexOf(CameraModuleType.CameraModel.VIDEO), false);
        // the camera takes the video mode (1/0x00 = 1, normal)
        assertTrue(await(() -> CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.VIDEO, 5000));
        // Values are read back as hex strings, two digits per byte.
        assertEquals("0100", CameraLinkSupport.standInValue(1, 0x00));
        assertTrue(await(() -> CameraStatusManager.getInstance().getCurrentStatus()
                == CameraStatusManager.CameraStatus.NORMALRECORD, 5000));
        // the shutter starts recording; the camera's status push says it records
        SystemClock.sleep(400);
        // The shutter press uses the same 400 ms gap on SystemClock that startRecording uses.
        activity.getShutterButton().performClick();
        TextView timer = activity.findViewById(R.id.portrait_record_time_tv);
        assertTrue(await(() -> timer.getVisibility() == View.VISIBLE, 5000));
        // a new recording counts from 00:00 (the camera's own record time), on each second
        assertTrue(await(() -> timer.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"), 3000));
        String first = timer.getText().toString();
        // The first reading falls within the first ten seconds: 00:00:0 and one more digit.
        assertTrue(first, first.startsWith("00:00:0"));
        // The text must change within three seconds, which shows that the timer ticks.
        assertTrue(await(() -> !timer.getText().toString().equals(first), 3000));
        // the shutter again stops it; the timer goes
        SystemClock.sleep(400);
        activity.getShutterButton().performClick();
        assertTrue(await(() -> timer.getVisibility() == View.GONE, 5000));
        // Checked right after the timer hides, without a further wait.
        assertFalse(CameraStatusManager.getInstance().isRecording());
    }

    @Test
    public void aQuickSettingReachesTheCamera() throws Exception {
        // The value before the tap. The test passes on any change, not on a particular value.
        String before = CameraLinkSupport.standInValue(1, 0x10);
        activity.findViewById(R.id.camera_function_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the panel opened by the function button.
        View ratio = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.mirror_button);
        ratio.performClick();
        assertTrue(await(() -> !CameraLinkSupport.standInValue(1, 0x10).equals(before), 5000));
    }

    @Test
    public void aMirrorCloseTheCameraLeavesUnansweredKeepsTheMirrorOn() throws Exception {
        toVideoMode();
        View mirror = openFunctionPanel().findViewById(R.id.mirror_button);
        mirror.performClick();
        // Mirror on is confirmed through CameraStatus once the camera has answered.
        assertTrue(await(() -> CameraStatus.getInstance().getMirrorState() == 1, 5000));
        // the camera does not answer the close, so its mirror stays on
        CameraLinkSupport.standIn("/standin/silent", "{\"on\":true}");
        mirror.performClick();
        // assertFalse on a ten-second wait: the state must stay 1 for the whole period, so this
        // test takes at least ten seconds.
        assertFalse(await(() -> CameraStatus.getInstance().getMirrorState() != 1, 10000));
    }

    @Test
    public void theCameraAlbumOpensOverThePreview() throws Exception {
        activity.findViewById(R.id.camera_album_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The album is a fragment tagged with its class name, and the control panel is hidden
        // while it shows.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CameraAlbumFragment.class.getName()).isAdded());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
    }

    @Test
    public void anotherPhoneTakingControlShowsTheNotice() throws Exception {
        // push 0x21: the camera's master is now another phone of the network
        CameraLinkSupport.standInPush(1, 33, hex(java.net.InetAddress.getByName(CameraLinkSupport.NET + ".99").getAddress()));
        // Both the dialog type and isShowing must hold.
        assertTrue("notice", await(() -> ShadowDialog.getLatestDialog() instanceof ConnectionNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void noSdCardShowsTheError() throws Exception {
        View error = activity.findViewById(R.id.sd_card_error_layout);
        // the camera's own status follows the handshake 100 ms later (card in); a push sent
        // before it would be overtaken by it
        assertTrue(await(() -> CameraStatusManager.getInstance().isTFCardInsert(), 5000));
        // status push (1/0x1E0): 38 degrees, every module ready, card in
        CameraLinkSupport.standInPush(1, 0x1E0, status(0x31FL));
        // awaitTicking rather than await, so the screen's one-second card poll comes due on the
        // looper clock.
        assertTrue(awaitTicking(() -> error.getVisibility() == View.GONE, 5000));
        // the card is taken out; the screen polls the card state every second
        CameraLinkSupport.standInPush(1, 0x1E0, status(0x11FL));
        // Eight seconds, so that several card polls fall inside the wait.
        assertTrue(awaitTicking(() -> error.getVisibility() == View.VISIBLE, 8000));
        assertEquals(activity.getString(R.string.c_no_sd_card),
                ((TextView) activity.findViewById(R.id.sd_card_error_title)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLongPressOnThePreviewOpensTheJoystickWhoseStopTheCameraTakes() throws Exception {
        Dialog joystick = holdPreviewForJoystick();
        // the stick pushed left and let go: the stop (0x51) goes out and the camera's answer
        // hands control back
        CameraStatus.getInstance().setControlState((byte) 0);
        View rocker = joystick.findViewById(R.id.item_gimbal);
        long t = SystemClock.uptimeMillis();
        // Down and up at the rocker's left edge and middle height, 300 ms apart, with no move
        // event in between.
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
        // Sixteen handle actions in the panel's adapter.
        assertEquals(16, handles.getAdapter().getItemCount());
        // findText sees only laid-out, visible views, so an action scrolled out of the list would
        // not be found.
        assertNotNull(findText(handles, "Tilt right"));
    }

    @Test
    @Config(qualifiers = "land")
    public void theVideoSettingsHandTrackRowOpensTheLaunchPadOverThePreview() throws Exception {
        // the row is offered in landscape, with smart mode on
        openSmartVideoSettings();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.params_select_recycler), activity.getString(R.string.custom_hand_track));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LaunchpadDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The action view hides while the launch pad shows and comes back once the pad is
        // dismissed.
        assertEquals(View.INVISIBLE, activity.getCameraActionView().getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.getCameraActionView().getVisibility());
    }

    @Test
    public void theVideoSettingsCarRowAttachesTheCarPanelAndAModeReachesTheBase() throws Exception {
        openCarPanel();
        assertTrue(activity.getCarControlHelper().isAttached());
        // Car mode is set to 0 locally first, so a reading of 2 can come only from the base's
        // reply.
        CarStatusManager.getInstance().setCarMode((byte) 0);
        // the mode popup: "fast" (mode 2); the base takes it
        activity.findViewById(R.id.device_for_vip).performClick();
        // The popup's content is reached through the helper, not through the activity's view tree.
        activity.getCarControlHelper().getModePopup().getContentView().findViewById(R.id.device_contoller_fast).performClick();
        assertTrue(await(() -> CarStatusManager.getInstance().getCarMode() == 2, 5000));
        // the jog calibration the camera settings ask for
        EventsUtils.sendNormalEvent(new ShowCarAdjustCalibrationEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StepControlDialog);
        // CarControlEvent(false) detaches the car panel.
        EventsUtils.sendNormalEvent(new CarControlEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getCarControlHelper().isAttached());
    }

    @Test
    public void aCancelledSteerOnTheCarPanelCentresTheSteeringAtTheBase() throws Exception {
        openCarPanel();
        ViewGroup root = activity.findViewById(R.id.root);
        View pad = null;
        // Searches only the root's direct children for the pad. If more than one matches, the last
        // one is used.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof CarDirectionControl) {
                pad = root.getChildAt(i);
            }
        }
        // the base's status poll paused, so the steer the base acknowledged stays readable; the
        // pad pushed aside, then the gesture taken away (a parent scrolling): the base takes 0
        CarStatusManager.getInstance().stopCycleTask();
        // A real 1.5 s sleep, then the looper is drained, before the touch sequence starts.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 12, 0));
        // Moves 68 px to the right, from (12,12) to (80,12).
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 12, 0));
        // A non-zero distance shows that the base took the steer before the cancel is sent.
        assertTrue(await(() -> CarStatusManager.getInstance().getCarDistance() != 0, 5000));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 80, 12, 0));
        assertTrue(await(() -> CarStatusManager.getInstance().getCarDistance() == 0, 3000));
        // The status poll is started again at the end.
        CarStatusManager.getInstance().startCycleTask();
    }

    @Test
    public void theScreenInstallsThePreviewFilters() throws Exception {
        // key 0 is "no filter", then the fourteen fx packages of the editing engine
        assertEquals(15, PreviewBeautyUtils.videoFxHashMap.size());
        // The dialog is built and shown directly rather than through the screen's button.
        BeautySelectDialog beauty = new BeautySelectDialog(activity, R.style.CameraDialog);
        beauty.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = beauty.findViewById(R.id.beautys_rv);
        assertEquals(15, filters.getAdapter().getItemCount());
        // The action view is hidden while the beauty dialog is up.
        assertEquals(View.INVISIBLE, activity.getCameraActionView().getVisibility());
    }

    @Test
    public void theZoomSettingsDialogListsTheZoomModes() throws Exception {
        ZoomSettingsDialog zoom = DialogManager.showCameraVideoComposeRectDialog(activity, R.style.CameraDialog);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = zoom.findViewById(R.id.video_sniper_recycler_view);
        // Only the presence of the manual zoom row is checked.
        assertNotNull(findText(rows, activity.getString(R.string.task_track_camera_manual_zoom)));
    }

    @Test
    @Config(qualifiers = "land")
    public void theCompositionPanelDrawsItsGridOverThePreview() throws Exception {
        EventsUtils.sendNormalEvent(new CompositionPictureEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.composition_control_view);
        // Draws into a bitmap of the panel's size. The test passes as long as drawing does not
        // throw.
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "land")
    public void aCompositionDragUpFromBelowTheCentreTiltsUp() throws Exception {
        // the composition panel, as its settings row shows it; a finger down low moves up
        EventsUtils.sendNormalEvent(new CompositionPictureEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.composition_control_view);
        float x = panel.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the height and moves to 70%. On a 1000 px tall panel, for
        // example, that is from y 900 to y 700.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, panel.getHeight() * 0.9f, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, panel.getHeight() * 0.7f, 0));
        assertTrue(await(() -> CameraStatus.getInstance().getYOffset() < 0, 8000));
        // Lifted only after the check, so the offset is asserted while the finger is still down.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, panel.getHeight() * 0.7f, 0));
    }

    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCompositionGridSplitsAShorterPreviewIntoThirds() throws Exception {
        // the 16:9 stream fits the landscape screen's width, so the preview is shorter than the panel
        GLESTextureView preview = activity.findViewById(R.id.preview_view);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        View screen = activity.findViewById(R.id.view_group);
        // awaitTicking lets layout work posted on the looper run while it waits. The preview must
        // be more than 6 px shorter than the screen view.
        assertTrue(awaitTicking(() -> preview.getHeight() > 0 && preview.getHeight() < screen.getHeight() - 6, 5000));
        EventsUtils.sendNormalEvent(new CompositionPictureEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.composition_control_view);
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        // the upper third line of the preview, in the middle of its left column
        int x = (panel.getWidth() - preview.getWidth()) / 2 + preview.getWidth() / 6;
        int y = (panel.getHeight() - preview.getHeight()) / 2 + preview.getHeight() / 3;
        int alpha = 0;
        // Checks the three rows around y and keeps the highest alpha, the top byte of the ARGB
        // pixel, so a line one pixel off still counts.
        for (int row = y - 1; row <= y + 1; row++) {
            alpha = Math.max(alpha, drawn.getPixel(x, row) >>> 24);
        }
        assertTrue("no line at y " + y, alpha > 0);
    }

    @Test
    public void photoSettingsOpenTheAdvancedListWhoseGridsShowTheGrid() throws Exception {
        Dialog assist = openAssistList();
        // The grids switch must make the nine-cell grid view visible on the screen.
        clickSwitch(assist.findViewById(R.id.record_setting_recycler_view), activity.getString(R.string.grids));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_nine_view).getVisibility());
    }

    @Test
    public void theAeLockSwitchReachesTheCamera() throws Exception {
        Dialog assist = openAssistList();
        clickSwitch(assist.findViewById(R.id.record_setting_recycler_view), activity.getString(R.string.ae_lock));
        // 1/0x76: 1 locks the exposure
        assertTrue(await(() -> "01".equals(CameraLinkSupport.standInValue(1, 0x76)), 5000));
    }

    @Test
    public void theExposureDialogSendsTheChosenModeToTheCamera() throws Exception {
        Dialog list = openAdvancedList();
        // The exposure row opens ExposeSettingDialog.
        clickRow(list.findViewById(R.id.hidden_content_recycle), activity.getString(R.string.exposure));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExposeSettingDialog);
        // a pull down on the P/S/M strip moves P to S; the camera takes the mode (1/0x67)
        View modes = ShadowDialog.getLatestDialog().findViewById(R.id.exposeTypeView);
        long t = SystemClock.uptimeMillis();
        // A 390 px pull down on the strip, followed by 400 ms of looper time for the animations.
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        modes.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(await(() -> "01".equals(CameraLinkSupport.standInValue(1, 0x67)), 5000));
    }

    @Test
    public void anMShutterSpeedIsShownOnTheSAndMWheels() throws Exception {
        Dialog list = openAdvancedList();
        clickRow(list.findViewById(R.id.hidden_content_recycle), activity.getString(R.string.exposure));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog expose = ShadowDialog.getLatestDialog();
        View modes = expose.findViewById(R.id.exposeTypeView);
        WheelView shutter = expose.findViewById(R.id.shutter_speed_s);
        // two pulls down: P, S, M
        drag(modes, 10, 400);
        drag(modes, 10, 400);
        // M's wheel one row up: 1/5000, sent as shutter index 2 (1/0x6E)
        float row = 16 * 2.2f * activity.getResources().getDisplayMetrics().density;
        drag(shutter, 200, 200 - row);
        assertTrue(await(() -> "02".equals(CameraLinkSupport.standInValue(1, 0x6E)), 5000));
        // the reply stores it (manualShutterIndex one lower, as M's wheel position)
        assertTrue(await(() -> DeviceConfigStore.getInstance().getManualShutterIndex() == 1, 5000));
        // S (a pull up) and M again show that speed
        drag(modes, 400, 10);
        // Checked right after drag's 400 ms of looper time, without a wait.
        assertEquals("1/5000", shutter.getSelectedItem());
        drag(modes, 10, 400);
        assertEquals("1/5000", shutter.getSelectedItem());
    }

    @Test
    public void theDelayButtonCyclesThreeAndTenSeconds() throws Exception {
        TextView label = activity.getDelayCountText();
        // The delay starts at 0, and each press moves it on: 0 to 3 to 10 seconds.
        assertTrue(await(() -> DeviceConfigStore.getInstance().getDelayTime() == 0, 5000));
        View delay = openFunctionPanel().findViewById(R.id.delay_button);
        delay.performClick();
        assertTrue(await(() -> "3".equals(label.getText().toString()) && label.getVisibility() == View.VISIBLE, 5000));
        // 3 seconds is recorded on the camera as 02 under 1/0x11, and 10 seconds as 04.
        assertEquals("02", CameraLinkSupport.standInValue(1, 0x11));
        delay.performClick();
        assertTrue(await(() -> "10".equals(label.getText().toString()), 5000));
        assertEquals("04", CameraLinkSupport.standInValue(1, 0x11));
    }

    @Test
    public void aSelfTimedShotCountsDownThenFilesOnePhoto() throws Exception {
        assertTrue(await(() -> CameraStatusManager.getInstance().getCurrentStatus()
                == CameraStatusManager.CameraStatus.SINGLESHOT && DeviceConfigStore.getInstance().getDelayTime() == 0, 5000));
        openFunctionPanel().findViewById(R.id.delay_button).performClick();
        // The 3-second delay is confirmed on the camera before the shot.
        assertTrue(await(() -> "02".equals(CameraLinkSupport.standInValue(1, 0x11)), 5000));
        View album = activity.findViewById(R.id.camera_album_button);
        activity.getShutterButton().performClick();
        // the camera counts 3, 2, 1 in its status push, then files the photo
        TextView label = activity.getDelayCountText();
        // A 2 on the label shows the countdown is running. The album tag must still be empty at
        // that point, then get set once the photo is filed.
        assertTrue(await(() -> "2".equals(label.getText().toString()), 4000));
        assertNull(album.getTag());
        assertTrue(await(() -> album.getTag() != null, 5000));
        // The count label is hidden once the photo has been filed.
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void theJoystickZoomBarReachesTheCameraAndItsZoomTheLabel() throws Exception {
        // the bar at 3/5 of its height: 2.5x; the camera reports the change (122) and its zoom (75)
        View bar = holdPreviewForJoystick().findViewById(R.id.zoom_seek_bar);
        long t = SystemClock.uptimeMillis();
        // 0.4 of the height from the top is 3/5 from the bottom. Only an ACTION_UP is sent.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, bar.getHeight() * 0.4f, 0));
        TextView zoom = (TextView) activity.getZoomText();
        assertTrue(await(() -> "2.5x".equals(zoom.getText().toString()), 5000));
    }

    @Test
    public void aStillWhileRecordingLandsOnTheCard() throws Exception {
        startRecording();
        View still = activity.findViewById(R.id.take_photo_in_record_ibtn);
        // The still button shows only once recording has started.
        assertTrue(await(() -> still.getVisibility() == View.VISIBLE, 5000));
        View album = activity.findViewById(R.id.camera_album_button);
        still.performClick();
        assertTrue(await(() -> album.getTag() != null, 5000));
        assertTrue((String) album.getTag(), ((String) album.getTag()).matches(".*/DCIM/\\d+/IMG_\\d+\\.JPG"));
        // Recording must still be on after the still.
        assertTrue(CameraStatusManager.getInstance().isRecording());
    }

    @Test
    public void choosingAPersonShowsTheBoxToDragOntoThem() throws Exception {
        activity.findViewById(R.id.choice_people_ibtn).performClick();
        View box = activity.findViewById(R.id.drag_select_track_box);
        // The box appears after the person button is tapped.
        assertTrue(await(() -> box.getVisibility() == View.VISIBLE, 5000));
        // let go over a person: the box goes
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Lifted 50 px to the right of and 80 px below the point where it went down.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 180, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void thePhotoOperationsSmartShotRowOpensTheSmartPhotoList() throws Exception {
        activity.findViewById(R.id.camera_operation_ib).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog operations = ShadowDialog.getLatestDialog();
        assertTrue(operations instanceof PhotoSelectDialog);
        RecyclerView rows = operations.findViewById(R.id.record_setting_recycler_view);
        // Taps the first toggle_switch in depth-first order, which is the smart shot row's switch.
        rows.findViewById(R.id.toggle_switch).performClick();
        // the camera takes smart shot; its settings row comes in below
        String settings = activity.getString(R.string.c_smart_shot_settings);
        // The settings row appears only after the camera takes smart shot, so it is polled for.
        assertTrue(await(() -> findText(rows, settings) != null, 5000));
        clickRow(rows, settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoSelectDialog2);
        RecyclerView smart = ShadowDialog.getLatestDialog().findViewById(R.id.params_select_recycler);
        // The smart photo list must have laid-out rows.
        assertTrue(smart.getChildCount() > 0);
    }

    /**
     * Opens the camera settings dialog and asserts that it is CameraPhotoDialog.
     */
    private Dialog openAdvancedList() {
        activity.findViewById(R.id.camera_settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CameraPhotoDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Scrolls to the last row so the assist_focus row is laid out before findText searches for it,
     * then taps it.
     */
    private Dialog openAssistList() {
        RecyclerView rows = openAdvancedList().findViewById(R.id.hidden_content_recycle);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(rows, activity.getString(R.string.assist_focus));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AssistSettingDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the latest dialog without checking its type.
     */
    private Dialog openFunctionPanel() {
        activity.findViewById(R.id.camera_function_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Video mode, settings, smart mode switched on: the smart rows are listed. */
    private void openSmartVideoSettings() throws Exception {
        toVideoMode();
        activity.findViewById(R.id.camera_settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoParamsDialog);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.params_select_recycler);
        clickSwitch(rows, activity.getString(R.string.camera_params_smart_mode));
        String track = activity.getString(R.string.gimbal_track_speek);
        // The tracking speed row appears once smart mode is on, so its text shows that the switch
        // took effect.
        assertTrue(await(() -> findText(rows, track) != null, 5000));
    }

    /** The smart video dialog's car row; it is offered once the base answers the car poll. */
    private void openCarPanel() throws Exception {
        // Up to eight seconds for the base's poll to report a car.
        assertTrue(await(() -> CarStatusManager.getInstance().isCarExited(), 8000));
        openSmartVideoSettings();
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.params_select_recycler), activity.getString(R.string.track_car));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for photo mode, pages to video, then waits until the camera reports normal record
     * status.
     */
    private void toVideoMode() throws Exception {
        assertTrue(await(() -> CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA, 5000));
        activity.getCameraActionView().setCurrentItem(indexOf(CameraModuleType.CameraModel.VIDEO), false);
        assertTrue(await(() -> CameraStatusManager.getInstance().getCurrentStatus()
                == CameraStatusManager.CameraStatus.NORMALRECORD, 5000));
    }

    /** The preview held (the long press takes 600 ms) opens the gimbal joystick. */
    private Dialog holdPreviewForJoystick() throws Exception {
        View preview = activity.findViewById(R.id.preview_view);
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // 700 ms of looper time passes the 600 ms long press with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof RockerControlDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Switches to video mode and presses the shutter after a 400 ms gap, then waits for
     * isRecording.
     */
    private void startRecording() throws Exception {
        toVideoMode();
        SystemClock.sleep(400);
        activity.getShutterButton().performClick();
        assertTrue(await(() -> CameraStatusManager.getInstance().isRecording(), 5000));
    }

    /** A finger put down at y1, moved to y2 and lifted; then the 300 ms animations run. */
    private static void drag(View v, float y1, float y2) {
        // All three events share the down time t, and x stays at 10.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps the row that shows the text, as a finger on its label would. */
    private static void clickRow(RecyclerView rows, String text) {
        // Climbs the parents of the label until one is clickable, then taps that one.
        View v = findText(rows, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps the switch in the row that shows the text. */
    private static void clickSwitch(RecyclerView rows, String text) {
        // Climbs to the row, the list's direct child, then taps the first IosSwitch among its
        // touchable views and drains the looper.
        View v = findText(rows, text);
        assertNotNull(text, v);
        while (v.getParent() != rows) {
            v = (View) v.getParent();
        }
        for (View s : v.getTouchables()) {
            if (s instanceof IosSwitch) {
                s.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no switch in row " + text);
    }

    /**
     * Depth-first search for a visible TextView with exactly this text. A hidden view hides its
     * whole subtree. Returns the first match or null.
     */
    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A 16-byte little-endian payload, hex encoded: int 38, the 8-byte bit field, then int 0. For
     * bits 0x31F it gives 260000001f0300000000000000000000.
     */
    private static String status(long bits) {
        return hex(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(38).putLong(bits).putInt(0).array());
    }

    /** Like await, with the main looper's clock moving on, so delayed messages run too. */
    private static boolean awaitTicking(java.util.concurrent.Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // 250 ms of looper time per round against 20 ms of real sleep. If each round took only
            // its sleep, a 5-second wait would move the looper about 62 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Boolean.TRUE.equals treats a null result as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /**
     * The model's position in the iteration order of the map's values, used as the pager index, or
     * -1 if the model is absent.
     */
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

    /**
     * Two lowercase hex digits per byte. %02x formats a negative byte as its unsigned value, for
     * example (byte) 0xC0 gives c0.
     */
    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}

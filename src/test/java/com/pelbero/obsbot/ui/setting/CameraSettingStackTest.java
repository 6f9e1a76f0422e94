/*
 * Checks how the camera-settings activities close. Starting a calibration on
 * GimbalCalibrationActivity posts a GimbalCaliBrationEvent and finishes the other open page too,
 * while back finishes only its own page. Every listed page's back view must set a result code
 * other than RESULT_CANCELED, and ShadowResultAtFinish must have recorded that same code when the
 * page finished. The test instance subscribes to the event bus to collect calibration categories
 * and is unregistered after each test.
 */
package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ShadowResultAtFinish;
import com.pelbero.obsbot.events.GimbalCaliBrationEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera-settings pages close together: "close" and a calibration start end every open page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingStackTest {

    /**
     * Categories received by the subscriber; JUnit makes a new instance for each test, so the list
     * starts empty.
     */
    private final List<Integer> calibrations = new ArrayList<>();

    /**
     * Delivered on the main thread, which is why the calibration test idles the main looper before
     * reading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGimbalCaliBrationEvent(GimbalCaliBrationEvent event) {
        calibrations.add(event.getCurrentCategory());
    }

    @After
    public void unregister() {
        // The bus is shared across tests, so this keeps this instance from collecting events
        // posted by later tests.
        EventsUtils.unRegisterEvent(this);
    }

    @Test
    public void calibrationAsksTheCameraScreenAndClosesEveryPage() {
        // Registered only here; the other tests do not read events.
        EventsUtils.registerEvent(this);
        // Built first, so it is the older page that the calibration must also finish.
        PhotoStorageFormatActivity below = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        GimbalCalibrationActivity page = Robolectric.buildActivity(GimbalCalibrationActivity.class).setup().get();
        // The second calibration button, so the posted category is asserted to be 2.
        page.findViewById(R.id.btn_calibration_two).performClick();
        // Runs everything posted to the main looper, including the event delivery and the
        // finishes, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calibrations.size());
        assertEquals(2, (int) calibrations.get(0));
        assertTrue(page.isFinishing());
        // Shows that the close reaches a page other than the one that was tapped.
        assertTrue(below.isFinishing());
    }

    @Test
    public void backClosesOnlyThisPage() {
        PhotoStorageFormatActivity below = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        GimbalCalibrationActivity page = Robolectric.buildActivity(GimbalCalibrationActivity.class).setup().get();
        page.findViewById(R.id.image_setting_back).performClick();
        assertTrue(page.isFinishing());
        // Unlike the calibration path, back leaves the page below open.
        assertFalse(below.isFinishing());
    }

    @Test
    @Config(shadows = ShadowResultAtFinish.class)
    public void backHandsThePagesCodeToTheSettingsList() {
        // a lost link an earlier test left posted (sticky) would send a page back to main first
        EventsUtils.getEventBus().removeAllStickyEvents();
        // each page and its back view
        Object[][] pages = {
                {AiTargetTypeSettingActivity.class, R.id.quit_iv},
                {DefaultOrientationActivity.class, R.id.image_setting_back},
                {GimbalCalibrationActivity.class, R.id.image_setting_back},
                {PhotoStorageFormatActivity.class, R.id.st_format_close_id},
                {SlowMotionResolutionSettingActivity.class, R.id.st_format_close_id},
                {StreamResolutionActivity.class, R.id.st_format_close_id},
                {VideoEncodingSettingActivity.class, R.id.view_videoencoding_back},
                {CameraDeviceInfoActivity.class, R.id.quit_iv},
                {CameraFirmwareVersionActivity.class, R.id.camera_setting_back},
                {CameraModifyWiFiBandActivity.class, R.id.camera_setting_back},
                {CameraWifiSetingActivity.class, R.id.camera_setting_back},
                {ClipNumberSettingActivity.class, R.id.camera_setting_back},
                {ClipTimeSettingActivity.class, R.id.camera_setting_back},
                {ConnectModeActivity.class, R.id.image_setting_back},
                {FocuesModeActivity.class, R.id.image_setting_back},
                {HDRSettingActivity.class, R.id.image_setting_back},
                {PerfectMomentActivity.class, R.id.setting_back_button},
                {ResolutionSettingActivity.class, R.id.st_format_close_id},
                {SmartShotSettingActivity.class, R.id.st_format_close_id},
        };
        // Each page is built fresh and tapped on its own back view, which differs from page to
        // page.
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity shown = Robolectric.buildActivity((Class<? extends Activity>) page[0]).setup().get();
            shown.findViewById((Integer) page[1]).performClick();
            // The code the page set with setResult before it finished.
            int code = shadowOf(shown).getResultCode();
            // A page that never set a result would read RESULT_CANCELED here.
            assertNotEquals(Activity.RESULT_CANCELED, code);
            // the list gets the code held when the page finished
            assertEquals(((Class<?>) page[0]).getSimpleName(), code, (int) ShadowResultAtFinish.codes.get(page[0]));
        }
    }
}

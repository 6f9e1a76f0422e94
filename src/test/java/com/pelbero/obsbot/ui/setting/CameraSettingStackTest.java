package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.GimbalCaliBrationEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera-settings pages close together: "close" and a calibration start end every open page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingStackTest {

    private final List<Integer> calibrations = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGimbalCaliBrationEvent(GimbalCaliBrationEvent event) {
        calibrations.add(event.getCurrentCategory());
    }

    @After
    public void unregister() {
        EventsUtils.unRegisterEvent(this);
    }

    @Test
    public void calibrationAsksTheCameraScreenAndClosesEveryPage() {
        EventsUtils.registerEvent(this);
        PhotoStorageFormatActivity below = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        GimbalCalibrationActivity page = Robolectric.buildActivity(GimbalCalibrationActivity.class).setup().get();
        page.findViewById(R.id.btn_calibration_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calibrations.size());
        assertEquals(2, (int) calibrations.get(0));
        assertTrue(page.isFinishing());
        assertTrue(below.isFinishing());
    }

    @Test
    public void backClosesOnlyThisPage() {
        PhotoStorageFormatActivity below = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        GimbalCalibrationActivity page = Robolectric.buildActivity(GimbalCalibrationActivity.class).setup().get();
        page.findViewById(R.id.image_setting_back).performClick();
        assertTrue(page.isFinishing());
        assertFalse(below.isFinishing());
    }
}

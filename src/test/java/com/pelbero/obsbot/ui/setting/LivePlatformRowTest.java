package com.pelbero.obsbot.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.presenter.live.SelectLivePlatformActivity;
import com.pelbero.obsbot.widget.ConfirmSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Camera settings, live platform row: the picker opens at 16:9 or in a video mode (the stream is
 * the 16:9 video preview); a photo mode at another ratio shows the tips dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlatformRowTest {

    private CameraStatusManager.CameraStatus statusFound;
    private ScreenRectType ratioFound;

    @Before
    public void keepCameraState() {
        statusFound = CameraStatusManager.getInstance().getCurrentStatus();
        ratioFound = CameraStatusManager.getInstance().getScreenRectType();
    }

    @After
    public void restoreCameraState() {
        // the camera state is process-wide: leave it as the test found it
        CameraStatusManager.getInstance().setCurrentStatus(statusFound);
        CameraStatusManager.getInstance().setScreenRectType(ratioFound);
    }

    private static CameraSettingActivity tapLivePlatform(int mainMode, ScreenRectType ratio) {
        // the camera joined to a router (1/0/0x152 = 0): on its own AP the row shows only the tips
        DeviceConfigStore.getInstance().setWifiWorkMode((byte) 0);
        CameraStatusManager.getInstance().setShootMode(mainMode, 0);
        CameraStatusManager.getInstance().setScreenRectType(ratio);
        CameraSettingActivity page = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.camera_setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // row 2: live platform
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        return page;
    }

    /** The started intent resolves, as on a phone, only to an activity the manifest declares. */
    private static void assertOpensThePicker(CameraSettingActivity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        ActivityInfo target = page.getPackageManager().resolveActivity(next, 0).activityInfo;
        assertEquals(SelectLivePlatformActivity.class.getName(), target.name);
    }

    @Test
    public void videoModeOpensThePickerAtAnyPhotoRatio() {
        assertOpensThePicker(tapLivePlatform(1, ScreenRectType.RECT4_3));
    }

    @Test
    public void photoModeAtFourThreeShowsTheTips() {
        CameraSettingActivity page = tapLivePlatform(0, ScreenRectType.RECT4_3);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmSuccessDialog);
    }

    @Test
    public void photoModeAtSixteenNineOpensThePicker() {
        assertOpensThePicker(tapLivePlatform(0, ScreenRectType.RECT16_9));
    }
}

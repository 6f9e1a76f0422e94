/*
 * Exercises the SD card page, the camera settings list, the Wi-Fi page and the factory reset.
 * Before each test, any earlier link is dropped, the camera side is reset through
 * standIn("/standin/reset") and a new link is started, so values changed by one test, such as the
 * used space after a format or the delay time, do not leak into the next. Tests check the app's
 * side through CameraStatusManager, DeviceConfigStore and the views, and the camera side through
 * standInValue. Asynchronous results are polled with await.
 */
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
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Camera settings list, the SD card page and the factory reset against the stand-in camera
 * (stubs/camera/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageTest {

    /**
     * Controller from startLink, passed back to stopLink after each test.
     */
    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        // Reset while no link is up, so the new link syncs from the camera's reset values.
        CameraLinkSupport.disconnect();
        CameraLinkSupport.standIn("/standin/reset", "{}");
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        CameraLinkSupport.stopLink(syncService);
    }

    @Test
    public void formatRunsToDone() throws Exception {
        CameraDeviceStorageActivity page = Robolectric.buildActivity(CameraDeviceStorageActivity.class).setup().get();
        // The text view showing the used space, which the test polls before and after the format.
        TextView used = page.findViewById(2131362905);
        // the stand-in's card: 32 GB, 2 GB used
        assertTrue(await(() -> used.getText().toString().contains("2.00"), 5000));
        // the format button ignores taps that follow another guarded tap within its interval
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        // With the clock moved on by 30 s, this tap falls outside the guard's interval and is not
        // ignored.
        page.findViewById(2131362277).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The format starts only after the confirm button in the dialog is clicked.
        confirm.findViewById(R.id.smart_dialog_confirm_btn).performClick();
        // Allows 8 s, because the used space drops to 0.00 only after the format has finished and
        // the page has read the card again.
        assertTrue(await(() -> used.getText().toString().contains("0.00"), 8000));
        // After the format, the value the camera holds for 0xF1 begins with byte 2.
        assertTrue(CameraLinkSupport.standInValue(1, 0xF1).startsWith("02"));
    }

    @Test
    public void settingsListShowsTheCamerasValues() throws Exception {
        // the camera's status push (as every 30 s): SD card inserted (bit 9); SDK status orientation 0 (landscape)
        CameraLinkSupport.standInPush(1, 0x1E0, "26000000" + "1f03000000000000" + "00000000");
        // The settings list is built only after the push is applied, since the format row depends
        // on the card being inserted.
        assertTrue("sd card", await(() -> CameraStatusManager.getInstance().isTFCardInsert(), 5000));
        CameraSettingActivity page = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.camera_setting_list);
        // A height of 8000 lets every row of the long list be laid out, so no view holder lookup
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        boolean formatRow = false;
        String orientation = null;
        // Rows are matched by title rather than position, because which rows appear depends on the
        // camera's state.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            if (page.getString(R.string.format_sd_card).equals(title)) {
                formatRow = true;
            } else if (page.getString(R.string.oritation).equals(title)) {
                orientation = ((TextView) row.findViewById(R.id.value)).getText().toString();
            }
        }
        assertTrue("format row", formatRow);
        // Orientation 0 in the push is shown as landscape.
        assertEquals(page.getString(R.string.landscape), orientation);
    }

    @Test
    public void wifiPageShowsTheCamerasNetwork() throws Exception {
        // Waits for the SSID first, because the page reads the store when it is created.
        assertTrue(await(() -> "CAMERA-STANDIN".equals(DeviceConfigStore.getInstance().getWifiSsid()), 5000));
        CameraWifiSetingActivity page = Robolectric.buildActivity(CameraWifiSetingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.camera_setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 shows the SSID and row 1 shows the password.
        assertEquals("CAMERA-STANDIN", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_wifi_setting_value)).getText().toString());
        assertEquals("12345678", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_wifi_setting_value)).getText().toString());
    }

    @Test
    public void factoryResetAsksThenRestoresTheCamerasDefaults() throws Exception {
        String before = CameraLinkSupport.standInValue(1, 17);
        // Picks a value different from the current one, so the reset has something to restore: a
        // value starting "03" sends 2, and any other sends 3.
        byte changed = before.startsWith("03") ? (byte) 2 : (byte) 3;
        CameraCommands.setDelayTime(changed, null);
        // Confirms the camera took the change before the reset is tried.
        assertTrue(await(() -> !CameraLinkSupport.standInValue(1, 17).equals(before), 5000));

        CameraSettingActivity page = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.camera_setting_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The loop keeps running after the click; only the row titled factor_reset is clicked.
            if (page.getString(R.string.factor_reset).equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
            }
        }
        Dialog ask = ShadowDialog.getLatestDialog();
        // The confirm dialog must show factory_content before the reset is confirmed.
        assertEquals(page.getString(R.string.factory_content), ((TextView) ask.findViewById(R.id.message_tv)).getText().toString());
        ask.findViewById(R.id.btn_dialog_confirm).performClick();
        // before was read just after the camera was reset in connect, so a successful factory
        // reset brings value 17 back to it.
        assertTrue("reset", await(() -> CameraLinkSupport.standInValue(1, 17).equals(before), 5000));
    }
}

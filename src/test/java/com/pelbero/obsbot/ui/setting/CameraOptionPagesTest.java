/*
 * Drives the photo format, video encoding and Wi-Fi band pages through Robolectric against the
 * camera that CameraLinkSupport links to, and checks both what the app stores in DeviceConfigStore
 * and what the camera side holds, read with standInValue. Each test runs between a link opened in
 * connect and closed in disconnect. Replies arrive asynchronously, so results are polled with
 * await, and failed requests are detected through toasts. The band tests share pickFiveGhz, which
 * needs the status sync to have read the connection mode and SSID before the Wi-Fi page is built,
 * and bandAndCountry, which reads the band and country back. Constants.locationCountryCode is
 * static, so each test leaves it null.
 */
package com.pelbero.obsbot.ui.setting;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.Constants;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Camera option pages against the stand-in camera (stubs/camera/start.sh must be running). The
 * Wi-Fi page has the band row on the camera's own AP, and 5 GHz goes out (1/1/0x151) with the
 * country of the phone's location or, with no fix, the system's country once the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraOptionPagesTest {

    /**
     * Controller returned by startLink; it keeps the sync service alive for the test and must be
     * handed back to stopLink.
     */
    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        // Started before each test so that DeviceConfigStore fills from the camera's replies
        // before any page is built.
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        // The country is static; without clearing it, a value set by a location test would keep
        // the no-fix test from taking its dialog path.
        Constants.locationCountryCode = null;
        CameraLinkSupport.stopLink(syncService);
    }

    /**
     * RecyclerView binds no view holders until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null for every row without this; the fixed
     * 1080 by 1920 size is enough for these short lists.
     */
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
        // Two rows: position 0 holds the camera's current format and position 1 holds RAW.
        assertEquals(2, list.getAdapter().getItemCount());
        // RAW is the second row and sends 2 with (1, set, 0x60)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Polls for up to 5000 ms because the store changes only once the camera's reply comes
        // back.
        assertTrue(await(() -> DeviceConfigStore.getInstance().getPhotoFormat() == 2, 5000));
        // standInValue returns the held bytes as hex, so the value 2 reads as "02".
        assertEquals("02", CameraLinkSupport.standInValue(1, 0x60));
        // Laid out again so the rebind caused by the change is applied before the check mark is
        // read.
        layout(list);
        View check = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_item_select);
        assertEquals(View.VISIBLE, check.getVisibility());
    }

    @Test
    public void anUnansweredPhotoFormatKeepsTheCamerasFormatMarked() throws Exception {
        PhotoStorageFormatActivity page = Robolectric.buildActivity(PhotoStorageFormatActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.st_format_item_list);
        layout(list);
        // Before the tap, the first row carries the mark as the camera's current format.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select).getVisibility());
        // the camera does not answer the RAW choice
        CameraLinkSupport.standIn("/standin/silent", "{\"on\":\"true\"}");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The 15 s budget lets the page wait out a request that never gets a reply before it shows
        // the connection failure toast.
        assertTrue(await(() -> page.getString(R.string.connection_device_fail).equals(ShadowToast.getTextOfLatestToast()), 15000));
        layout(list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_item_select).getVisibility());
        // The mark stays on the old row because the RAW choice was never confirmed by the camera.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_item_select).getVisibility());
    }

    @Test
    public void encodingChoiceIsSentAsASingleModeSet() throws Exception {
        VideoEncodingSettingActivity page = Robolectric.buildActivity(VideoEncodingSettingActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_encoding);
        layout(list);
        // H.265 is the second row and sends 1 with (1, set, 128)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 is H.265; the store reads 1 once the camera has answered.
        assertTrue(await(() -> DeviceConfigStore.getInstance().getEncodeMode() == 1, 5000));
        assertEquals("01", CameraLinkSupport.standInValue(1, 128));
    }

    /** Camera settings → Wi-Fi → band row → 5 GHz. */
    private static void pickFiveGhz() throws Exception {
        // the status sync has read the connection mode (1/0/0x152: its own AP) and the Wi-Fi settings
        assertTrue(await(() -> DeviceConfigStore.getInstance().getWifiWorkMode() == 1
                && "CAMERA-STANDIN".equals(DeviceConfigStore.getInstance().getSsid()), 5000));
        // Built only after the sync has finished, so the page sees the camera on its own AP and
        // shows the band row: three rows, with the band at position 2.
        CameraWifiSetingActivity wifi = Robolectric.buildActivity(CameraWifiSetingActivity.class).setup().get();
        RecyclerView rows = wifi.findViewById(R.id.camera_setting_list);
        layout(rows);
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric records the intent instead of launching it; the band page is then built from
        // that same intent so that whatever it carries reaches the page.
        Intent next = shadowOf(wifi).getNextStartedActivity();
        assertEquals(CameraModifyWiFiBandActivity.class.getName(), next.getComponent().getClassName());
        CameraModifyWiFiBandActivity band = Robolectric.buildActivity(CameraModifyWiFiBandActivity.class, next).setup().get();
        RecyclerView bands = band.findViewById(R.id.camera_setting_list);
        layout(bands);
        // Position 1 is 5 GHz.
        bands.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the work posted to the main looper during the next 300 ms, which includes the reply
        // to the 5 GHz check and any dialog that follows it.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The band and country the stand-in holds (1/0/0x151: mode, channel, band, SSID, password, country). */
    private static String bandAndCountry() throws Exception {
        String wifi = CameraLinkSupport.standInValue(1, 0x151);
        // The value is hex, two characters per byte: 4..6 is byte 2 (band, after mode and
        // channel), and 134..142 is the four country bytes starting at byte 67.
        return wifi.substring(4, 6) + " " + wifi.substring(134, 142);
    }

    @Test
    public void fiveGhzGoesOutWithTheLocationsCountry() throws Exception {
        Constants.locationCountryCode = "FR";
        pickFiveGhz();
        // Band 01 and "FR" in the same form the no-fix test builds with String.format: each
        // letter's character code as two hex digits, then 0000.
        assertTrue(await(() -> bandAndCountry().equals("01 46520000"), 5000));
    }

    @Test
    public void anUnansweredBandChangeSaysTheSettingFailed() throws Exception {
        Constants.locationCountryCode = "FR";
        pickFiveGhz();
        // the 5 GHz check is answered (its reply waits on the main looper); the band change is not
        Thread.sleep(500);
        CameraLinkSupport.standIn("/standin/silent", "{\"on\":\"true\"}");
        assertTrue(await(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        // A band change that goes unanswered shows setting_fail, not the connection_device_fail
        // toast that the photo format page shows.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFixTheSystemsCountryGoesOutOnceAgreed() throws Exception {
        pickFiveGhz();
        // With locationCountryCode left null by disconnect, the page asks before it uses the
        // system country; confirming sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        String system = Constants.defaultSystemCountryCode;
        // Builds the same encoding as the expected value in the location test; for "FR" this
        // yields "46520000".
        String country = String.format("%02x%02x0000", (int) system.charAt(0), (int) system.charAt(1));
        assertTrue(await(() -> bandAndCountry().equals("01 " + country), 5000));
    }
}

/*
 * Starts the main activity with English resources in every test and works the home tab through its
 * views and dialogs. The Robolectric main looper is idled so posted work, such as dialogs and the
 * power-on frame timer, actually runs. The connect type is read back from the shared store key
 * "Local_WiFi_Connect_Type". Started activities are read from the queue of the application or
 * activity shadow. tapPowerSpot reaches the power spot by touching a fixed fraction of the
 * picture's size.
 */
package com.pelbero.obsbot.ui.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.ui.setting.TutorialvideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The home tab: without a camera link it shows the connect hint; its connect-type menu switches
 * between the camera's own Wi-Fi and a router (after a confirm); the tutorial button opens the
 * tutorial page; the device picture plays its power-on frames and opens the camera screen; its
 * power spot off the camera's Wi-Fi asks to connect and opens the Wi-Fi settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HomeFragmentTest {

    @Test
    public void theConnectTypeSwitchesToTheRouterAfterAConfirm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.wifi_status_text);
        // With no camera link, the status line shows the connect hint.
        assertEquals(main.getString(R.string.connect_hint), status.getText().toString());
        TextView type = main.findViewById(R.id.connect_type_text);
        assertEquals(main.getString(R.string.connect_network_type_wifi), type.getText().toString());

        type.performClick();
        TextView menu = main.findViewById(R.id.wifi_type_button);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(main.getString(R.string.connect_network_type_sta), menu.getText().toString());
        menu.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The confirm dialog is up but the stored type is still false: the switch waits for the
        // confirm.
        assertFalse(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));

        assertEquals(main.getString(R.string.tips_ok), ((TextView) confirm.findViewById(R.id.bt_confirm)).getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // Only after the confirm does the stored type turn true and the label change to the router
        // text.
        assertTrue(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));
        assertEquals(main.getString(R.string.connect_network_type_sta), type.getText().toString());
    }

    @Test
    public void theTutorialButtonOpensTheTutorialPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tutorial_button).performClick();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialvideoActivity.class.getName(), started.getComponent().getClassName());
        // The tutorial address carries the language from the "en" qualifier on the class, hence
        // "fl=en".
        assertTrue(started.getStringExtra("Tutorial_Video_Path").contains("fl=en"));
    }

    @Test
    public void theDevicePictureOpensTheCameraScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_image).performClick();
        // the power-on frames run about a second first
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Sends only an ACTION_DOWN at 64.5 % of the width and 76.5 % of the height; for a 1000 x 800
     * picture that is the point (645, 612). It then idles so any dialog it opens is shown.
     */
    private static void tapPowerSpot(View picture) {
        long now = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picture.getWidth() * 0.645f, picture.getHeight() * 0.765f, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePowerSpotOffTheCameraWifiAsksToConnect() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View picture = main.findViewById(R.id.home_image);
        // the power state outlives a screen: an earlier start may have left it on
        tapPowerSpot(picture);
        // No dialog means the power was off, so the picture is clicked to power on, the frames are
        // waited out, and the spot is tapped again.
        if (ShadowDialog.getShownDialogs().isEmpty()) {
            picture.performClick();
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            tapPowerSpot(picture);
        }

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The most recently shown dialog is the connect hint, whichever path above led to it.
        Dialog hint = shown.get(shown.size() - 1);
        assertTrue(hint.isShowing());
        assertEquals(main.getString(R.string.tip_warning), ((TextView) hint.findViewById(R.id.tv_confirm_title)).getText().toString());
        // The hint uses the single-button form: bt_confirm is hidden and tv_confirm_button carries
        // the action.
        assertEquals(View.GONE, hint.findViewById(R.id.bt_confirm).getVisibility());
        TextView connect = hint.findViewById(R.id.tv_confirm_button);
        assertEquals(main.getString(R.string.t_connect_wifi), connect.getText().toString());
        connect.performClick();
        assertFalse(hint.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        // the power-on frames may have opened the camera screen first
        while (started != null && !Settings.ACTION_WIFI_SETTINGS.equals(started.getAction())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(started);
    }
}

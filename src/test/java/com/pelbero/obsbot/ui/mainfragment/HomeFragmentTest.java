package com.pelbero.obsbot.ui.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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

import java.util.concurrent.TimeUnit;

/**
 * The home tab: without a camera link it shows the connect hint; its connect-type menu switches
 * between the camera's own Wi-Fi and a router (after a confirm); the tutorial button opens the
 * tutorial page; the device picture plays its power-on frames and opens the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HomeFragmentTest {

    @Test
    public void theConnectTypeSwitchesToTheRouterAfterAConfirm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.wifi_status_text);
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
        assertFalse(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));

        assertEquals(main.getString(R.string.tips_ok), ((TextView) confirm.findViewById(R.id.bt_confirm)).getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type"));
        assertEquals(main.getString(R.string.connect_network_type_sta), type.getText().toString());
    }

    @Test
    public void theTutorialButtonOpensTheTutorialPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tutorial_button).performClick();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialvideoActivity.class.getName(), started.getComponent().getClassName());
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
}

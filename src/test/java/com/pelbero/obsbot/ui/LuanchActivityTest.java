package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.pelbero.obsbot.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash: with its permissions it counts down and opens the main screen, "skip" opens it at
 * once, and without storage permission it stays and finally closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LuanchActivityTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * The next screen of this app the splash started (the system's permission screen is skipped).
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The ad period (until 2019-10-26) is over, so the skip text stays hidden and the splash
     * leaves after one second.
     */
    @Test
    public void theSplashOpensTheMainScreenAfterOneSecond() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LuanchActivity splash = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.timeCounterTv).getVisibility());
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * The splash is paused and resumed within its one second (e.g. the notification shade pulled
     * down and pushed back): each resume starts the wait again, and the main screen opens once.
     */
    @Test
    public void aPauseDuringTheWaitStillOpensTheMainScreenOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<LuanchActivity> controller = Robolectric.buildActivity(LuanchActivity.class).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);

        int mainScreens = 0;
        Intent next;
        while ((next = nextStarted()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mainScreens++;
            }
        }
        assertEquals(1, mainScreens);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenAtOnce() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LuanchActivity splash = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        splash.findViewById(R.id.timeCounterTv).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Storage refused for good: each refusal points to the app's settings (EasyPermissions'
     * settings screen) and the main screen never opens; the fifth refusal closes the splash.
     */
    @Test
    public void withoutStoragePermissionTheSplashPointsToTheSettingsAndFinallyCloses() {
        LuanchActivity splash = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(200, shadowOf(splash).getLastRequestedPermission().requestCode);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(nextStarted());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(200, PERMISSIONS, denied);
        Intent settings = nextStarted();
        assertNotNull(settings);
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity", settings.getComponent().getClassName());
        for (int i = 0; i < 3; i++) {
            splash.onRequestPermissionsResult(200, PERMISSIONS, denied);
            assertFalse(splash.isFinishing());
        }
        splash.onRequestPermissionsResult(200, PERMISSIONS, denied);
        assertTrue(splash.isFinishing());
        Intent next;
        while ((next = nextStarted()) != null) {
            assertFalse(MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}

package com.pelbero.obsbot.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.pelbero.obsbot.ShadowPhoneGeocoder;
import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The location service (command 20 from the main screen): a fix gives the country code the Wi-Fi
 * band page sends; without a fix it gives up after one minute, reports "no country" and stops
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final List<LocationEvent> events = new ArrayList<>();

    @Subscribe
    public void receive(LocationEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventsUtils.unRegisterEvent(this);
        Constants.locationCountryCode = null;
    }

    @Test
    public void aFixGivesTheCountryCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        EventsUtils.registerEvent(this);
        LocationService.sendLocationCommand(app, 20);
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // the updates are asked for on a pool thread
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(locationManager).getLocationUpdateListeners().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        ShadowPhoneGeocoder.countryCode = "FR";
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        awaitEvent();
        // a fix comes each second while the phone moves: a lookup on the main thread freezes the app
        assertNotNull(ShadowPhoneGeocoder.lookupThread);
        assertNotEquals(Looper.getMainLooper().getThread(), ShadowPhoneGeocoder.lookupThread);
        assertEquals("FR", Constants.locationCountryCode);
        assertEquals(1, events.size());
        assertEquals("FR", events.get(0).getCountry());
    }

    /** The lookup runs on a pool thread and its result comes back to the main thread. */
    private void awaitEvent() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void withoutAFixTheServiceStopsAfterAMinute() {
        Application app = RuntimeEnvironment.getApplication();
        EventsUtils.registerEvent(this);
        LocationService.sendLocationCommand(app, 20);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);

        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isCloseLocation());
        assertEquals(null, events.get(0).getCountry());

        // The service sends itself the stop command (30); run as the system would.
        Intent stop = shadowOf(app).getNextStartedService();
        assertNotNull(stop);
        assertEquals(30, stop.getIntExtra("MESSAGE_TAG", -1));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void aStopReachingAFreshServiceStopsIt() {
        // e.g. a second stop after the first one has ended the service: the system makes a new one
        Application app = RuntimeEnvironment.getApplication();
        LocationService.sendLocationCommand(app, 30);
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // started with startForegroundService: a phone ends the app for a notification without an icon
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification().getSmallIcon());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}

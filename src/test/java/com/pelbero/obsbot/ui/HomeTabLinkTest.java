/*
 * Checks that the Home tab's status text follows the camera link. connect opens the link and its
 * status sync service before each test. The test waits for the connected text, then leaves the
 * Wi-Fi and sends a connectivity broadcast. It expects the text to change to the connect hint.
 * disconnect destroys the screen and stops the link, and releases the camera in a finally block so
 * it is freed even if one of those steps throws.
 */
package com.pelbero.obsbot.ui;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The main screen on the stand-in camera's Wi-Fi: the Home tab shows the link to the camera, and
 * its loss when the phone leaves that Wi-Fi (ConnectSocketEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabLinkTest {

    /**
     * Returned by startLink and handed back to stopLink in disconnect.
     */
    private ServiceController<SyncDeviceStatusService> syncService;
    /**
     * Null if the test failed before building the screen, hence the check in disconnect.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void connect() throws Exception {
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            CameraLinkSupport.stopLink(syncService);
        } finally {
            // In finally so the camera is released even when closing the screen or stopping the
            // link throws.
            CameraLinkSupport.releaseCamera();
        }
    }

    @Test
    public void theHomeTabShowsTheLinkToTheCameraAndItsLoss() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView status = controller.get().findViewById(R.id.wifi_status_text);
        // The connected text is the Wi-Fi tip formatted with the camera's network name; startsWith
        // allows anything appended after it.
        String connected = app.getString(R.string.connect_network_wifi_tips, "CAMERA-STANDIN");
        // On failure the message is the text actually shown.
        assertTrue(status.getText().toString(), await(() -> status.getText().toString().startsWith(connected), 5000));

        // the phone leaves the camera's Wi-Fi: the link closes and the Home tab says so
        CameraLinkSupport.leaveWifi();
        // Sent by hand so that code listening for connectivity changes reacts to the network
        // change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String hint = app.getString(R.string.connect_hint);
        // An exact match: the status must read only the connect hint.
        assertTrue(status.getText().toString(), await(() -> status.getText().toString().equals(hint), 5000));
    }
}

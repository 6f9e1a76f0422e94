package com.pelbero.obsbot.biz.connect;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;

import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.services.ChechFirmwareService;
import com.pelbero.obsbot.services.ConnectService;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The link as the app's start makes it: the main screen starts the link services, the network
 * receiver hears the joined Wi-Fi (stand-in camera running).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLinkTest {

    private ActivityController<MainActivity> main;
    /**
     * Every service controller that runStartedServices builds, kept so close can destroy each one;
     * its size also numbers the next start id.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final LinkEvents events = new LinkEvents();

    @After
    public void close() throws Exception {
        // The finally part runs even if a teardown step throws, so the property is cleared and the
        // camera released for the next test.
        try {
            EventsUtils.unRegisterEvent(events);
            if (main != null) {
                main.pause().stop().destroy();
            }
            CameraLinkSupport.disconnect();
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
        } finally {
            System.clearProperty("grpc.host");
            CameraLinkSupport.releaseCamera();
        }
    }

    @Test
    public void theMainScreenMakesOneLinkToTheJoinedCamera() throws Exception {
        // servers by name are this machine
        System.setProperty("grpc.host", "127.0.0.1");
        // the app's addresses were worked out before the phone had its Wi-Fi address
        Constants.chanHost("127.0.0.1");
        CameraLinkSupport.joinCameraWifi();
        Constants.isUpgrading = false;
        EventsUtils.registerEvent(events);
        // setup() takes the activity through create, start and resume; any services it starts are
        // only recorded until runStartedServices runs them.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        // the connectivity broadcast the receiver gets on registering
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A second run picks up services started in answer to the broadcast, which the first run
        // could not see.
        runStartedServices();

        assertTrue("handshake", await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        assertEquals(CameraLinkSupport.CAMERA, Constants.UDPADDRESS);
        // the firmware service's MAC probe and the receiver leave the link as it is
        Thread.sleep(3000);
        // Idling again delivers main-looper work posted during the wait before the events are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one connect event: a second one would mean the link was made again during the
        // wait.
        assertEquals(1, events.connected.get());
        assertTrue(ConnectManager.getInstance().channelReady.get());
    }

    @Test
    public void theRouterScanListsTheCameraAndConnectMovesTheLinkThere() throws Exception {
        System.setProperty("grpc.host", "127.0.0.1");
        CameraLinkSupport.joinCameraWifi();
        Constants.isUpgrading = false;
        Constants.chanHost(CameraLinkSupport.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        runStartedServices();
        assertTrue("handshake", await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        // the status sync has read the camera's own-AP mode; then the camera joins a router (it
        // reports router mode from then on) and the app stores router mode, as its router page does
        assertTrue(await(() -> DeviceConfigStore.getInstance().getWifiWorkMode() == 1, 10000));
        // Zero-filled 32-byte SSID and password arrays; with a null callback the reply is not
        // waited for.
        CameraCommands.setWiFiWorkMode((byte) 0, new byte[32], new byte[32], null);
        // Set back to false near the end of the test, so later tests start outside router mode.
        SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);

        // router mode: the status line's dialog scans the phone's /24
        main.get().showStaWifiSetting();
        // Lets the dialog's delayed main-looper work run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_devices);
        // Each poll idles the main looper so that scan results handed to the list are laid out as
        // child rows before they are counted.
        assertTrue("listed", await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getChildCount() > 0;
        }, 15000));
        TextView row = list.getChildAt(0).findViewById(R.id.tv_sta_ssid);
        // A row reads the SSID and then the address in brackets.
        assertEquals("CAMERA-STANDIN (" + CameraLinkSupport.CAMERA_STATION + ")", row.getText().toString());
        list.getChildAt(0).performClick();
        dialog.findViewById(R.id.bt_connect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraLinkSupport.awaitPhonePort();
        // Each poll idles and runs any newly started service, because the connect button's restart
        // of the link service is only recorded; it ends true once the handshake is done and
        // UDPADDRESS is the station address.
        boolean moved = await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            return ConnectManager.getInstance().channelReady.get() && CameraLinkSupport.CAMERA_STATION.equals(Constants.UDPADDRESS);
        }, 20000);
        CameraLinkSupport.standIn("/standin/reset", "{}");
        SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
        assertTrue("link moved", moved);
    }

    /** Each service the app started, once per class as on a phone. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CameraLinkSupport.ensureApi();
        Intent started;
        // Drains the recorded start intents; only the three link service classes are built, and
        // other intents are dropped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(SyncDeviceStatusService.class.getName()) || name.equals(ConnectService.class.getName())
                    || name.equals(ChechFirmwareService.class.getName())) {
                // The cast holds because the name matched one of the three Service classes checked
                // just above.
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                // Start ids run 1, 2, 3… across the test, in the order the services are built.
                services.add(Robolectric.buildService(cls, started).create().startCommand(0, services.size() + 1));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    public static class LinkEvents {
        /**
         * Counts only connect events; disconnect events leave it unchanged.
         */
        final AtomicInteger connected = new AtomicInteger();

        @Subscribe
        public void onLink(ConnectSocketEvent event) {
            if (event.isConenct()) {
                connected.incrementAndGet();
            }
        }
    }
}

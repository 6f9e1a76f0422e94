package com.pelbero.obsbot.biz.connect;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbero.obsbot.biz.command.SyncDevicesCommand;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.BooleanCallback;
import com.pelbero.obsbot.contract.WifiQueryCallback;
import com.pelbero.obsbot.entity.StaConnectBean;
import com.pelbero.obsbot.events.CameraFileEvent;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.TFCardEvent;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.services.ConnectService;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.IpScanner;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The link against the stand-in camera (stubs/camera/start.sh must be running): the phone on the
 * camera's Wi-Fi finds it, connects, hands over its address and syncs the camera's state.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLinkTest {

    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        CameraLinkSupport.takeCamera();
        // a fresh app: earlier tests in this JVM may have left the upgrade and clock flags set
        Constants.isUpgrading = false;
        Constants.isSyncTimeStatus = false;
        // no card state is known until the camera's status arrives after the handshake
        java.lang.reflect.Field cardState = CameraStatusManager.class.getDeclaredField("instance");
        cardState.setAccessible(true);
        cardState.set(null, null);
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        CameraLinkSupport.stopLink(syncService);
    }

    @Test
    public void findsConnectsHandshakesAndSyncsTheCamera() throws Exception {
        assertEquals(CameraLinkSupport.CAMERA, Constants.UDPADDRESS);
        assertTrue(ConnectManager.getInstance().isConnected());
        // the status sync asked the camera's Wi-Fi settings
        assertTrue(await(() -> "CAMERA-STANDIN".equals(DeviceConfigStore.getInstance().getSsid()), 5000));
        // and its stream resolution (1/0/0x41), where the Streaming row reads it
        assertTrue(await(() -> DeviceConfigStore.getInstance().getPreviewResolution() == 1, 5000));
        // the clock: set on the camera, then echoed (the flag is static, an earlier test may have set it)
        assertTrue(await(() -> !CameraLinkSupport.standInValue(1, 0x1C0).startsWith("00000000"), 8000));
        assertTrue(await(() -> Constants.isSyncTimeStatus, 8000));
    }

    @Test
    public void theBatteryPollKeepsTheCamerasLevel() throws Exception {
        // the level comes from 4/0x1A; 4/0x1B, polled with it, holds charge status and power source
        BatteryStatusManager battery = BatteryStatusManager.getInstance();
        assertTrue(await(() -> battery.getBatteryLevel() == 80, 5000));
        battery.setChargeStatus((byte) -1);
        CameraCommandListeners.queryPeripheralStatus();
        assertTrue(await(() -> battery.getChargeStatus() == 0, 5000));
        assertEquals(80, battery.getBatteryLevel());
    }

    @Test
    public void aSetAndAQueryRoundTrip() throws Exception {
        AtomicReference<Boolean> accepted = new AtomicReference<>();
        CameraCommands.setAeLock((byte) 2, new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                accepted.set(result);
            }
        });
        assertTrue(await(() -> accepted.get() != null, 5000));
        assertTrue(accepted.get());
        assertEquals(2, DeviceConfigStore.getInstance().getLockValue());
        assertEquals("02", CameraLinkSupport.standInValue(1, 118));
        // the same describe queried back lands in its store field
        DeviceConfigStore.getInstance().setAeLock((byte) 0);
        CameraCommandListeners.queryAeLock();
        assertTrue(await(() -> DeviceConfigStore.getInstance().getAeLock() == 2, 5000));
        // smart AE (1/1/0x82, as the advanced list sends it) queried back where the list's row reads it
        PacketSender.sendPacket(null, ModeConstants.cameraCommand, 1, 130, 1, (byte) 1);
        assertTrue(await(() -> "01".equals(CameraLinkSupport.standInValue(1, 130)), 5000));
        DeviceConfigStore.getInstance().setSmartAe((byte) 0);
        CameraCommandListeners.querySmartAe();
        assertTrue(await(() -> DeviceConfigStore.getInstance().getSmartAe() == 1, 5000));
    }

    @Test
    public void aSilentCameraGivesTheTimeoutAfterTheRetries() throws Exception {
        CameraLinkSupport.standIn("/standin/silent", "{\"on\":true}");
        AtomicReference<Boolean> result = new AtomicReference<>();
        long start = System.currentTimeMillis();
        CameraCommandListeners.queryWifiInfo(new WifiQueryCallback() {
            @Override
            public void onResult(boolean ok) {
                result.set(ok);
            }
        });
        assertTrue(await(() -> result.get() != null, 12000));
        assertFalse(result.get());
        // not before the first deadline (1 s) and its resends
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    @Test
    public void pushesReachTheirSubscribers() throws Exception {
        FileEvents files = new FileEvents();
        EventsUtils.registerEvent(files);
        try {
            // zoom ratio push 0x7A: one short, kept by CameraStatus
            CameraStatus.getInstance().setZoomRatio((short) 0);
            CameraLinkSupport.standInPush(1, 0x7A, "3412");
            assertTrue(await(() -> CameraStatus.getInstance().getZoomRatio() == 0x1234, 5000));
            // a photo: the shutter action (1/3/0x00, as PhotoVideoActionPresenter sends it) makes
            // the camera push the new file
            PacketSender.sendPacket(null, ModeConstants.cameraCommand, 3, 0, 1, (byte) 0);
            assertTrue(await(() -> files.path.get() != null, 5000));
            assertTrue(files.path.get().endsWith(".JPG"));
            assertTrue(files.path.get().startsWith(Constants.BASE_THUM_URL_PREFIX));
        } finally {
            EventsUtils.unRegisterEvent(files);
        }
    }

    @Test
    public void aCardTakenOutAndPutBackReachesTheCardSubscribers() throws Exception {
        CardEvents cards = new CardEvents();
        EventsUtils.registerEvent(cards);
        try {
            // the camera's own status follows the handshake 100 ms later (card in); a push sent
            // before it would be overtaken by it
            assertTrue(await(() -> CameraStatusManager.getInstance().isTFCardInsert(), 5000));
            // status push (1/0x1E0): every module ready, card in
            CameraLinkSupport.standInPush(1, 0x1E0, status(0x31FL));
            assertTrue(await(() -> CameraStatusManager.getInstance().isTFCardInsert(), 5000));
            // the card is taken out: the camera screen's subscriber hears it
            CameraLinkSupport.standInPush(1, 0x1E0, status(0x11FL));
            assertTrue(await(() -> Boolean.FALSE.equals(cards.insert), 5000));
            // and put back
            CameraLinkSupport.standInPush(1, 0x1E0, status(0x31FL));
            assertTrue(await(() -> Boolean.TRUE.equals(cards.insert), 5000));
        } finally {
            EventsUtils.unRegisterEvent(cards);
        }
    }

    @Test
    public void theStatusReadoutShowsTheCamerasFrameCount() throws Exception {
        // the camera's long status (1/0x1E0): temperature 38, frame count 3 at payload offset 28
        CameraLinkSupport.standInPush(1, 0x1E0, hex(ByteBuffer.allocate(88).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(38).putLong(0x31FL).putInt(0).putInt(0).putInt(0).putInt(0).putInt(3).array()));
        assertTrue(await(() -> CameraStatusManager.getInstance().getFrameCount() == 3, 5000));
        assertEquals(38, CameraStatusManager.getInstance().getTemperature());
        DialogManager.showBatteryInfoDialog(Robolectric.buildActivity(Activity.class).setup().get(), R.style.CameraDialog);
        TextView readout = ShadowDialog.getLatestDialog().findViewById(R.id.tv_status);
        assertTrue(readout.getText().toString(), readout.getText().toString().contains("Frames=3\n"));
    }

    @Test
    public void stationModeScanFindsTheCameraAndTheLinkMovesToIt() throws Exception {
        List<StaConnectBean> found = new CopyOnWriteArrayList<>();
        AtomicBoolean complete = new AtomicBoolean();
        IpScanner scanner = new IpScanner();
        scanner.setOnScanListener(new IpScanner.OnScanListener() {
            @Override
            public void scan(StaConnectBean connectBean) {
                found.add(connectBean);
            }

            @Override
            public void scanComplete() {
                complete.set(true);
            }
        });
        scanner.startScan();
        assertTrue(await(() -> !found.isEmpty(), 10000));
        // stopping the scan ends it (the probes not sent are not waited for)
        scanner.setBreakQuery(true);
        assertTrue(await(complete::get, 10000));
        assertEquals(1, found.size());
        assertEquals(CameraLinkSupport.CAMERA_STATION, found.get(0).getDeviceIp());
        assertEquals("CAMERA-STANDIN", found.get(0).getDeviceSSID());

        // the pick (StaConnectDialog): drop the link, the chosen address becomes the host, the
        // link service connects again
        ConnectManager.getInstance().disconnect();
        Constants.chanHost(found.get(0).getDeviceIp());
        assertFalse(ConnectManager.getInstance().channelReady.get());
        CameraLinkSupport.awaitPhonePort();
        Robolectric.buildService(ConnectService.class, new Intent()).create().startCommand(0, 2);
        assertTrue(await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        assertEquals(CameraLinkSupport.CAMERA_STATION, Constants.UDPADDRESS);
        // a query over the new link
        DeviceConfigStore.getInstance().setSsid("");
        CameraCommandListeners.queryWifiInfo(null);
        assertTrue(await(() -> "CAMERA-STANDIN".equals(DeviceConfigStore.getInstance().getSsid()), 5000));
    }

    @Test
    public void theOlderSenderWorksThroughTheLiveLink() throws Exception {
        // SendPackageUtils/SyncDevicesCommand (still used by the car, gimbal and beauty widgets)
        AtomicReference<Byte> status = new AtomicReference<>();
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                status.set(basePacket.getReportStatus());
            }

            @Override
            public void sendOutTime() {
            }
        }, 3, 1, 0x82, 3, (byte) 1);
        assertTrue(await(() -> status.get() != null, 5000));
        assertEquals(0, (byte) status.get());
        assertEquals("01", CameraLinkSupport.standInValue(3, 0x82));
        SDkStatusManager.obtain().setHorseMode((byte) 0);
        SyncDevicesCommand.queryHorseMode();
        assertTrue(await(() -> SDkStatusManager.obtain().getHorseMode() == 1, 5000));
    }

    @Test
    public void losingTheWifiClosesTheLinkAndItsReturnReconnects() throws Exception {
        LinkEvents events = new LinkEvents();
        EventsUtils.registerEvent(events);
        try {
            // the phone leaves the camera's Wi-Fi
            CameraLinkSupport.leaveWifi();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(await(() -> Boolean.FALSE.equals(events.last), 5000));
            assertFalse(ConnectManager.getInstance().isConnected());
            assertFalse(ConnectManager.getInstance().channelReady.get());
            // and joins it again: the receiver starts the link service, which connects
            CameraLinkSupport.joinCameraWifi();
            CameraLinkSupport.awaitPhonePort();
            CameraLinkSupport.broadcastWifiAndRunConnectService();
            assertTrue(await(() -> Boolean.TRUE.equals(events.last), 5000));
            assertTrue(await(() -> ConnectManager.getInstance().channelReady.get(), 10000));
        } finally {
            EventsUtils.unRegisterEvent(events);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String status(long bits) {
        return hex(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(38).putLong(bits).putInt(0).array());
    }

    public static class CardEvents {
        volatile Boolean insert;

        @Subscribe(sticky = true)
        public void onCard(TFCardEvent event) {
            insert = event.isTFCardInsert();
        }
    }

    public static class FileEvents {
        final AtomicReference<String> path = new AtomicReference<>();

        @Subscribe
        public void onFile(CameraFileEvent event) {
            path.set(event.getFilePath());
        }
    }

    public static class LinkEvents {
        volatile Boolean last;

        @Subscribe
        public void onLink(ConnectSocketEvent event) {
            last = event.isConenct();
        }
    }
}

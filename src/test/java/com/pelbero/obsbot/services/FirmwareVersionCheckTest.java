/*
 * Runs the firmware-and-app version check of ChechFirmwareService against a local version server
 * and checks what it stores. Each test starts the server in a temporary folder and clears sticky
 * events. It then stores the camera's version and drives the service through
 * VersionServerSupport.runVersionCheck, and polls SPStoreManager and the event bus, because the
 * results arrive on other threads. tearDown closes the server and clears the gRPC properties, even
 * when a test fails.
 */
package com.pelbero.obsbot.services;



import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.entity.AppVersionBean;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.events.NewPushAppEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.versionserver.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: the version check of ChechFirmwareService against the version-server stand-in. The camera's
 * firmware version is the one the app stored from the camera ("Devices_Version").
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionCheckTest {

    /**
     * A fresh folder for each test, deleted by JUnit afterwards. It holds the server's copy of its
     * catalogue.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private VersionServer server;

    @Before
    public void setUp() throws Exception {
        server = VersionServerSupport.start(folder);
        // A NewPushAppEvent left over from an earlier test would satisfy the wait in
        // newerFirmwareAndAppAreKept at once.
        EventsUtils.getEventBus().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        VersionServerSupport.stop(server);
    }

    @Test
    public void newerFirmwareAndAppAreKept() throws Exception {
        VersionServerSupport.runVersionCheck("7.1.0.3");

        assertTrue(VersionServerSupport.waitFor(() -> SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class) != null));
        FirmwareBean firmware = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        assertEquals("7.2.0.0", firmware.getVersion());
        assertEquals("UGP_V7.2.0.0.bin", firmware.getFirmeareName());
        assertEquals("cdad46c7c1f8a62111cc7548e924a0d8", firmware.getMd5());
        // The size is compared with the binary on disk, and the URL carries the server's HTTP port
        // read at run time. Both values therefore have to come from the server's answer.
        assertEquals(new File("stubs/versionserver/files/UGP_V7.2.0.0.bin").length(), firmware.getPackageSize());
        assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/files/UGP_V7.2.0.0.bin", firmware.getUrl());

        // Waits on the sticky event. The stored app record is then read without a further wait.
        assertTrue(VersionServerSupport.waitFor(() -> EventsUtils.getEventBus().getStickyEvent(NewPushAppEvent.class) != null));
        AppVersionBean app = SPStoreManager.getInstance().getObject("App_Version_Update_Bean", AppVersionBean.class);
        assertNotNull(app);
        assertEquals("1.0.30", app.getVersion());
        assertEquals("1.0.30", EventsUtils.getEventBus().getStickyEvent(NewPushAppEvent.class).getmAppVersionBean().getVersion());
    }

    @Test
    public void cameraOnNewestFirmwareDropsTheKeptOne() throws Exception {
        // A firmware record saved before the check, as an earlier check would have left it.
        FirmwareBean stale = new FirmwareBean();
        stale.setVersion("7.2.0.0");
        SPStoreManager.getInstance().saveObject("Firmware_Bean", stale);

        // The camera already reports the version that is held in the saved record.
        VersionServerSupport.runVersionCheck("7.2.0.0");

        assertTrue("status 30002 removes the kept firmware",
                VersionServerSupport.waitFor(() -> SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class) == null));
    }
}

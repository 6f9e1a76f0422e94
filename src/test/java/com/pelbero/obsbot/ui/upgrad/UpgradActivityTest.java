/*
 * Drives the upgrade screen under Robolectric over a camera link that is opened before each test
 * and closed after it. The test clicks the FTP open and close buttons and polls the camera's value
 * 1/0xC4 until it reads "01" and then "00", and it checks that the opened toast appeared. It then
 * writes a firmware file into the app's default firmware folder, starts the upgrade and waits for
 * the install button to appear. Last, it lists the camera's /app/sd/ over FTP to confirm that a
 * file of the same name and size arrived.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.view.View;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job: the engineering upgrade screen against the stand-in camera: FTP service on and off
 * (1/1/0xC4), and the firmware upload to the camera's /app/sd/ over FTP.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradActivityTest {

    /**
     * The same name is written locally and then looked up on the camera by cameraFile, so the
     * upload must keep it unchanged.
     */
    private static final String FIRMWARE = "NEW_Remo_Obsbot_UGP_V7.0.1.15.bin";
    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        // Each test opens its own link; the returned controller is kept so disconnect stops that
        // same service.
        syncService = CameraLinkSupport.startLink();
    }

    @After
    public void disconnect() throws Exception {
        CameraLinkSupport.stopLink(syncService);
    }

    /** The camera's file of that name on its SD card, or null. */
    static FTPFile cameraFile(String name) throws Exception {
        // A new FTP session is opened for each lookup, and it is always closed in the finally
        // block, even when login or listing throws. The result is null when no entry in /app/sd/
        // has exactly this name.
        FTPClient ftp = new FTPClient();
        ftp.connect(CameraLinkSupport.CAMERA, 21);
        try {
            ftp.login("root", "");
            // Passive mode makes the client open the data connection for the listing.
            ftp.enterLocalPassiveMode();
            ftp.changeWorkingDirectory("/app/sd/");
            for (FTPFile file : ftp.listFiles()) {
                if (name.equals(file.getName())) {
                    return file;
                }
            }
            return null;
        } finally {
            ftp.disconnect();
        }
    }

    @Test
    public void ftpServiceOnOffAndFirmwareUpload() throws Exception {
        UpgradActivity activity = Robolectric.buildActivity(UpgradActivity.class).setup().get();

        activity.findViewById(R.id.open_ftp_service).performClick();
        // await polls for up to 5000 ms. The value must read "01" after opening and, at the
        // assertion below, "00" after closing.
        assertTrue(await(() -> "01".equals(CameraLinkSupport.standInValue(1, 0xC4)), 5000));
        assertTrue(await(() -> activity.getString(R.string.upgrade_ftp_opened).equals(ShadowToast.getTextOfLatestToast()), 5000));

        activity.findViewById(R.id.close_ftp_service).performClick();
        assertTrue("closing sends 0", await(() -> "00".equals(CameraLinkSupport.standInValue(1, 0xC4)), 5000));

        File firmware = new File(DirectoryPath.getDefaultFirmwarePath(), FIRMWARE);
        firmware.getParentFile().mkdirs();
        // 70000 zero bytes; the size check at the end compares against this exact number, so
        // changing one means changing the other.
        Files.write(firmware.toPath(), new byte[70000]);
        View installButton = activity.findViewById(R.id.upload_test_file);
        // The install button starts hidden. Its turning visible is the only signal the test uses
        // that the upload finished.
        assertEquals(View.GONE, installButton.getVisibility());
        activity.findViewById(R.id.start_upgrade).performClick();
        // The upload gets 15 s rather than the 5 s used for the FTP toggles.
        assertTrue("upload ends", await(() -> installButton.getVisibility() == View.VISIBLE, 15000));
        FTPFile onCamera = cameraFile(FIRMWARE);
        // The null check comes first, so a missing file fails the assertion instead of throwing.
        assertTrue(onCamera != null && onCamera.getSize() == 70000);
    }
}

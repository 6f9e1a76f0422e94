package com.pelbero.obsbot.ui.upgrad;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.ui.AboutActivity;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.widget.FirmwareUpgradeDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static com.pelbero.obsbot.biz.connect.CameraLinkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: the checked firmware file goes to the stand-in camera over FTP (/app/sd/), the camera is
 * told to install it (8/0/0), reports the start (push 8/1) and runs the new version afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUploadTest {

    /**
     * The firmware file name used on the phone, in /app/sd/ on the camera and for the file under
     * stubs.
     */
    private static final String NAME = "UGP_V7.2.0.0.bin";
    /**
     * Kept from connect so disconnect stops the same service.
     */
    private ServiceController<SyncDeviceStatusService> syncService;

    @Before
    public void connect() throws Exception {
        // Robolectric restarts the clock for each test: the app's last-tap time (a tap within 300 ms
        // of it is ignored) must not carry over from an earlier test
        Field lastTap = JudgeDaoubleUtils.class.getDeclaredField("lastDirectionTime");
        lastTap.setAccessible(true);
        // The field is static, so null is the target object; zero lets this test's first tap
        // count.
        lastTap.setLong(null, 0);
        CameraLinkSupport.standIn("/standin/reset", "{\"firmware\":\"7.1.0.3\"}");
        // no copy left on the camera by another test (the upload would resume from its size)
        deleteFromCamera();
        // this phone has shown the camera's last install result already
        SPStoreManager.getInstance().saveBoolean("Update_Result_Show_Page_Tag", true);
        // startLink returns the controller that disconnect later hands to stopLink.
        syncService = CameraLinkSupport.startLink();
        // the camera's status push (temperature 38, ready bits 0-4, Wi-Fi, SD card inserted)
        CameraLinkSupport.standInPush(1, 0x1E0, "26000000" + "1f03000000000000" + "00000000");
        // Waiting for the SD card flag confirms the status push was processed before a test starts
        // tapping.
        assertTrue("SD card seen", await(() -> CameraStatusManager.getInstance().isTFCardInsert(), 5000));
    }

    @After
    public void disconnect() throws Exception {
        // the shared camera keeps no copy for later runs either
        deleteFromCamera();
        CameraLinkSupport.stopLink(syncService);
    }

    /** Size of the camera's copy, -1 when it has none. */
    private static long sizeOnCamera() throws Exception {
        org.apache.commons.net.ftp.FTPFile file = UpgradActivityTest.cameraFile(NAME);
        // A null FTP entry means the camera has no copy.
        return file == null ? -1 : file.getSize();
    }

    private static void deleteFromCamera() throws Exception {
        FTPClient ftp = new FTPClient();
        // Port 21 is the standard FTP control port.
        ftp.connect(CameraLinkSupport.CAMERA, 21);
        ftp.login("root", "");
        // The result of deleteFile is not checked, so a file that is already absent is not an
        // error.
        ftp.deleteFile("/app/sd/" + NAME);
        ftp.disconnect();
    }

    /** The firmware the version server offered, downloaded and checked (as the download page leaves it). */
    private static File keptFirmware(File source, String md5) throws Exception {
        FirmwareBean bean = new FirmwareBean();
        bean.setFirmeareName(NAME);
        bean.setVersion("7.2.0.0");
        bean.setMd5(md5);
        // The bean under Firmware_Bean records the name, version and MD5 that the kept file is
        // checked against.
        SPStoreManager.getInstance().saveObject("Firmware_Bean", bean);
        File kept = new File(DirectoryPath.getDefaultFirmwarePath(), NAME);
        kept.getParentFile().mkdirs();
        // REPLACE_EXISTING lets a file left by an earlier test be overwritten instead of making
        // the copy fail.
        Files.copy(source.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return kept;
    }

    @Test
    public void uploadInstallRoundTrip() throws Exception {
        File kept = keptFirmware(new File("stubs/versionserver/files/" + NAME), "cdad46c7c1f8a62111cc7548e924a0d8");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version label is filled in asynchronously, so the test waits up to 5 s for it before
        // tapping.
        assertTrue(await(() -> "7.1.0.3".equals(((TextView) about.findViewById(R.id.version_text)).getText().toString()), 5000));
        about.findViewById(R.id.firmware_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button install = about.findViewById(R.id.mButton);
        // With the kept file in place, the button offers install, not download.
        assertEquals(about.getString(R.string.firmware_install_action), install.getText().toString());
        install.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Button upgrade = about.findViewById(R.id.tv_update_now_btn);
        // Waiting for the t_upgrade text means the upload page is ready before it is tapped.
        assertTrue(await(() -> about.getString(R.string.t_upgrade).equals(upgrade.getText().toString()), 5000));
        upgrade.performClick();
        // upload over FTP, then the camera asks to confirm the install
        assertTrue("upload ends with the install question, last dialog " + ShadowDialog.getLatestDialog(), await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof com.pelbero.obsbot.widget.UpgradeConfirmDialog, 20000));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the question tells the camera to install the uploaded file.
        confirm.findViewById(R.id.confirm_tv).performClick();

        TextView state = about.findViewById(R.id.tv_updateState);
        assertTrue("the camera started installing", await(() -> about.getString(R.string.t_action_device_upgrading).equals(state.getText().toString()), 10000));
        // Once the camera reports the install has started, the phone's copy of the firmware must
        // be gone.
        assertFalse("the phone's copy is removed", kept.exists());
        // The camera's value for ids 8 and 0x10 is read as a hex string; the test waits until it
        // matches the value of a finished install.
        assertTrue("the camera runs the new version", await(() -> "00000207".equals(CameraLinkSupport.standInValue(8, 0x10)), 10000));

        // the status hint closes the page; About opened after the install shows its result once
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();
        // The tap on the hint finishes About at once, so isFinishing holds without waiting.
        assertTrue(about.isFinishing());
        // Constants.isUpgrading is a static flag; the next About is built only after it clears.
        assertTrue("the install is over", await(() -> !Constants.isUpgrading, 10000));
        // A fresh About shows the result list with one row: the camera module marked successful.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue("result page", await(() -> again.findViewById(R.id.result_list) != null
                && ((RecyclerView) again.findViewById(R.id.result_list)).getChildCount() == 1, 5000));
        View row = ((RecyclerView) again.findViewById(R.id.result_list)).getChildAt(0);
        assertEquals(again.getString(R.string.firmwareUpgradeSubPageCameraStr), ((TextView) row.findViewById(R.id.module_name)).getText().toString());
        assertEquals(again.getString(R.string.device_update_module_success), ((TextView) row.findViewById(R.id.result_view_status)).getText().toString());
        AboutActivity third = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A condition that is never true turns this into a one-second wait, giving the third About
        // time to load before the check.
        CameraLinkSupport.await(() -> false, 1000);
        assertNull("shown once", third.findViewById(R.id.result_list));
    }

    @Test
    public void firmwareForAnotherCameraIsRefused() throws Exception {
        // A 4096-byte file with a text header naming another firmware version and zero padding
        // after it; 17 is the header's byte length.
        File other = File.createTempFile("firmware", ".bin");
        byte[] data = new byte[4096];
        System.arraycopy("FIRMWARE 9.0.0.0\n".getBytes(), 0, data, 0, 17);
        Files.write(other.toPath(), data);
        // Its MD5 is computed from the file itself, so the phone's own check passes and the
        // refusal must come from the camera.
        keptFirmware(other, com.pelbero.kernel.utils.AbMd5.getFileMD5String(other));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // showUploadFragment opens the upload page directly, skipping the firmware row and install
        // button used in the round trip.
        about.showUploadFragment();
        shadowOf(Looper.getMainLooper()).idle();
        Button upgrade = about.findViewById(R.id.tv_update_now_btn);
        assertTrue(await(() -> about.getString(R.string.t_upgrade).equals(upgrade.getText().toString()), 5000));
        upgrade.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() instanceof com.pelbero.obsbot.widget.UpgradeConfirmDialog, 20000));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // push 8/1 with code 3: "device not valid", and the version stays
        String notValid = String.format(java.util.Locale.getDefault(), about.getString(R.string.t_device_not_valid), 3);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof com.pelbero.obsbot.widget.HintDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_text_view);
        assertEquals(notValid, message.getText().toString());
        // The camera's value stays different from the one the round trip waits for after a
        // finished install.
        assertEquals("03000107", CameraLinkSupport.standInValue(8, 0x10));
    }

    @Test
    public void anUploadTheCameraDoesNotTakeSaysTheUploadFailed() throws Exception {
        keptFirmware(new File("stubs/versionserver/files/" + NAME), "cdad46c7c1f8a62111cc7548e924a0d8");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.showUploadFragment();
        shadowOf(Looper.getMainLooper()).idle();
        Button upgrade = about.findViewById(R.id.tv_update_now_btn);
        assertTrue(await(() -> about.getString(R.string.t_upgrade).equals(upgrade.getText().toString()), 5000));
        // the camera's FTP service does not answer (nothing listens where the phone sends the file)
        String host = Constants.host;
        // Constants.host is static and is what the upload connects to; finally restores it so
        // later tests reach the camera again.
        Constants.host = "127.0.0.1";
        try {
            upgrade.performClick();
            // The progress dialog stays the latest dialog after it is dismissed on failure, so a
            // FirmwareUpgradeDialog that is no longer showing marks the end.
            assertTrue("the upload fails", await(() -> ShadowDialog.getLatestDialog() instanceof FirmwareUpgradeDialog
                    && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        } finally {
            Constants.host = host;
        }
        assertEquals(about.getString(R.string.activity_upgrade_firmware_error), ShadowToast.getTextOfLatestToast());
        // The button returns to its ready text after the failure.
        assertEquals(about.getString(R.string.t_upgrade), upgrade.getText().toString());
    }

    @Test
    public void anUploadPastTheTimeoutIsStoppedAndNotReportedDone() throws Exception {
        // No firmware is kept here; uploadPastTheTimeout sets up its own.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.showUploadFragment();
        shadowOf(Looper.getMainLooper()).idle();
        Button upgrade = about.findViewById(R.id.tv_update_now_btn);
        assertTrue(await(() -> about.getString(R.string.t_upgrade).equals(upgrade.getText().toString()), 5000));
        uploadPastTheTimeout(upgrade);
        assertEquals(about.getString(R.string.t_upgrade), upgrade.getText().toString());
    }

    /**
     * The kept firmware comes in slowly (a pipe that hands over its first half, then holds): the
     * upload is under way when the three minutes run out. The rest then comes; the upload that
     * timed out must neither finish on the camera nor ask to install.
     */
    private void uploadPastTheTimeout(Button upgrade) throws Exception {
        byte[] firmware = Files.readAllBytes(new File("stubs/versionserver/files/" + NAME).toPath());
        File kept = keptFirmware(new File("stubs/versionserver/files/" + NAME), "cdad46c7c1f8a62111cc7548e924a0d8");
        // The copied file is replaced by a named pipe of the same name, so the upload's reads
        // block until the writer thread supplies data.
        kept.delete();
        // mkfifo must exit with 0, which needs a system that provides the command.
        assertEquals(0, new ProcessBuilder("mkfifo", kept.getPath()).start().waitFor());
        CountDownLatch rest = new CountDownLatch(1);
        // Opening the pipe for writing blocks until the upload opens it for reading; the thread
        // then sends the first half, flushes and waits on the latch.
        Thread source = new Thread(() -> {
            try (OutputStream out = new FileOutputStream(kept)) {
                out.write(firmware, 0, firmware.length / 2);
                out.flush();
                rest.await();
                // For a file of 1001 bytes the halves are 500 and 501 bytes.
                out.write(firmware, firmware.length / 2, firmware.length - firmware.length / 2);
            } catch (Exception e) {
                // the upload stopped reading
            }
        });
        source.start();
        try {
            upgrade.performClick();
            // A size above zero on the camera shows the first half has arrived while the rest is
            // still held back.
            assertTrue("the upload is under way", await(() -> sizeOnCamera() > 0, 20000));
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // Advancing the main looper's clock by three minutes fires the upload timeout without
            // real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertFalse("the timeout closes the progress", progress.isShowing());
        } finally {
            // Releasing the latch in finally lets the writer end even when an assertion fails;
            // join waits at most 10 s.
            rest.countDown();
            source.join(10000);
        }
        // Three seconds give a late completion time to happen, so the two checks below would catch
        // an upload that carried on.
        CameraLinkSupport.await(() -> false, 3000);
        assertFalse("no install question after the failure", ShadowDialog.getLatestDialog() instanceof com.pelbero.obsbot.widget.UpgradeConfirmDialog);
        // A size below the full length shows the timed-out upload did not finish the file on the
        // camera.
        assertTrue("the camera's copy is not complete", sizeOnCamera() < firmware.length);
        // Removes the pipe so it does not stay in the firmware folder.
        kept.delete();
    }
}

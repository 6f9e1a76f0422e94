/*
 * Exercises the firmware download started from About against a version server that
 * VersionServerSupport starts in a temporary folder. setUp runs a version check, waits until a
 * FirmwareBean is stored, deletes any earlier download of UGP_V7.2.0.0.bin and opens About.
 * downloadFromAbout walks from the firmware row to the download button and the download-now
 * choice. It then reports a connected Wi-Fi network and calls onAvailable on every registered
 * network callback so the page's request can go out. The first test expects the upload page and a
 * kept file of the served size. The second corrupts the served file first and expects a failure
 * toast, no kept file and the download button back.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.services.VersionServerSupport;
import com.pelbero.obsbot.ui.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.versionserver.VersionServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: About offers the newer firmware the version server knows; its download page fetches the
 * file from the server's URL and checks the MD5 before it hands over to the upload page.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private VersionServer server;
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        server = VersionServerSupport.start(folder);
        VersionServerSupport.runVersionCheck("7.1.0.3");
        assertTrue(VersionServerSupport.waitFor(() -> SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class) != null));
        // Removing an earlier download makes About offer a download rather than an install, which
        // downloadFromAbout asserts through the button text.
        new File(DirectoryPath.getDefaultFirmwarePath(), "UGP_V7.2.0.0.bin").delete();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        VersionServerSupport.stop(server);
    }

    /**
     * Up to 300 rounds of idling the main looper, checking the condition and sleeping 30 ms; false
     * if it never holds.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    /** About's firmware row, then the download page's button and the "download now" choice. */
    private void downloadFromAbout() throws Exception {
        TextView version = about.findViewById(R.id.version_text);
        assertEquals("7.1.0.3", version.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable; its presence marks that a newer
        // firmware is offered.
        assertNotNull("the newer firmware is offered", version.getCompoundDrawables()[0]);
        about.findViewById(R.id.firmware_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button action = about.findViewById(R.id.mButton);
        assertEquals(about.getString(R.string.firmware_download_action), action.getText().toString());
        action.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn_save).performClick();
        // the phone's internet network answers the page's request
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowCm = shadowOf(cm);
        // The shadow only records this network as active; the page waits for a network callback,
        // which is why the callbacks are fired by hand below.
        shadowCm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The page registers its callbacks after the download choice, so the test waits for at
        // least one before firing them.
        assertTrue(await(() -> !shadowCm.getNetworkCallbacks().isEmpty()));
        // The list is copied so callbacks that unregister themselves inside onAvailable do not
        // change the list being iterated.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowCm.getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(2));
        }
    }

    @Test
    public void downloadedFirmwareWithTheRightMd5GoesToTheUploadPage() throws Exception {
        downloadFromAbout();
        assertTrue("upload page", await(() -> about.findViewById(R.id.tv_update_now_btn) != null
                && about.findViewById(R.id.tv_update_now_btn).isShown()));
        File kept = new File(DirectoryPath.getDefaultFirmwarePath(), "UGP_V7.2.0.0.bin");
        // Only the length is compared; the page's own MD5 check is what guards the content.
        assertEquals(new File("stubs/versionserver/files/UGP_V7.2.0.0.bin").length(), kept.length());
    }

    @Test
    public void corruptFirmwareFailsTheMd5Check() throws Exception {
        // The file changed here is the server's copy under the temporary folder, not the file
        // under stubs that other tests read.
        try (RandomAccessFile served = new RandomAccessFile(new File(folder.getRoot(), "versionserver/files/UGP_V7.2.0.0.bin"), "rw")) {
            // Overwriting four bytes at offset 1000 keeps the length the same, so only the MD5
            // check can tell the file is wrong.
            served.seek(1000);
            served.write(new byte[]{1, 2, 3, 4});
        }
        downloadFromAbout();
        String failed = about.getString(R.string.firmware_download_failed);
        assertTrue(await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("the file is removed", new File(DirectoryPath.getDefaultFirmwarePath(), "UGP_V7.2.0.0.bin").exists());
        Button action = about.findViewById(R.id.mButton);
        // The button shows the download label again, as it did before the download.
        assertEquals(about.getString(R.string.firmware_download_action), action.getText().toString());
    }
}

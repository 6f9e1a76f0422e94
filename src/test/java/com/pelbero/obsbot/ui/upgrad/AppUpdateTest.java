/*
 * Runs the app-update path against a version server that VersionServerSupport starts in a
 * temporary folder for each test. A version check posts a sticky NewPushAppEvent, and the main
 * screen then shows the offered version. A tap opens DownloadProgressDialog, which ends by
 * starting a view intent for the apk installer and closing. setUp clears FileProvider's cached
 * roots and the sticky events so state from earlier tests does not carry over; tearDown clears the
 * events again and stops the server. Two further tests leave an apk in the download folder first.
 * One has a higher version name and is replaced by the server's file; the other has the offered
 * version and is installed.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.NewPushAppEvent;
import com.pelbero.obsbot.services.VersionServerSupport;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.widget.DownloadProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.versionserver.VersionServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: a newer app on the version server is offered on the main screen; a tap opens the download
 * dialog, which fetches the file from the server's URL and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private VersionServer server;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of the first test that used it (another test's folders)
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static in FileProvider, hence the reflection; clearing it makes
        // FileProvider rebuild its roots from the current folders on its next use.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        server = VersionServerSupport.start(folder);
        // Clearing sticky events first means the NewPushAppEvent waited for later comes from this
        // test's own version check.
        EventsUtils.getEventBus().removeAllStickyEvents();
    }

    @After
    public void tearDown() {
        EventsUtils.getEventBus().removeAllStickyEvents();
        VersionServerSupport.stop(server);
    }

    /**
     * Polls up to 300 times, idling the main looper before each check so posted UI work runs, and
     * sleeps 30 ms between rounds, about 9 seconds in all; returns false if the condition never
     * holds.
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

    @Test
    public void mainScreenOffersTheNewAppAndDownloadsIt() throws Exception {
        VersionServerSupport.runVersionCheck("7.1.0.3");
        // The event is awaited before MainActivity is built, so the screen finds the offer when it
        // starts.
        assertTrue(VersionServerSupport.waitFor(() -> EventsUtils.getEventBus().getStickyEvent(NewPushAppEvent.class) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the screen apply the offer to its views before the label is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView offer = main.findViewById(R.id.version_text);
        assertEquals(main.getString(R.string.app_new_version_format, "1.0.30"), offer.getText().toString());
        offer.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the download ends in the installer with the server's file
        File apk = new File(DirectoryPath.getDownLoadApp(), "OBSBOT_Tail.apk");
        assertTrue("installer started", await(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below takes the same one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must match the server's apk byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/versionserver/files/app-1.0.30.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        assertTrue("the dialog closes", !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaves an apk of the given version where the dialog looks for an earlier download. */
    private static void saveApk(String versionName, byte[] content) throws Exception {
        String path = DirectoryPath.getDownLoadApp() + "/OBSBOT_Tail.apk";
        new File(DirectoryPath.getDownLoadApp()).mkdirs();
        Files.write(new File(path).toPath(), content);
        PackageInfo info = new PackageInfo();
        info.versionName = versionName;
        // This makes the package manager report the given version name for the file at that path,
        // so the dialog sees it as an apk of that version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, info);
    }

    private void openDownloadDialog() throws Exception {
        VersionServerSupport.runVersionCheck("7.1.0.3");
        assertTrue(VersionServerSupport.waitFor(() -> EventsUtils.getEventBus().getStickyEvent(NewPushAppEvent.class) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.version_text).performClick();
    }

    private static boolean installerStarted() throws Exception {
        return await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
    }

    @Test
    public void aSavedApkNewerThanTheOfferIsReplacedByTheServersFile() throws Exception {
        // A saved 1.0.31 is higher than the offered 1.0.30, yet the server's file must overwrite
        // these three bytes: a saved apk whose version differs from the offer is not reused, even
        // a higher one.
        saveApk("1.0.31", new byte[]{1, 2, 3});
        openDownloadDialog();
        assertTrue("installer started", installerStarted());
        assertArrayEquals(Files.readAllBytes(new File("stubs/versionserver/files/app-1.0.30.apk").toPath()),
                Files.readAllBytes(new File(DirectoryPath.getDownLoadApp(), "OBSBOT_Tail.apk").toPath()));
        assertTrue("the dialog closes", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSavedApkOfTheOfferedVersionIsInstalledAndTheDialogCloses() throws Exception {
        // The saved bytes already equal the server's file, so this test checks only that the
        // installer starts and the dialog closes.
        saveApk("1.0.30", Files.readAllBytes(new File("stubs/versionserver/files/app-1.0.30.apk").toPath()));
        openDownloadDialog();
        assertTrue("installer started", installerStarted());
        assertTrue("the dialog closes", !ShadowDialog.getLatestDialog().isShowing());
    }
}

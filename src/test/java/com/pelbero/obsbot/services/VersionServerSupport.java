/*
 * Test helpers that bring up a local version server and drive ChechFirmwareService toward it.
 * start copies three files from stubs/versionserver into a temporary folder, starts the server,
 * and points the app at it through the grpc.host, grpc.port and grpc.plaintext system properties.
 * stop undoes both, so start belongs in setup and stop in teardown. runVersionCheck stores the
 * camera's version, starts the service and answers its network request. waitFor polls a condition
 * in real time.
 */
package com.pelbero.obsbot.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.entity.DevicesVersionBean;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import standin.versionserver.VersionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The version-server stand-in on this machine with a copy of its catalogue, and the settings that
 * point the app at it (grpc.host, grpc.port, grpc.plaintext).
 */
public final class VersionServerSupport {

    private VersionServerSupport() {
    }

    public static VersionServer start(TemporaryFolder folder) throws IOException {
        // newFolder throws if the folder already exists, so start can run only once per
        // TemporaryFolder.
        File dir = folder.newFolder("versionserver");
        File source = new File("stubs/versionserver");
        // The files subfolder must exist before the two binaries are copied into it.
        new File(dir, "files").mkdirs();
        // Files.copy throws if a source file is missing from stubs/versionserver. REPLACE_EXISTING
        // matters only when the target already exists.
        for (String name : new String[]{"catalogue.json", "files/UGP_V7.2.0.0.bin", "files/app-1.0.30.apk"}) {
            Files.copy(new File(source, name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The gRPC port is read back from the running server rather than assumed.
        VersionServer server = VersionServer.start(new File(dir, "catalogue.json"), 0, 0);
        System.setProperty("grpc.host", "127.0.0.1");
        System.setProperty("grpc.port", String.valueOf(server.getGrpcPort()));
        System.setProperty("grpc.plaintext", "true");
        return server;
    }

    public static void stop(VersionServer server) {
        // The properties are cleared even when server is null, so a start that failed still leaves
        // no settings for the next test.
        System.clearProperty("grpc.host");
        System.clearProperty("grpc.port");
        System.clearProperty("grpc.plaintext");
        if (server != null) {
            server.close();
        }
    }

    /** Starts the service off the camera Wi-Fi and hands it the internet network it asks for. */
    public static void runVersionCheck(String cameraVersion) throws Exception {
        DevicesVersionBean versionBean = new DevicesVersionBean();
        versionBean.setBigVersion(cameraVersion);
        // The service reads the camera's version from the stored Devices_Version record.
        SPStoreManager.getInstance().saveObject("Devices_Version", versionBean);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowCm = shadowOf(cm);
        // Wi-Fi is reported as disconnected before the service starts.
        shadowCm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildService(ChechFirmwareService.class, new Intent(context, ChechFirmwareService.class))
                .create().startCommand(0, 1);
        // Fails the calling test if no network callback is registered within waitFor's ten
        // seconds.
        org.junit.Assert.assertTrue("the service asks for a network", waitFor(() -> !shadowCm.getNetworkCallbacks().isEmpty()));
        // Iterates over a copy, so changes to the registered list during onAvailable do not
        // disturb the loop.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowCm.getNetworkCallbacks())) {
            // Every registered callback gets the same network, built with id 1.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** Waits up to ten seconds for the condition, checking every 50 ms. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give ten seconds. One more check follows the last sleep.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}

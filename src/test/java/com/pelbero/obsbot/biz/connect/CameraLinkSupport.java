package com.pelbero.obsbot.biz.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.pelbero.obsbot.api.ApiManager;
import com.pelbero.obsbot.services.ConnectService;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The phone on the stand-in camera's Wi-Fi (stubs/camera: camera 10.77.0.1, phone 10.77.0.2) and
 * the stand-in's test controls (/standin/*).
 */
public final class CameraLinkSupport {

    /** The camera's /24 (stubs/camera/start.sh CAMERA_NET); -Dcamera.net picks another instance. */
    public static final String NET = System.getProperty("camera.net", "10.77.0");
    public static final String CAMERA = NET + ".1";
    public static final String CAMERA_STATION = NET + ".3";

    private static FileChannel lockChannel;
    private static FileLock lock;

    private CameraLinkSupport() {
    }

    /**
     * Every test that talks to the stand-in calls this first (and releaseCamera after), because
     * one test JVM at a time may talk to the stand-in: the phone's UDP port 9999 and the stand-in's
     * state are shared by every build on this machine. Starts the stand-in if it is not up.
     */
    public static synchronized void takeCamera() throws Exception {
        if (lock != null) {
            return;
        }
        lockChannel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "camera-standin.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        lock = lockChannel.lock();
        if (!standInUp()) {
            ProcessBuilder builder = new ProcessBuilder("bash", "stubs/camera/start.sh").inheritIO();
            builder.environment().put("CAMERA_NET", NET);
            Process start = builder.start();
            start.waitFor();
        }
        standIn("/standin/reset", "{}");
        // a link left open by an earlier test would hold the phone's port
        closeLink();
        awaitPhonePort();
    }

    /**
     * Another build's test that does not take the lock may hold the phone's port 9999 for a while.
     */
    public static void awaitPhonePort() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!phonePortFree() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
    }

    private static boolean phonePortFree() {
        try (DatagramSocket probe = new DatagramSocket(9999)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void releaseCamera() throws Exception {
        if (lock != null) {
            lock.release();
            lockChannel.close();
            lock = null;
        }
    }

    private static boolean standInUp() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + CAMERA + "/standin/value").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            boolean up = c.getResponseCode() == 200;
            c.disconnect();
            return up;
        } catch (Exception e) {
            return false;
        }
    }

    /** Robolectric's Wi-Fi: joined, the phone holds 10.77.0.2. */
    public static void joinCameraWifi() throws Exception {
        // a test that talks to the camera holds it until disconnect()
        takeCamera();
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(NET + ".2"));
        shadowOf(info).setSSID("CAMERA-STANDIN");
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
    }

    /**
     * SmartApplication initialises the HTTP API only in the main process, which it finds in
     * /proc: Robolectric has none, so the API is set up here as the app start would have.
     */
    public static void ensureApi() {
        try {
            ApiManager.getInstance();
        } catch (IllegalStateException e) {
            ApiManager.init(Constants.BASE_URL);
        }
    }

    /** Robolectric's Wi-Fi: not connected. */
    public static void leaveWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
    }

    /**
     * The app's own way in: the connectivity broadcast reaches CheckNetWorkReceiver (registered by
     * SyncDeviceStatusService), which starts ConnectService; the started service is run here.
     */
    @SuppressWarnings("deprecation")
    public static void broadcastWifiAndRunConnectService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ensureApi();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (ConnectService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(ConnectService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("ConnectService was not started");
    }

    /**
     * The link as the app makes it: the phone joins the camera's Wi-Fi, the status service runs,
     * the network receiver starts the link service, and the handshake is done.
     */
    public static ServiceController<SyncDeviceStatusService> startLink() throws Exception {
        joinCameraWifi();
        ServiceController<SyncDeviceStatusService> sync = Robolectric.buildService(SyncDeviceStatusService.class).create().startCommand(0, 1);
        broadcastWifiAndRunConnectService();
        if (!await(() -> ConnectManager.getInstance().channelReady.get(), 10000)) {
            throw new AssertionError("handshake");
        }
        return sync;
    }

    /** Closes the link, stops the status service and lets the next test take the camera. */
    public static void stopLink(ServiceController<SyncDeviceStatusService> sync) throws Exception {
        try {
            closeLink();
            if (sync != null) {
                sync.destroy();
            }
        } finally {
            releaseCamera();
        }
    }

    /** Runs the main looper until the condition holds. */
    public static boolean await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return Boolean.TRUE.equals(condition.call());
    }

    /** Closes the link and lets the next test take the camera. */
    public static void disconnect() throws Exception {
        try {
            closeLink();
        } finally {
            releaseCamera();
        }
    }

    private static void closeLink() throws Exception {
        ConnectManager.getInstance().disconnect();
        // the channel's threads end and port 9999 is free again
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** POST to the stand-in's test controls. */
    public static String standIn(String path, String json) throws Exception {
        // whoever talks to the stand-in holds it (takeCamera resets it first)
        if (lock == null) {
            takeCamera();
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + CAMERA + path).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** The value the stand-in holds for set/describe, as hex. */
    public static String standInValue(int set, int describe) throws Exception {
        String r = standIn("/standin/value", "{\"set\":" + set + ",\"describe\":" + describe + "}");
        return r.replaceAll(".*\"hex\":\"([0-9a-f]*)\".*", "$1");
    }

    public static void standInPush(int set, int describe, String hex) throws Exception {
        standIn("/standin/push", "{\"set\":" + set + ",\"describe\":" + describe + ",\"hex\":\"" + hex + "\"}");
    }
}

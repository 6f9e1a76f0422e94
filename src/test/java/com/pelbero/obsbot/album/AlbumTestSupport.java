package com.pelbero.obsbot.album;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.ApiManager;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.albumdownload.CustomSqliteActor;
import com.pelbero.obsbot.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import camerastandin.LoopbackCamera;
import zlc.season.rxdownload3.core.DownloadConfig;

/**
 * What the album jobs need around them: the app start of SmartApplication's main process (Robolectric
 * has no /proc entry for the app, so the application skips it) and the stand-in camera as the host
 * the camera addresses point at.
 */
public final class AlbumTestSupport {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private AlbumTestSupport() {
    }

    /** Starts an activity (with its intent, or none) and keeps it for closeAll. */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** The camera screen with its album open (its album button), as the app opens it. */
    public static com.pelbero.obsbot.ui.CameraActivity openCameraAlbum() {
        com.pelbero.obsbot.ui.CameraActivity screen = open(com.pelbero.obsbot.ui.CameraActivity.class, null);
        screen.findViewById(com.pelbero.obsbot.R.id.camera_album_button).performClick();
        return screen;
    }

    /** The main screen on its Album tab, as the app opens it. */
    public static com.pelbero.obsbot.ui.MainActivity openPhoneAlbum() {
        com.pelbero.obsbot.ui.MainActivity main = open(com.pelbero.obsbot.ui.MainActivity.class, null);
        main.findViewById(com.pelbero.obsbot.R.id.album_entry_ib).performClick();
        return main;
    }

    /** Opens the screen the app started last, which must be of this type. */
    public static <T extends android.app.Activity> T openStarted(Class<T> type) {
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null || !type.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " not started: " + started);
        }
        return open(type, started);
    }

    /** Ends the activities a test opened, so their pages leave the event bus before the next test. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        OPENED.clear();
        AlbumCache.getInstance().clear();
    }

    /** SmartApplication's main-process start: database, camera HTTP API, downloads. */
    public static void appStart() {
        Context context = RuntimeEnvironment.getApplication();
        freeEventBusMainPoster();
        AlbumCache.getInstance().clear();
        clearClickGuard();
        // Robolectric gives each test a new data folder, but the process-wide manager would keep the
        // database of the test that opened it first (download records of the same file names)
        DatabaseManager.getInstance().initDatabase();
        ApiManager.init(Constants.BASE_URL);
        Api.resetApiService();
        DownloadConfig.Builder builder = DownloadConfig.Builder.Companion.create(context)
                .enableDb(true)
                .setMaxMission(1)
                .setMaxRange(1)
                .setDefaultPath(DirectoryPath.getDefaultAlbumPath())
                .setDbActor(new CustomSqliteActor(context))
                .enableNotification(false)
                .useHeadMethod(false);
        DownloadConfig.INSTANCE.init(builder);
    }

    /**
     * Events posted off the main thread reach MAIN subscribers through the bus's main poster, which
     * sends itself one message and counts it as queued until handled. Robolectric empties the main
     * looper after each test, so a message an earlier test left there is gone while the poster still
     * counts it as queued, and no event posted off the main thread would reach the main thread again.
     */
    private static void freeEventBusMainPoster() {
        try {
            java.lang.reflect.Field posterField = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(com.pelbero.obsbot.utils.EventsUtils.getEventBus());
            if (poster != null) {
                java.lang.reflect.Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                synchronized (poster) {
                    active.setBoolean(poster, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The double-click guard keeps the last click times statically and compares them with
     * Robolectric's clock, which starts again near 0 for every test: a time left by an earlier
     * test, or 0 while the clock is still under the guard's interval, would make the first tap
     * of this test a repeat. A time in the clock's future counts as a new tap.
     */
    private static void clearClickGuard() {
        try {
            for (String name : new String[]{"lastClickTime", "lastRepeatTime", "lastDirectionTime"}) {
                java.lang.reflect.Field field = com.pelbero.obsbot.utils.JudgeDaoubleUtils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.setLong(null, Long.MAX_VALUE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on the camera's Wi-Fi (its .2): every camera address points at the stand-in. */
    public static void useCamera(LoopbackCamera camera) throws Exception {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName(camera.host().replaceAll("\\.1$", ".2")));
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Constants.chanHost(camera.host());
        Constants.CAMREA_MAC_ADDRESS = camera.mac();
        appStart();
    }

    /** A stand-in camera for the camera album, with the album's first page not yet loaded. */
    public static LoopbackCamera startCameraAlbum() throws Exception {
        LoopbackCamera camera = LoopbackCamera.start();
        useCamera(camera);
        com.pelbero.obsbot.ui.CameraAlbumFragment.loadedPageCount = 0;
        AlbumCache.getInstance().setSelectMode(false);
        return camera;
    }

    /** Waits until the screen's album grid holds this many items, the first shot laid out. */
    public static boolean awaitGrid(android.app.Activity screen, int items) throws Exception {
        return await(() -> {
            androidx.recyclerview.widget.RecyclerView grid = screen.findViewById(com.pelbero.obsbot.R.id.localFragmentRecyclerView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() == items
                    && grid.findViewHolderForAdapterPosition(1) != null;
        }, 10000);
    }

    /** Runs the main looper until the condition holds or the time is up. */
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

    /** As await, with the main clock running: DownLoadService and the download list poll every second. */
    public static boolean awaitClock(Callable<Boolean> condition, long timeoutMs) throws Exception {
        return await(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.call();
        }, timeoutMs);
    }

    /** The phone's DownLoadService as the app starts it. */
    public static org.robolectric.android.controller.ServiceController<com.pelbero.obsbot.services.DownLoadService> startedDownloadService() throws Exception {
        return Robolectric.buildService(com.pelbero.obsbot.services.DownLoadService.class, nextDownloadServiceStart()).create().startCommand(0, 1);
    }

    /** The app's next start of DownLoadService (the screens' other services are passed over). */
    public static android.content.Intent nextDownloadServiceStart() throws Exception {
        android.content.Intent[] started = new android.content.Intent[1];
        if (!await(() -> {
            android.content.Intent next;
            while (started[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (com.pelbero.obsbot.services.DownLoadService.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        }, 10000)) {
            throw new AssertionError("DownLoadService not started");
        }
        return started[0];
    }
}

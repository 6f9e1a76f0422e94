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
        AlbumCache.getInstance().clear();
        clearClickGuard();
        DatabaseManager.getInstance();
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
     * The double-click guard keeps the last click time statically; Robolectric restarts its clock
     * for every test, so a click time left by an earlier test would lie in this test's future.
     */
    private static void clearClickGuard() {
        try {
            java.lang.reflect.Field field = com.pelbero.obsbot.utils.JudgeDaoubleUtils.class.getDeclaredField("lastDirectionTime");
            field.setAccessible(true);
            field.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone is on the camera: every camera address points at the stand-in. */
    public static void useCamera(LoopbackCamera camera) {
        Constants.chanHost(camera.host());
        Constants.CAMREA_MAC_ADDRESS = camera.mac();
        appStart();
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

    /** The phone's DownLoadService as the app starts it (the last started service intent). */
    public static org.robolectric.android.controller.ServiceController<com.pelbero.obsbot.services.DownLoadService> startedDownloadService() throws Exception {
        if (!await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 10000)) {
            throw new AssertionError("DownLoadService not started");
        }
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(com.pelbero.obsbot.services.DownLoadService.class, started).create().startCommand(0, 1);
    }
}

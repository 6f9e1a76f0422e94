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
}

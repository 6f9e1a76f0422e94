package com.pelbero.obsbot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.biz.album.AlbumDataManager;
import com.pelbero.obsbot.biz.connect.CameraLinkSupport;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.services.SyncDeviceStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the phone's part for a person: starts the launcher activity (or -Dactivity=), grants the
 * permissions the app asks for, follows the activity started next (splash, then main screen) and
 * carries out the steps given in -Dsteps:
 * <pre>
 *   mvn -q test -Dtest=ScreenDriver -Dsteps="wait:5000; dump; clicktext:Album; dump; shot:target/album.png"
 * </pre>
 * Steps (';'-separated): dump | click:ID | clicktext:TEXT | tap:ID@FX,FY | longpress:ID@FX,FY[,FX2,FY2] (held 1 s[, then moved])
 * | drag:ID@FX1,FY1,FX2,FY2 | type:ID=TEXT | back | wait:MS | shot:FILE.png
 * | sleep:MS (real time, for the camera's replies) | wifi:off | wifi:on (with -Dcamera)
 * | standin:PATH=JSON (the stand-in camera's test controls) | pick:FILE (answers the picker the screen opened)
 * | net (the phone's network answers the app's network requests) | mobile (mobile data is the active network)
 * | return (back from another app's screen, e.g. the system Wi-Fi settings, to the screen that asked)
 * | location:CC (a location fix on the phone, in country CC).
 * -Dcamera=true puts the phone on the stand-in camera's Wi-Fi (stubs/camera, started if it is not up)
 * and runs the services the app starts, as the phone would.
 * Options: -Dactivity=fully.qualified.Activity, -Dqualifiers=w411dp-h891dp-xxhdpi,
 * -Dgrant=false (leave permissions denied), -Dmedia=FILE (put in the phone album and handed to the
 * screen as its media item), -Dextra=KEY=VALUE[,KEY=VALUE] (string extras). Excluded from the normal test run by the pom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenDriver {

    private Activity activity;
    private boolean connectivitySent;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId = 1;
    /** The screens below the current one (back returns to the last). */
    private final List<Activity> shown = new ArrayList<>();
    /** Each screen's controller: a screen covered by the next stops, and starts and resumes when back on top. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** Toasts the app had shown at the last dump. */
    private int toastsSeen;
    /** The last screen of another app the app started (e.g. the system Wi-Fi settings). */
    private Intent outside;

    @Test
    public void run() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Application app = RuntimeEnvironment.getApplication();
        // a phone's shared storage is mounted (Robolectric starts without it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // its storage has this machine's free space (Robolectric's StatFs reports none)
        for (File storage : new File[]{Environment.getExternalStorageDirectory(), app.getExternalFilesDir(null)}) {
            int blocks = (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
            ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE), blocks, blocks);
        }
        boolean camera = "true".equals(System.getProperty("camera", "false"));
        if (camera) {
            // servers by name are this machine
            if (System.getProperty("grpc.host") == null) {
                System.setProperty("grpc.host", "127.0.0.1");
            }
            CameraLinkSupport.takeCamera();
            CameraLinkSupport.joinCameraWifi();
        }
        try {
            drive(app, camera);
        } finally {
            if (camera) {
                CameraLinkSupport.disconnect();
                CameraLinkSupport.releaseCamera();
            }
        }
    }

    private void drive(Application app, boolean camera) throws Exception {
        if (!"false".equals(System.getProperty("grant", "true"))) {
            grantRequestedPermissions(app);
        }
        Class<? extends Activity> cls = activityClass(app);
        if (camera && !System.getProperty("activity", "").isEmpty()) {
            // another screen than the launcher: the status service MainActivity starts comes first
            app.startService(new Intent(app, SyncDeviceStatusService.class));
            followStartedServices(app);
            CameraLinkSupport.await(() -> ConnectManager.getInstance().channelReady.get(), 10000);
        }
        Intent start = new Intent(app, cls);
        for (String extra : System.getProperty("extra", "").split(",")) {
            // string extras: -Dextra=KEY=VALUE[,KEY=VALUE]
            String[] kv = extra.split("=", 2);
            if (kv.length == 2) {
                start.putExtra(kv[0], kv[1]);
            }
        }
        if (!System.getProperty("media", "").isEmpty()) {
            start.putExtra("Share_Item_Data", albumItem(new File(System.getProperty("media"))));
        }
        System.out.println("== launching " + cls.getName());
        activity = show(Robolectric.buildActivity(cls, start));
        ShadowLooper.idleMainLooper();
        followStartedActivities(app);
        if (camera) {
            followStartedServices(app);
        }
        for (String raw : System.getProperty("steps", "dump").split(";")) {
            String step = raw.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("== " + step + "   [" + activity.getClass().getSimpleName() + "]");
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.equals("dump")) {
                dump(activity.getWindow().getDecorView(), 0);
                Dialog dialog = showingDialog();
                if (dialog != null) {
                    System.out.println("  (dialog " + dialog.getClass().getSimpleName() + ")");
                    dump(dialog.getWindow().getDecorView(), 1);
                }
                if (ShadowToast.shownToastCount() > toastsSeen) {
                    // the last toast the app showed since the last dump
                    toastsSeen = ShadowToast.shownToastCount();
                    System.out.println("  (toast \"" + ShadowToast.getTextOfLatestToast() + "\")");
                    if (ShadowToast.getTextOfLatestToast() == null && ShadowToast.getLatestToast().getView() != null) {
                        // a toast of the app's own layout
                        dump(ShadowToast.getLatestToast().getView(), 2);
                    }
                }
            } else if (step.startsWith("click:")) {
                tap(find(arg));
            } else if (step.startsWith("clickat:")) {
                // clickat:ID#N taps the N-th shown view with that id (1 = first), e.g. a grid cell
                String[] at = arg.split("#", 2);
                java.util.List<View> all = new java.util.ArrayList<>();
                findAll(activity.getWindow().getDecorView(),
                        activity.getResources().getIdentifier(at[0], "id", activity.getPackageName()), all);
                if (all.size() < Integer.parseInt(at[1])) {
                    throw new AssertionError("only " + all.size() + " views with id " + at[0]);
                }
                tap(all.get(Integer.parseInt(at[1]) - 1));
            } else if (step.startsWith("clicktext:")) {
                // a dialog on top takes the tap
                Dialog top = showingDialog();
                View v = top == null ? null : findText(top.getWindow().getDecorView(), arg);
                if (v == null) {
                    v = findText(activity.getWindow().getDecorView(), arg);
                }
                if (v == null) {
                    throw new AssertionError("no view with text " + arg);
                }
                // a label inside a row: the tap goes to the row that listens
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                tap(v);
            } else if (step.startsWith("tap:") || step.startsWith("longpress:") || step.startsWith("drag:")) {
                // a touch at a point of a view, as fractions of its size: tap:ID@0.64,0.76, held for
                // 1 s: longpress:ID@FX,FY (then moved: longpress:ID@FX1,FY1,FX2,FY2), moved to a second
                // point: drag:ID@FX1,FY1,FX2,FY2
                View v = find(arg.substring(0, arg.indexOf('@')));
                touch(v, arg.substring(arg.indexOf('@') + 1).split(","), step.startsWith("longpress:") ? 1000 : 0);
            } else if (step.startsWith("pick:")) {
                // the picker the screen opened (album, file) answers with this file
                Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
                File picked = new File(arg).getAbsoluteFile();
                System.out.println("   " + asked.getAction() + " -> " + picked);
                shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            } else if (step.startsWith("signin:")) {
                // Play services' sign-in is not on this phone: the driver answers for it with the account ARG
                while (activity.getClass().getName().startsWith("com.google.android.gms") && !shown.isEmpty()) {
                    activity.finish();
                    backToScreenBelow(false);
                }
                Intent asked;
                do { // the sign-in screen's own request to the service came last
                    asked = shadowOf(activity).getNextStartedActivityForResult().intent;
                } while (asked.getComponent() == null);
                shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account(arg, "com.google"));
                com.google.android.gms.auth.api.signin.GoogleSignInAccount account =
                        com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"" + arg
                                + "\",\"displayName\":\"" + arg.substring(0, arg.indexOf('@')) + "\",\"expirationTime\":\"4102444800\","
                                + "\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
                System.out.println("   sign-in answered for " + arg);
                shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
            } else if (step.startsWith("type:")) {
                String[] kv = arg.split("=", 2);
                ((EditText) find(kv[0])).setText(kv[1]);
            } else if (step.equals("back")) {
                // the back key, pressed and let go: a dialog on top takes it first
                Dialog top = showingDialog();
                Window.Callback target = top != null ? top : activity;
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                ShadowLooper.idleMainLooper();
                if (activity.isFinishing() && !shown.isEmpty()) {
                    backToScreenBelow(true);
                }
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(arg), TimeUnit.MILLISECONDS);
            } else if (step.startsWith("sleep:")) {
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < end) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(20);
                }
            } else if (step.equals("wifi:off") || step.equals("wifi:on")) {
                // the phone leaves or joins the camera's Wi-Fi; the system tells the app
                if (step.equals("wifi:off")) {
                    CameraLinkSupport.leaveWifi();
                } else {
                    CameraLinkSupport.joinCameraWifi();
                    CameraLinkSupport.awaitPhonePort();
                }
                app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (step.startsWith("standin:")) {
                // the stand-in's test controls, e.g. standin:/standin/push={"set":1,"describe":33,"hex":"0a4d0063"}
                String[] kv = arg.split("=", 2);
                System.out.println("   " + CameraLinkSupport.standIn(kv[0], kv.length > 1 ? kv[1] : "{}"));
            } else if (step.startsWith("location:")) {
                // a location fix on the phone, in the country ARG (the phone's geocoder names it)
                ShadowPhoneGeocoder.countryCode = arg;
                shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                        .simulateLocation(new android.location.Location(android.location.LocationManager.GPS_PROVIDER));
            } else if (step.startsWith("shot:")) {
                shot(activity.getWindow().getDecorView().getRootView(), new File(arg));
            } else if (step.equals("net")) {
                // the phone's network answers the app's network requests
                android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
                    callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
                }
            } else if (step.equals("mobile")) {
                // the phone's mobile data is its active network (off the camera's Wi-Fi)
                shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED));
            } else if (step.equals("return")) {
                // back from another app's screen (system Wi-Fi settings) to the screen that asked
                shadowOf(activity).receiveResult(outside, Activity.RESULT_OK, null);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            ShadowLooper.idleMainLooper();
            followStartedActivities(app);
            while (activity.isFinishing() && !shown.isEmpty()) {
                // a screen that finished itself leaves the one below on top
                backToScreenBelow(true);
                if (!activity.isFinishing()) {
                    System.out.println("== back to " + activity.getClass().getName());
                }
            }
            if (camera) {
                followStartedServices(app);
            }
        }
    }

    /**
     * The finished screen leaves the one below on top, which starts again, gets its result if it
     * asked for one (withResult) and resumes; the finished screen ends.
     */
    private void backToScreenBelow(boolean withResult) {
        Activity finished = activity;
        activity = shown.remove(shown.size() - 1);
        controllers.get(finished).pause();
        ActivityController<? extends Activity> below = controllers.get(activity).restart();
        try {
            if (withResult) {
                Intent data = shadowOf(finished).getResultIntent();
                shadowOf(activity).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
                System.out.println("   result " + shadowOf(finished).getResultCode() + " " + (data == null ? "" : data.getExtras()));
            }
        } catch (RuntimeException notForResult) {
            // started without a request code
        }
        below.resume().windowFocusChanged(true);
        windowVisible(activity, true);
        controllers.remove(finished).stop().destroy();
    }

    /**
     * A screen is set up and gets the window's focus, as on a phone.
     */
    private Activity show(ActivityController<? extends Activity> controller) {
        controllers.put(controller.get(), controller);
        return windowVisible(controller.setup().windowFocusChanged(true).get(), true);
    }

    /**
     * The window manager shows or hides the screen's window, as on a phone (Robolectric's stays
     * GONE, so a view added again, e.g. a list's rebound row, would not draw its picture).
     */
    private static Activity windowVisible(Activity shown, boolean visible) {
        ReflectionHelpers.callInstanceMethod(shown.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, visible));
        return shown;
    }

    /**
     * A tap as the phone makes it: a disabled view takes none.
     */
    private static void tap(View v) {
        if (!v.isEnabled()) {
            System.out.println("   not enabled, no tap");
            return;
        }
        v.performClick();
    }

    /**
     * A finger on a view at xy (fractions of its size), held for holdMs, moved in 10 steps of 16 ms
     * to the second point if one is given, then lifted; the phone's clock runs meanwhile.
     */
    private static void touch(View v, String[] xy, long holdMs) {
        float[] at = new float[4];
        for (int i = 0; i < 4; i++) {
            at[i] = (i % 2 == 0 ? v.getWidth() : v.getHeight()) * Float.parseFloat(xy[i < xy.length ? i : i - 2]);
        }
        long down = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        for (int i = 1; xy.length > 2 && i <= 10; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            v.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + (at[2] - at[0]) * i / 10, at[1] + (at[3] - at[1]) * i / 10, 0));
        }
        long up = Math.max(android.os.SystemClock.uptimeMillis(), down + 50);
        v.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, at[2], at[3], 0));
    }

    /**
     * Each service the app starts is created and started, as the phone would (with -Dcamera).
     */
    @SuppressWarnings("unchecked")
    private void followStartedServices(Application app) throws Exception {
        Intent next;
        int firstStartId = startId;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                continue;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> running = services.get(cls);
            if (running != null && !shadowOf(running.get()).isStoppedBySelf()) {
                // a running service gets the new start, as on a phone (no second copy)
                System.out.println("== service " + cls.getName() + " (running: started again)");
                running.withIntent(next).startCommand(0, startId++);
            } else {
                System.out.println("== service " + cls.getName());
                services.put(cls, Robolectric.buildService(cls, next).create().startCommand(0, startId++));
            }
            ShadowLooper.idleMainLooper();
        }
        if (!connectivitySent && startId > firstStartId) {
            // the connectivity broadcast the system sends when a receiver for it registers
            connectivitySent = true;
            app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            followStartedServices(app);
        }
    }

    /**
     * Each activity the app starts is built and shown in turn, as the phone would; intents for
     * other apps (web pages, system settings) are only printed.
     */
    @SuppressWarnings("unchecked")
    private void followStartedActivities(Application app) throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("== started outside the app: " + next);
                outside = next;
                continue;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            System.out.println("== started " + cls.getName());
            // the screen on top pauses, the new one shows, then the covered one stops (a finished one ends)
            ActivityController<? extends Activity> covered = controllers.get(activity).pause().windowFocusChanged(false);
            if (!activity.isFinishing()) {
                shown.add(activity);
            }
            Activity previous = activity;
            activity = show(Robolectric.buildActivity(cls, next));
            windowVisible(covered.stop().get(), false);
            if (previous.isFinishing()) {
                controllers.remove(previous).destroy();
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                // a new task: the screens below end
                for (Activity below : shown) {
                    controllers.remove(below).destroy();
                }
                shown.clear();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * FILE copied into the phone album and listed by the app's own album scan: the media item the
     * album hands to the editing and share screens.
     */
    @SuppressWarnings("unchecked")
    private static MediaModel albumItem(File file) throws Exception {
        File copy = new File(DirectoryPath.getDefaultAlbumPath(), file.getName());
        copy.getParentFile().mkdirs();
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AlbumDataManager.getInstance(2).loadFolder(copy.getParent());
        MediaModel[] item = new MediaModel[1];
        CameraLinkSupport.await(() -> {
            List<MediaModel> listed = AlbumDataManager.getInstance(2).getAllMedia();
            for (MediaModel m : listed) {
                if (copy.getAbsolutePath().equals(m.getFileLocalPath())) {
                    item[0] = m;
                }
            }
            return item[0] != null;
        }, 10000);
        if (item[0] == null) {
            throw new AssertionError("the album scan does not list " + copy);
        }
        System.out.println("== media " + item[0].getFileLocalPath());
        return item[0];
    }

    private static void grantRequestedPermissions(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Application app) throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
            if (found.isEmpty()) {
                throw new AssertionError("no launcher activity in the manifest; pass -Dactivity=");
            }
            name = found.get(0).activityInfo.name;
        }
        return (Class<? extends Activity>) Class.forName(name);
    }

    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog top = showingDialog();
        View v = id == 0 || top == null ? null : top.findViewById(id);
        if (v == null && id != 0) {
            v = activity.findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view with id " + idName);
        }
        return v;
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void findAll(View v, int id, java.util.List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id != 0 && v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                findAll(g.getChildAt(i), id, out);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + activity.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // views with generated ids have no name
            }
        }
        if (v instanceof TextView) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + " \"" + ((TextView) v).getText() + "\"");
        } else if (v instanceof android.widget.ProgressBar && !id.isEmpty()) {
            android.widget.ProgressBar bar = (android.widget.ProgressBar) v;
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + " " + bar.getProgress() + "/" + bar.getMax());
        } else if (!id.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }

    private static void shot(View root, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   wrote " + out.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }
}

/*
 * Static helpers for screen geometry and system bars, the app language, Wi-Fi and connectivity,
 * storage and APK install, and number formatting. On the language path, checkAPPSelectLanguage
 * seeds the stored code from the system locale on first run and getAPPLanguage reads it back.
 * appLocale maps that code to a Locale, and changeLocale or syncCurrentAppLanguage apply it to a
 * context; switchLanguage writes a new choice and reapplies it. Several methods take no context
 * and use the global one from EESmartAppContext.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;

import java.io.File;
import java.net.InetAddress;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Screen, locale, network and version helpers. The app language is the code stored under
 * "Current_Language_Category" (zh, en or ja); without one the system language is used.
 */
public class SystemUtils {

    /**
     * Every read and write of the language choice goes through this key in SharePrefernceSec's
     * preferences.
     */
    private static final String LANGUAGE_KEY = "Current_Language_Category";

    private SystemUtils() {
    }

    // ---- screen ----

    public static boolean isScreenLanspace(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        // Comes from the resources' display metrics, not from getRealMetrics as the getReal*
        // methods do.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Whole display including the system bars.
     */
    public static int getRealScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getRealScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * Width of the display in its natural (portrait) orientation.
     */
    public static int getPhysicScreenWidth(Context context) {
        DisplayMetrics metrics = getRealMetrics(context);
        // The shorter side is the same in either rotation; for example, a 2400x1080 landscape
        // display gives 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager, the resource metrics stand in for the real ones.
        if (CheckNotNull.isNull(windowManager)) {
            return context.getResources().getDisplayMetrics();
        }
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Display rotation in degrees: 0, 90, 180 or 270.
     */
    public static int screenRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (CheckNotNull.isNull(windowManager)) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        // Surface constants are mapped to degrees, and ROTATION_0 or any other value gives 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static boolean isPad(Context context) {
        // Only the size bits of screenLayout are compared, and the size constants rise with screen
        // size, so large and xlarge both count as a pad.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float dp2px(Context context, float dp) {
        // The result is a float and is not rounded; for example, 16 dp at density 2.75 gives 44.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float getStatusBarHeight() {
        Resources resources = EESmartAppContext.getContext().getResources();
        // Looks up the framework dimension by name in the application context's resources, and
        // gives 0 when no such resource exists.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True when the device shows a software navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        // When the framework has no such bool, the id is 0 and the result is false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Full screen, navigation bar hidden until the user swipes.
     */
    public static void hideNavigationBar(Window window) {
        if (CheckNotNull.isNull(window)) {
            return;
        }
        // With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again. The LAYOUT
        // flags lay the content out as if the bars were absent, so it does not shift when they
        // appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Navigation bar hidden, status bar kept.
     */
    public static void hideNavigationNotFullScreenBar(Window window) {
        if (CheckNotNull.isNull(window)) {
            return;
        }
        // The two FULLSCREEN flags are left out here, so the status bar stays visible and the
        // content is not laid out under it.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // ---- language ----

    private static SharedPreferences languagePreferences(Context context) {
        return SharePrefernceSec.getSharedPreferences(context);
    }

    /**
     * The language code the app shows: the stored choice, else the system language.
     */
    public static String getAPPLanguage(Context context) {
        if (CheckNotNull.isNull(context)) {
            // With no context, the stored choice cannot be read, so the system language is
            // returned.
            return Locale.getDefault().getLanguage();
        }
        // Before anything has been stored, the default is the raw system language, which may be
        // neither zh, en nor ja; appLocale then maps such codes to English.
        return languagePreferences(context).getString(LANGUAGE_KEY, Locale.getDefault().getLanguage());
    }

    /**
     * Language used for photo and album texts (same as the app language).
     */
    public static String queryPhotoLanguage() {
        return getAPPLanguage(EESmartAppContext.getContext());
    }

    private static Locale appLocale(Context context) {
        String language = getAPPLanguage(context);
        // Only zh and ja are special, so a code such as "fr" gives English. Locale.CHINESE carries
        // no country, while Locale.JAPAN carries JP.
        if ("zh".equals(language)) {
            return Locale.CHINESE;
        } else if ("ja".equals(language)) {
            return Locale.JAPAN;
        }
        return Locale.ENGLISH;
    }

    /**
     * Keeps the system locale for later checks and stores a supported language (zh, en or ja) when
     * none has been chosen yet.
     */
    public static void checkAPPSelectLanguage(Context context) {
        Locale system = Resources.getSystem().getConfiguration().locale;
        // Each call copies the device locale's language, country and display country into
        // Constants, whether or not a choice is already stored.
        Constants.defauleSystemLanguage = system.getLanguage();
        Constants.defaultSystemCountryCode = system.getCountry();
        Constants.defauleSystemDisplayName = system.getDisplayCountry();
        SharedPreferences preferences = languagePreferences(context);
        // Writes only when no choice exists, so a choice made earlier, for example through
        // switchLanguage, is kept. A system language of "de" stores "en", while "ja" stores "ja".
        if (!preferences.contains(LANGUAGE_KEY)) {
            String language = system.getLanguage();
            if (!"zh".equals(language) && !"ja".equals(language)) {
                language = "en";
            }
            preferences.edit().putString(LANGUAGE_KEY, language).apply();
        }
        // The sync reads the choice back through getAPPLanguage, so it runs after the write above.
        syncCurrentAppLanguage(context);
    }

    /**
     * A context whose resources use the app language (for attachBaseContext).
     */
    public static Context changeLocale(Context context) {
        Locale locale = appLocale(context);
        // Works on a copy of the configuration, so the passed context's resources stay unchanged.
        // Only the returned context uses the app locale, so the caller must use that context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Applies the app language to the given context's resources.
     */
    @SuppressWarnings("deprecation")
    public static void syncCurrentAppLanguage(Context context) {
        if (CheckNotNull.isNull(context)) {
            return;
        }
        Locale locale = appLocale(context);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Returns early when the resources already use this locale, which skips the
        // updateConfiguration call.
        if (locale.equals(configuration.locale)) {
            return;
        }
        // Changes the resources' own configuration object in place, then pushes it through the
        // deprecated updateConfiguration.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Stores the chosen language and applies it.
     */
    public static void switchLanguage(Locale locale, Context context) {
        // Only the language code is stored and the country is dropped. For example, Locale.TAIWAN
        // stores "zh", which appLocale later turns back into Locale.CHINESE.
        languagePreferences(context).edit().putString(LANGUAGE_KEY, locale.getLanguage()).apply();
        syncCurrentAppLanguage(context);
    }

    // ---- network ----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(manager)) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network or when it is not connected.
        return !CheckNotNull.isNull(info) && info.isConnected();
    }

    /**
     * SSID of the current Wi-Fi without quotes; empty when not on Wi-Fi.
     */
    public static String getWIFISSID(Context context) {
        // The WifiManager is taken from the application context rather than from the passed
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (CheckNotNull.isNull(wifiManager)) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (CheckNotNull.isNull(info) || CheckNotNull.isNull(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // WifiInfo wraps readable names in double quotes, so "\"Home\"" becomes Home. A name
        // without quotes is returned as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The platform's placeholder for an unavailable SSID gives empty text, the same as the
        // no-Wi-Fi cases.
        if ("<unknown ssid>".equals(ssid)) {
            return "";
        }
        return ssid;
    }

    private static int phoneIpInt() {
        Context context = EESmartAppContext.getContext();
        if (CheckNotNull.isNull(context)) {
            return 0;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (CheckNotNull.isNull(wifiManager) || CheckNotNull.isNull(wifiManager.getConnectionInfo())) {
            return 0;
        }
        // WifiInfo packs the IPv4 address with its first octet in the low byte, and 0 means there
        // is no address.
        return wifiManager.getConnectionInfo().getIpAddress();
    }

    /**
     * The phone's Wi-Fi IPv4 address, 4 bytes in network order; null without one.
     */
    public static byte[] queryPhoneIP() {
        int ip = phoneIpInt();
        if (ip == 0) {
            return null;
        }
        // Taking the low byte first restores network order; for example, 0x0501A8C0 becomes {192,
        // 168, 1, 5}.
        return new byte[]{(byte) (ip & 0xff), (byte) ((ip >> 8) & 0xff), (byte) ((ip >> 16) & 0xff), (byte) ((ip >> 24) & 0xff)};
    }

    /**
     * The phone's Wi-Fi IPv4 address as dotted text; null without one.
     */
    public static String queryPhoneIPString() {
        byte[] ip = queryPhoneIP();
        if (CheckNotNull.isNull(ip)) {
            return null;
        }
        // The & 0xff undoes Java's signed bytes; for example, (byte) 192 is -64 and prints as 192
        // again.
        return (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
    }

    /**
     * True when the host answers within 3 s.
     */
    public static boolean pingWiFiIp(String ip) {
        try {
            // Blocks the calling thread for the name lookup plus up to 3000 ms of probing. An
            // unknown host or any other exception gives false.
            return InetAddress.getByName(ip).isReachable(3000);
        } catch (Exception e) {
            return false;
        }
    }

    // ---- storage and packages ----

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes in the album's storage.
     */
    public static long queryUseableSpace() {
        // Uses the app's external files directory, and falls back to the data partition when
        // external storage gives none.
        File dir = EESmartAppContext.getContext().getExternalFilesDir(null);
        if (CheckNotNull.isNull(dir)) {
            dir = Environment.getDataDirectory();
        }
        StatFs statFs = new StatFs(dir.getPath());
        return statFs.getAvailableBytes();
    }

    public static boolean isInitOver11() {
        // R is Android 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the installed app carries the debuggable flag; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVersionNameFromApk(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        // Reads an APK file that need not be installed, and gives null when the archive cannot be
        // parsed.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (CheckNotNull.isNull(packageInfo)) {
            return null;
        }
        return packageInfo.versionName;
    }

    public static void installNewApp(String apkPath) {
        installNewApp(apkPath, EESmartAppContext.getContext());
    }

    public static void installNewApp(String apkPath, Context context) {
        File apkFile = new File(apkPath);
        // If the file is missing, the method returns without starting anything.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From N on, the file is shared through a FileProvider content Uri with a temporary read
        // grant instead of a file Uri. The authority is the package name plus
        // ".provider.RemoFileProvider" and must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider.RemoFileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getResourcesUri(int resId) {
        Context context = EESmartAppContext.getContext();
        return "res://" + context.getPackageName() + "/" + resId;
    }

    // ---- text and numbers ----

    /**
     * Compares dotted versions part by part: 1 when v1 is newer, -1 when older, 0 when equal.
     */
    public static int compareVersion(String version1, String version2) {
        if (CheckNotNull.isNull(version1) || CheckNotNull.isNull(version2)) {
            // A null version sorts below any other version, and two nulls compare equal.
            return CheckNotNull.isNull(version1) ? (CheckNotNull.isNull(version2) ? 0 : -1) : 1;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". Parts compare as numbers, so "1.10"
        // is newer than "1.9" because 10 > 9.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long a = i < parts1.length ? parseNumber(parts1[i]) : 0;
            long b = i < parts2.length ? parseNumber(parts2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parseNumber(String part) {
        // Non-digits are stripped: "3-beta" reads as 3, "rc" as 0, and a digit run too long for a
        // long also reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Key of one request/response pair: command type, command and sequence number.
     */
    public static String createAppendKey(Object commandType, Object commandDescribe, Object seq) {
        // For example, (1, "ZOOM", 7) gives "1_ZOOM_7", and a null part is written as "null".
        return commandType + "_" + commandDescribe + "_" + seq;
    }

    public static boolean isMobileNO(String mobile) {
        // Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
        return !CheckNotNull.isNull(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * Microseconds as whole seconds, rounded.
     */
    public static long formatUsToLong(long us) {
        // Halves round up, so 1500000 gives 2 and 1499999 gives 1. Math.round rounds halves toward
        // positive infinity, so -1500000 gives -1.
        return Math.round(us / 1000000d);
    }

    /**
     * Microseconds rounded to a tenth of a second.
     */
    public static long roundUsToTenthSecond(long us) {
        // For example, 2345678 divides to 23.45678, which rounds to 23, giving 2300000.
        return Math.round(us / 100000d) * 100000L;
    }

    /**
     * Microseconds rounded to a hundredth of a second.
     */
    public static long roundUsToHundredthSecond(long us) {
        // For example, 2345678 divides to 234.5678, which rounds to 235, giving 2350000.
        return Math.round(us / 10000d) * 10000L;
    }

    /**
     * Microseconds as seconds with one decimal, e.g. 2350000 → "2.4".
     */
    public static String formatUsToString1(long us) {
        return String.format(Locale.US, "%.1f", us / 1000000d);
    }

    /**
     * Milliseconds as mm:ss.
     */
    public static String formatMsToString(long ms) {
        // The time is truncated to whole seconds and minutes are not capped at 59; for example,
        // 3723000 ms is 3723 s, shown as "62:03".
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

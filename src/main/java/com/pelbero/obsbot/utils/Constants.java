package com.pelbero.obsbot.utils;

import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.ApiManager;

/**
 * App-wide keys, patterns and the camera addresses. The camera is the phone's Wi-Fi /24 with last
 * octet 1 (direct AP mode); chanHost points every camera address, and the HTTP API, at another host
 * (STA mode).
 */
public class Constants {

    // Shared-preference keys
    public static final String SAVE_CAMERA_MAC_ADDRESS = "SAVE_CAMERA_MAC_ADDRESS";
    public static final String GoogleAccount = "GoogleAccount";
    // Intent extra carrying a web page address
    public static final String url = "url";

    // Event tags
    public static final String startpush = "startpush";
    public static final String startpushyoutube = "startpushyoutube";
    public static final String startPCM = "startPCM";
    public static final String select_platform = "select_platform";

    // Date patterns: album file names; Chinese and English album headers and birthdays (UserEditPresenter
    // parses its picks with them)
    public static final String svaeFilePrefix = "yyyyMMdd_HHmmss";
    public static final String defaultFormatPattern = "yyyy-MM-dd";
    public static final String defaultEnFormatPattern = "MM-dd-yyyy";

    // Web pages opened from the about screen
    public static final String user_protocol_url = "https://www.vendor.example/zh/user-agreement";
    public static final String user_protocol_url_en = "https://www.vendor.example/en/user-agreement";
    public static final String privacy_policy_url = "https://www.vendor.example/zh/privacy-policy";
    public static final String privacy_policy_url_en = "https://www.vendor.example/en/privacy-policy";

    // Live view decoder type and KCP audio switch (1 = on)
    public static final int DECODE_TYPE = 1;
    public static final int SWITCH_OPEN_KCP_AUDIO = 1;

    // Camera HTTP paths of the three file sizes
    private static final String ORIGINAL_PATH = "";
    private static final String SMALL_PATH = "/small/";
    private static final String THUM_PATH = "/thumb/";

    public static String CAMREA_MAC_ADDRESS = "";
    public static String defaultHost = queryDefaultHost();
    public static String host = defaultHost;
    public static String UDPADDRESS;
    public static String BASE_URL;
    public static String BASE_ORIGINAL_URL_PREFIX;
    public static String BASE_SMALL_URL_PREFIX;
    public static String BASE_THUM_URL_PREFIX;
    public static String VIDEO_RTSP_ADDRESS;
    public static String STACONNECTNAME = "";
    public static String LIVEADDRESS = "";
    public static String CODE = "";

    // Screen notch
    public static boolean isHasNotch = false;
    public static int topNotchLength = 0;

    // Run-time states
    public static boolean isUpgrading = false;
    public static boolean isSyncTimeStatus = false;
    public static boolean isResetGuidance = false;

    // Locale and location
    public static String locationCountryCode;
    public static String defaultSystemCountryCode = "";
    public static String defauleSystemLanguage = "";
    public static String defauleLocationDisplayName = "";
    public static String defauleSystemDisplayName = "";

    static {
        chanHost(host);
    }

    private Constants() {
    }

    /**
     * The camera's own AP: the phone's Wi-Fi address with the last octet 1; the loopback while the
     * phone has no Wi-Fi address, until a link sets the host.
     */
    public static String queryDefaultHost() {
        String ip = SystemUtils.queryPhoneIPString();
        if (CheckNotNull.isNull(ip) || ip.lastIndexOf('.') < 0) {
            return "127.0.0.1";
        }
        return ip.substring(0, ip.lastIndexOf('.')) + ".1";
    }

    /**
     * Points every camera address (HTTP, UDP, files, live view) at the given host.
     */
    public static synchronized void chanHost(String newHost) {
        if (CheckNotNull.isNull(newHost)) {
            return;
        }
        String oldBaseUrl = BASE_URL;
        host = newHost;
        UDPADDRESS = newHost;
        BASE_URL = "http://" + newHost + "/";
        BASE_ORIGINAL_URL_PREFIX = "http://" + newHost + ORIGINAL_PATH;
        BASE_SMALL_URL_PREFIX = "http://" + newHost + SMALL_PATH;
        BASE_THUM_URL_PREFIX = "http://" + newHost + THUM_PATH;
        VIDEO_RTSP_ADDRESS = "rtsp://" + newHost + "/live";
        // The HTTP API on a new base URL; Api takes the new service on its next request.
        if (!BASE_URL.equals(oldBaseUrl)) {
            ApiManager.init(BASE_URL);
            Api.resetApiService();
        }
    }
}

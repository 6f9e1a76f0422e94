// Stand-in for Tencent MTA statistics (com.tencent.stat.StatConfig), not served by any registry.
// Keeps the settings in memory; nothing is sent anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static String appKey;
    private static String installChannel;
    private static boolean debugEnable;

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }
}

// Stand-in for the live push SDK com.alivc.live.pusher (proprietary, not served): only the members the app calls.
package com.alivc.live.pusher;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("AlivcLive", String.valueOf(msg));
    }
}

package com.pelbero.kernel.goballog;

import android.util.Log;

public class GobalLogger {
    public static final GobalLogger mGobalLogger = new GobalLogger();

    /**
     * Link events to logcat under the tag "GobalLogger".
     */
    public void logMessage(String message) {
        Log.i("GobalLogger", message);
    }
}

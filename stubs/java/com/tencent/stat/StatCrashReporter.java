// Stand-in for Tencent MTA crash reporting (com.tencent.stat.StatCrashReporter), not served by any
// registry. With Java crash handling on, uncaught exceptions go to the callbacks, then to the
// previous handler; nothing is uploaded.
package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatCrashReporter {
    private static StatCrashReporter instance;
    private final List<StatCrashCallback> callbacks = new CopyOnWriteArrayList<>();
    private boolean instantReporting;
    private boolean jniNativeCrash;
    private boolean javaCrashHandler;

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter();
        }
        return instance;
    }

    public void setEnableInstantReporting(boolean enable) {
        instantReporting = enable;
    }

    /**
     * The flag is only stored: no native crash handler is set up, so onJniNativeCrash is never
     * called, whereas the MTA SDK catches native crashes when this is on.
     */
    public void setJniNativeCrashStatus(boolean enable) {
        jniNativeCrash = enable;
    }

    public synchronized void setJavaCrashHandlerStatus(boolean enable) {
        if (enable && !javaCrashHandler) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                for (StatCrashCallback callback : callbacks) {
                    callback.onJavaCrash(thread, throwable);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        javaCrashHandler = enable;
    }

    public void addCrashCallback(StatCrashCallback callback) {
        callbacks.add(callback);
    }
}

/*
 * Records uncaught exceptions to a time-stamped log file in the crash directory, then passes each
 * one to whatever default handler was installed before. init must run once with any Context. It
 * keeps the application context, installs the singleton as the JVM-wide default handler and
 * remembers the earlier one. On a crash, uncaughtException writes the time, thread name, device
 * model, SDK level, package name and stack trace, then delegates.
 */
package com.pelbero.kernel.exception;

import android.content.Context;
import android.os.Build;

import com.pelbero.kernel.utils.DirectoryPath;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to the crash folder, then hands it to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Skips re-registration when this handler is already installed, so a second init doesn't
        // store this handler as its own predecessor and loop on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logging comes first because the previous handler typically ends the process.
        saveCrashInfo(thread, throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable throwable) {
        try {
            File dir = new File(DirectoryPath.getCrashPath());
            // If the directory can't be created, nothing is written, but the crash still goes on
            // to the previous handler.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Locale.US keeps the digits ASCII whatever the device locale. Two crashes within the
            // same second map to one file name, and FileWriter replaces that file's contents.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            File file = new File(dir, "crash_" + time + ".log");
            try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
                writer.println("time: " + time);
                writer.println("thread: " + thread.getName());
                writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT);
                // Guards against a call before init; the package is then written as blank.
                writer.println("package: " + (context == null ? "" : context.getPackageName()));
                throwable.printStackTrace(writer);
            }
        } catch (Exception ignored) {
            // Crash logging must never throw from the crash path.
        }
    }
}

/*
 * Converts the growth of one uid's received-byte counter between two calls into a per-second rate.
 * The previous counter and timestamp live in the instance, so each NetSpeed measures only the
 * interval since its own last call.
 */
package com.pelbero.obsbot.utils;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Download speed of this app since the previous reading, as text such as "120kb/s".
 */
public class NetSpeed {

    private long lastTotalRxBytes;
    private long lastTimeStamp;

    public String getNetSpeed(int uid) {
        long nowTotalRxBytes = getTotalRxBytes(uid);
        long nowTimeStamp = SystemClock.elapsedRealtime();
        long speed = 0;
        // The first call has no earlier timestamp, and a clock that has not moved on cannot
        // divide, so both report 0. Example: 512000 bytes over 1000 ms gives 512000*1000/1000/1024
        // = 500, shown as "500kb/s".
        if (lastTimeStamp != 0 && nowTimeStamp > lastTimeStamp) {
            speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp) / 1024;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return String.format(Locale.US, "%dkb/s", Math.max(0, speed));
    }

    private long getTotalRxBytes(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        // An unsupported counter reads as 0 bytes, so every rate then reports 0.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}

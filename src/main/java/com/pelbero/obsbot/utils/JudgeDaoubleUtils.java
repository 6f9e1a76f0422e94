package com.pelbero.obsbot.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: each check returns true when called again within its interval.
 */
public class JudgeDaoubleUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static final long REPEAT_INTERVAL = 1000;
    private static final long DIRECTION_INTERVAL = 300;
    private static long lastClickTime;
    private static long lastRepeatTime;
    private static long lastDirectionTime;

    private JudgeDaoubleUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static synchronized boolean filterRepeat() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = lastRepeatTime != 0 && now - lastRepeatTime < REPEAT_INTERVAL;
        if (!repeat) {
            lastRepeatTime = now;
        }
        return repeat;
    }

    public static synchronized boolean splitDirectionTime() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = lastDirectionTime != 0 && now - lastDirectionTime < DIRECTION_INTERVAL;
        if (!tooSoon) {
            lastDirectionTime = now;
        }
        return tooSoon;
    }
}

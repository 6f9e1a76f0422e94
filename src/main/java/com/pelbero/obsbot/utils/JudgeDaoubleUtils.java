package com.pelbero.obsbot.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: each check returns true when called again within its interval
 * (a clock that did not move on, as after a restart of the clock, counts as a new tap).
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
        boolean fast = now > lastClickTime && now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static synchronized boolean filterRepeat() {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = now > lastRepeatTime && now - lastRepeatTime < REPEAT_INTERVAL;
        if (!repeat) {
            lastRepeatTime = now;
        }
        return repeat;
    }

    public static synchronized boolean splitDirectionTime() {
        long now = SystemClock.elapsedRealtime();
        boolean tooSoon = now > lastDirectionTime && now - lastDirectionTime < DIRECTION_INTERVAL;
        if (!tooSoon) {
            lastDirectionTime = now;
        }
        return tooSoon;
    }
}

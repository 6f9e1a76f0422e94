package com.pelbero.obsbot.utils;

import java.util.Locale;

/**
 * Play times for the player screens.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Microseconds as mm:ss, or h:mm:ss from one hour up.
     */
    public static String formatTimeStrWithUs(long us) {
        long totalSeconds = us / 1000000L;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

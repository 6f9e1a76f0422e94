package com.pelbero.obsbot.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Player position text.
 */
public class FermiPlayerUtils {

    private FermiPlayerUtils() {
    }

    /**
     * Milliseconds in the given pattern (e.g. "mm:ss"), counted from zero (GMT).
     */
    public static String getTimelineString(long ms, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date(Math.max(0, ms)));
    }
}

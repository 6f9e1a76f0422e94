package com.pelbero.obsbot.utils;

import com.pelbero.kernel.utils.DateFormater;

import java.util.Calendar;

/**
 * Album header dates, in the same pattern the album stores (Chinese or English by app language).
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * Today moved by offsetDays (0 today, -1 yesterday).
     */
    public static String queryDateTime(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        String pattern = "zh".equals(SystemUtils.queryPhotoLanguage())
                ? Constants.defaultFormatPattern : Constants.defaultEnFormatPattern;
        return DateFormater.dateString(calendar.getTimeInMillis(), pattern);
    }
}

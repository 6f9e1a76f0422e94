/*
 * Formats epoch milliseconds or Date objects into strings with a pattern chosen by the caller,
 * using two shared SimpleDateFormat instances. Each method is synchronized on the class because
 * every call rewrites a shared formatter's pattern, and for the GMT path its time zone, before
 * formatting.
 */
package com.pelbero.kernel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * 时间日期格式化类：
 */
public class DateFormater {

    // 格式化日期到字符
    public static SimpleDateFormat mSimpleDateFormat = (SimpleDateFormat)
            SimpleDateFormat.getDateInstance();
    /**
     * Set up in the static block and used only by formatDeviceGMT, so its GMT zone never leaks
     * into dateString.
     */
    public static SimpleDateFormat deviceSimpleDateFormat = null;

    static {
        deviceSimpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance();

    }

    /**
     * 日期转换为String
     *
     * @param date 日期
     * @return 转换后的字符串
     */
    public static synchronized String dateString(long date, String pattern) {
        String result = null;
        try {
            // An invalid pattern makes applyPattern throw IllegalArgumentException, which is
            // swallowed, so the method returns null.
            mSimpleDateFormat.applyPattern(pattern);
            result = mSimpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param d 格里尼治时间差值
     */
    public static synchronized String formatDeviceGMT(long d,String pattern) {
        String result = null;
        try {

            SimpleTimeZone stz = new SimpleTimeZone(0, "GMT");
            // GMT is reapplied on every call. For example, formatDeviceGMT(0, "HH:mm") yields
            // "00:00" whatever the device zone.
            deviceSimpleDateFormat.setTimeZone(stz);
            deviceSimpleDateFormat.applyPattern(pattern);

            result = deviceSimpleDateFormat.format(d);
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 日期转换为String
     *
     * @param date    日期
     * @return 转换后的字符串
     */
    public static synchronized String dateString(Date date, String pattern) {
        String result = null;
        try {
            mSimpleDateFormat.applyPattern(pattern);
            result = mSimpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return result;
    }


}

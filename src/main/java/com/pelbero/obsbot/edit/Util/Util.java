/*
 * Static helpers: a one-second repeat-click guard, a check on whether the app's process is in the
 * foreground, and two comparators that order SqAreaInfo by in point and by out point.
 */
package com.pelbero.obsbot.edit.Util;

import android.app.ActivityManager;
import android.content.Context;

import com.pelbero.obsbot.edit.bean.SqAreaInfo;

import java.util.Comparator;
import java.util.List;

public class Util {
    private static final int MIN_DELAY_TIME = 1000;
    /**
     * Shared by every caller of isFastClick. It starts at 0, so the first call returns false.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        // The time is updated on every call, even a rejected one. Calls at 0, 600 and 1500 ms give
        // false, true, true, because 1500 - 600 = 900 is still under 1000.
        lastClickTime = currentClickTime;
        return flag;
    }


    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // With no process list, the app is treated as being in the background.
        if (appProcesses == null)
            return true;
        // Returns false only when a process named after the package has IMPORTANCE_FOREGROUND; any
        // other importance counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return false;

        }
        return true;
    }

    public static class AreaInComparator implements Comparator<SqAreaInfo> {
        @Override
        public int compare(SqAreaInfo left, SqAreaInfo right) {
            return Long.compare(left.getInPoint(), right.getInPoint());
        }
    }

    public static class AreaOutComparator implements Comparator<SqAreaInfo> {
        @Override
        public int compare(SqAreaInfo left, SqAreaInfo right) {
            // The arguments are swapped, so areas sort by descending out point.
            return Long.compare(right.getOutPoint(), left.getOutPoint());
        }
    }
}

/*
 * Keeps a static flag of whether the screen is on, updated from SCREEN_ON and SCREEN_OFF
 * broadcasts and readable from anywhere through isScreenOn().
 */
package com.pelbero.obsbot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen turning on and off.
 */
public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Volatile so readers on other threads see the receiver's latest write. It starts true, so it
     * reports on until the first SCREEN_OFF arrives.
     */
    private static volatile boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            isScreenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            isScreenOn = false;
        }
    }

    public static boolean isScreenOn() {
        return isScreenOn;
    }
}

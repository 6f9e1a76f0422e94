/*
 * Holds one shared object storing the last exposure and white balance ints set on it. getInstance
 * creates it when CheckNotNull.isNull reports no instance yet, and returns that same object on
 * every later call.
 */
package com.pelbero.obsbot.listeners;

import com.pelbero.obsbot.utils.CheckNotNull;

public class CameraSettings {

    private static CameraSettings instance;

    private CameraSettings() {
    }

    public static CameraSettings getInstance() {
        if (CheckNotNull.isNull(instance)){
            instance = new CameraSettings();
        }
        return instance;
    }

    /**
     * Both fields start at 0, so the getters return 0 until the matching setter has run.
     */
    private int exposure;
    private int whiteBalance;

    public int getExposure() {
        return exposure;
    }

    public int getWhiteBalance() {
        return whiteBalance;
    }

    // The value is not kept.
    public void setEventMain(int eventMain) {
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    // The value is not kept.
    public void setEventDetail(int eventDetail) {
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }
}

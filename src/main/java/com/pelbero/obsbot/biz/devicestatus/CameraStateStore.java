/*
 * Process-wide holder for the camera's smart-shot mode byte; volatile, so a value set on one
 * thread is seen by readers on another.
 */
package com.pelbero.obsbot.biz.devicestatus;

/**
 * Smart-shot mode the camera last accepted (1 on, 0 off).
 */
public class CameraStateStore {
    private static final CameraStateStore INSTANCE = new CameraStateStore();
    /**
     * Starts at 0, the off value, until the first set.
     */
    private volatile byte smartShotMode;

    private CameraStateStore() {
    }

    public static CameraStateStore getInstance() {
        return INSTANCE;
    }

    public byte getSmartShotMode() {
        return smartShotMode;
    }

    public void setSmartShotMode(byte smartShotMode) {
        this.smartShotMode = smartShotMode;
    }
}

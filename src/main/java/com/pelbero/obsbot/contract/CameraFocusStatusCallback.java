package com.pelbero.obsbot.contract;

/**
 * Reports whether the camera took the focus point.
 */
public interface CameraFocusStatusCallback {
    void cameraFocusStatus(boolean flag);
}

package com.pelbero.obsbot.contract;

/**
 * Reports whether the camera took a mode or status change.
 */
public interface StatusChangeCallback {
    void changeStatus(boolean isChanged);
}

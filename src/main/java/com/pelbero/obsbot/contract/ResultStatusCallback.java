package com.pelbero.obsbot.contract;

/**
 * Result of a camera setting: true when the camera accepted it.
 */
public interface ResultStatusCallback {
    void onResult(boolean result);
}

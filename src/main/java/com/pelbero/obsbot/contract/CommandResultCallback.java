package com.pelbero.obsbot.contract;

/**
 * Result of a camera command: true when the camera accepted it.
 */
public interface CommandResultCallback {
    void onResult(boolean result);
}

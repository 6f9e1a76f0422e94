package com.pelbero.obsbot.contract;

/**
 * Result of the camera Wi-Fi query: true once DeviceConfigStore holds the reply.
 */
public interface WifiQueryCallback {
    void onResult(boolean result);
}

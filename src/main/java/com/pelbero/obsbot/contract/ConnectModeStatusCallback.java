package com.pelbero.obsbot.contract;

/**
 * Reports the result of a Wi-Fi connect-mode change and the mode that was sent.
 */
public interface ConnectModeStatusCallback {
    void settingStatus(boolean status, byte mode);
}

package com.pelbero.obsbot.interfaces;

/**
 * Reports whether the camera took a Wi-Fi work mode change, and the mode that was sent.
 */
public interface IChangeWiFiModeContract {
    public void settingStatus(boolean isSuccess, byte workMode);
}

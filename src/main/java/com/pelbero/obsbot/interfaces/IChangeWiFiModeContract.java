package com.pelbero.obsbot.interfaces;

/**
 * Reports whether WiFi is in use, plus a byte setting type.
 */
public interface IChangeWiFiModeContract {
    public void settingStatus(boolean isWifi, byte wiFiSettintType);
}

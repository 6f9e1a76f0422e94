package com.pelbero.obsbot.contract;

/**
 * Reports the result of a setting and the value that was sent.
 */
public interface SettingCallback {
    void settingStatus(byte value, boolean isSuccess);
}

package com.pelbero.obsbot.interfaces;

public interface ISettingDelayTimeStatus {

    /**
     * delayTime is a byte, so only -128 to 127 fit.
     */
    void settingStatus(byte delayTime,boolean isSuccess);

}

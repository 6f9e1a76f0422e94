package com.pelbero.obsbot.interfaces;

public interface ISettingDelayTimeStatus {

    /**
     * status is a byte, so only -128 to 127 fit.
     */
    void settingStatus(byte status,boolean isClick);

}

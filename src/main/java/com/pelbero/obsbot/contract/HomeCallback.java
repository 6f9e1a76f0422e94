package com.pelbero.obsbot.contract;

/**
 * Host of the home tab: told when the device picture's power animation ends.
 */
public interface HomeCallback {

    void onPowerStateChanged(boolean isPowerOn);
}

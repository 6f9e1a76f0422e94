package com.pelbero.obsbot.contract;

/**
 * Reports which Wi-Fi bands the camera supports.
 */
public interface SupportStatusCallback {
    void supportStatus(boolean wifi2_4Suppport, boolean wifi5_gSupport);
}

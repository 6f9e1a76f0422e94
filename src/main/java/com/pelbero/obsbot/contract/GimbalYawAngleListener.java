package com.pelbero.obsbot.contract;

/**
 * Receives the roll angle the adjust presenter has sent.
 */
public interface GimbalYawAngleListener {
    void onAngleChanged(float angle);
}

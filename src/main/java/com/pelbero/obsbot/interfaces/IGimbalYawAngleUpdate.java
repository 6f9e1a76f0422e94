/*
 * Delivers the current gimbal yaw angle as a float to the listener.
 */
package com.pelbero.obsbot.interfaces;

public interface IGimbalYawAngleUpdate {
    public void updateCurrentYawAngle(float yawAngle);
}

/*
 * Single callback telling the implementer to refresh its gimbal status.
 */
package com.pelbero.obsbot.interfaces;

public interface IGimbalLockStatus {
    public void updateGimbalStatus();
}

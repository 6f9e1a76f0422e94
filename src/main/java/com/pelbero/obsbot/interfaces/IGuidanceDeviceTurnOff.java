/*
 * Reports through one boolean whether all guidance was turned off.
 */
package com.pelbero.obsbot.interfaces;

public interface IGuidanceDeviceTurnOff {
    public void turnOffStatue(boolean isTurnOffAllGuidance);
}

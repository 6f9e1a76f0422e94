/*
 * Carries one public landscape flag, set in the constructor.
 */
package com.pelbero.obsbot.events;

public class OritationEvent {
    public boolean isLandSpace;

    public OritationEvent(boolean isLandSpace) {
        this.isLandSpace = isLandSpace;
    }
}

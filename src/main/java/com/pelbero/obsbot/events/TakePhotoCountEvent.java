/*
 * Carries the current shot count as one integer, fixed at construction and read through its
 * getter.
 */
package com.pelbero.obsbot.events;

public class TakePhotoCountEvent {

    private int currentShotCount;

    public TakePhotoCountEvent(int currentShotCount) {
        this.currentShotCount = currentShotCount;
    }

    public int getCurrentShotCount() {
        return currentShotCount;
    }
}

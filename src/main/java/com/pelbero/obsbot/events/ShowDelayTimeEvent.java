/*
 * Carries one delay-time integer, set in the constructor and exposed read-only through its getter.
 */
package com.pelbero.obsbot.events;

public class ShowDelayTimeEvent {

    private int currentDelayTime;

    public ShowDelayTimeEvent(int currentDelayTime) {
        this.currentDelayTime = currentDelayTime;
    }

    public int getCurrentDelayTime() {
        return currentDelayTime;
    }
}

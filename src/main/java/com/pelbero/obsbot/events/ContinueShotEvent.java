/*
 * Carries one flag, fixed at construction and read through isContinueWorking().
 */
package com.pelbero.obsbot.events;

public class ContinueShotEvent {
    private boolean isContinueWorking;

    public ContinueShotEvent(boolean isContinueWorking) {
        this.isContinueWorking = isContinueWorking;
    }

    public boolean isContinueWorking() {
        return isContinueWorking;
    }
}

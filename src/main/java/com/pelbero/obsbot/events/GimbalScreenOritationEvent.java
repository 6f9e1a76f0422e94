/*
 * Holds one orientation integer, set by either constructor or by the setter.
 */
package com.pelbero.obsbot.events;

/**
 * 手机云台屏幕方向
 */
public class GimbalScreenOritationEvent {
    /**
     * Starts at -1 and stays there after the no-argument constructor until setCurrentOritation is
     * called.
     */
    private int currentOritation=-1;

    public GimbalScreenOritationEvent() {
    }

    public int getCurrentOritation() {
        return currentOritation;
    }

    public void setCurrentOritation(int currentOritation) {
        this.currentOritation = currentOritation;
    }

    public GimbalScreenOritationEvent(int currentOritation) {

        this.currentOritation = currentOritation;
    }
}

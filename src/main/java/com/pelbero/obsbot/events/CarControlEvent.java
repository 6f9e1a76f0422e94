/*
 * Carries one show flag, fixed at construction and read through isShow().
 */
package com.pelbero.obsbot.events;

public class CarControlEvent {
    private boolean isShow;

    public CarControlEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

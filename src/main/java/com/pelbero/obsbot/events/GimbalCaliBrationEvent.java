/*
 * Carries one category integer; GIMABL_CALI is 1 and GIMBAL_ADJUST is 2, but the constructor
 * accepts any value.
 */
package com.pelbero.obsbot.events;

public class GimbalCaliBrationEvent {
    public static final int GIMABL_CALI = 1;
    public static final int GIMBAL_ADJUST = 2;
    private volatile int currentCategory;

    public GimbalCaliBrationEvent(int currentCategory) {
        this.currentCategory = currentCategory;
    }

    public int getCurrentCategory() {
        return currentCategory;
    }
}

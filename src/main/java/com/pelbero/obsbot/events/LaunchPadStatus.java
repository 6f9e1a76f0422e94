/*
 * Carries showing and gesture-mode flags, fixed at construction and read only through getters.
 */
package com.pelbero.obsbot.events;

public class LaunchPadStatus {
    private boolean isShowing;
    private boolean isGestureMode;

    /**
     * The parameter isShow fills the field isShowing.
     */
    public LaunchPadStatus(boolean isShow, boolean isGestureMode) {
        this.isShowing = isShow;
        this.isGestureMode = isGestureMode;
    }

    public boolean isGestureMode() {
        return isGestureMode;
    }

    public boolean isShowing() {
        return isShowing;
    }
}

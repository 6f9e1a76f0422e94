/*
 * Carries one hide-view flag from the constructor, which setHiddenView can later change.
 */
package com.pelbero.obsbot.events;

public class IsHiddenCameraActionViewEvent {
    private boolean isHiddenView;

    public IsHiddenCameraActionViewEvent(boolean isHiddenView) {
        this.isHiddenView = isHiddenView;
    }

    public boolean isHiddenView() {
        return isHiddenView;
    }

    public void setHiddenView(boolean hiddenView) {
        isHiddenView = hiddenView;
    }
}

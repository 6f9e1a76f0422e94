/*
 * Carries one show flag, fixed at construction and read through isShow().
 */
package com.pelbero.obsbot.events;

public class BeautySelectDialogEvent {
    private boolean isShow;

    public BeautySelectDialogEvent(boolean isShow) {

        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}

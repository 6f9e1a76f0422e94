/*
 * Holds separate open and close result flags; both are false until their setters are called, since
 * there is no constructor with arguments.
 */
package com.pelbero.obsbot.events;

public class CameraMirrorEvent {
    private boolean openSucess;
    private boolean closeSucess;

    public boolean isCloseSucess() {
        return closeSucess;
    }

    public boolean isOpenSucess() {
        return openSucess;
    }

    public void setCloseSucess(boolean closeSucess) {
        this.closeSucess = closeSucess;
    }

    public void setOpenSucess(boolean openSucess) {
        this.openSucess = openSucess;
    }
}

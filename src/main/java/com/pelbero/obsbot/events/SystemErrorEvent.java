/*
 * Carries an Android string resource id for an error message; the no-argument constructor leaves
 * it 0 until setErrorRes is called.
 */
package com.pelbero.obsbot.events;

import androidx.annotation.StringRes;

public class SystemErrorEvent {

    @StringRes
    private int errorRes;

    public SystemErrorEvent() {
    }

    public int getErrorRes() {
        return errorRes;
    }

    public void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
    }

    public SystemErrorEvent(@StringRes int errorRes) {
        this.errorRes = errorRes;
    }
}

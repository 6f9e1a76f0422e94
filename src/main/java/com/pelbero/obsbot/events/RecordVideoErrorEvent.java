/*
 * Carries one error flag, fixed at construction and read through isError().
 */
package com.pelbero.obsbot.events;

public class RecordVideoErrorEvent {
    private boolean isError;
    public RecordVideoErrorEvent(boolean isError) {
        this.isError=isError;
    }

    public boolean isError() {
        return isError;
    }
}

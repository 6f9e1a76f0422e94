/*
 * Carries one connection flag, fixed at construction and read through isConenct().
 */
package com.pelbero.obsbot.events;

public class ConnectSocketEvent {
    private boolean isConenct;

    public ConnectSocketEvent(boolean isConenct) {
        this.isConenct = isConenct;
    }


    public boolean isConenct() {
        return isConenct;
    }
}

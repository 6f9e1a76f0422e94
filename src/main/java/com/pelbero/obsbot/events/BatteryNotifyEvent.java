/*
 * Carries one integer in a public field, set by the constructor.
 */
package com.pelbero.obsbot.events;

public class BatteryNotifyEvent {
    public int batteryEvent;

    public BatteryNotifyEvent(int batteryEvent) {
        this.batteryEvent = batteryEvent;
    }
}

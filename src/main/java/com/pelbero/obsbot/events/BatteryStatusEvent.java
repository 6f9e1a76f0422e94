/*
 * Wraps one AbstractPacket, given to the constructor or set later; the accessors are named
 * getBasePacket and setBasePacket.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

public class BatteryStatusEvent {
    /**
     * Null after the no-argument constructor until setBasePacket is called.
     */
    private AbstractPacket abstractPacket;

    public BatteryStatusEvent() {
    }

    public AbstractPacket getBasePacket() {
        return abstractPacket;
    }

    public void setBasePacket(AbstractPacket abstractPacket) {
        this.abstractPacket = abstractPacket;
    }

    public BatteryStatusEvent(AbstractPacket basePacket) {
        this.abstractPacket = basePacket;
    }
}

/*
 * Wraps one AbstractPacket in a public field that the constructor sets and callers may reassign.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

public class CameraWorkModeEvent {
    public AbstractPacket basePacket;

    public CameraWorkModeEvent(AbstractPacket basePacket) {
        this.basePacket = basePacket;
    }
}

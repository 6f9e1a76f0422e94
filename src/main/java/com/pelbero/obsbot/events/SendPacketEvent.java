/*
 * Wraps one AbstractPacket in a public field so a packet can travel as an event; the reference is
 * stored as passed.
 */
package com.pelbero.obsbot.events;

import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

public class SendPacketEvent {

    public AbstractPacket mBasePacket;

    public SendPacketEvent(AbstractPacket mBasePacket) {
        this.mBasePacket = mBasePacket;
    }
}

package com.pelbero.obsbot.command.sender;

import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;

/**
 * Answer to one packet sent through PacketSender. Both methods run on the main thread, and only
 * one of them runs, once.
 */
public interface PacketCallback {

    /**
     * The camera's reply: same type, describe and seq as the request.
     */
    void callBackPacket(AbstractPacket packet);

    /**
     * No reply after the retries (SendRetryTask).
     */
    void sendOutTime();
}

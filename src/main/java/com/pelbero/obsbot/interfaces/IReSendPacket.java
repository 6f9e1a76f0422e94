/*
 * A single callback through which a SendPacket is handed back to the implementer.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.transferpacket.SendPacket;

public interface IReSendPacket {
    /**
     * 需要重发的包
     */
    void reSendPacket(SendPacket sendPacket);
}

/*
 * Abstract session contract: start a session, close it, and send one packet per call.
 */
package com.pelbero.obsbot.biz.connect;

import com.pelbero.obsbot.transferpacket.SendPacket;

public abstract class BaseConnnect {
    public abstract boolean startSession();

    public abstract void closeSession();

    public abstract void sendCmd(SendPacket sendPacket);
}

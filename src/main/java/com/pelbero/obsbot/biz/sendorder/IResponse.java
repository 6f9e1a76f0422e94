/*
 * Receives either the parsed reply to a sent packet or a timeout notice.
 */
package com.pelbero.obsbot.biz.sendorder;

import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;

public interface IResponse {
    void callBackPacket(BasePacket basePacket);
    void sendOutTime();
}

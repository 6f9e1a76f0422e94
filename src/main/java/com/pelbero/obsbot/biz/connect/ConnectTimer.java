/*
 * Receives the connection's last-active time from UdpChannel.connect; keeps no state.
 */
package com.pelbero.obsbot.biz.connect;

public class ConnectTimer {

    public void setLastActiveTime(long timeMillis) {
    }
}

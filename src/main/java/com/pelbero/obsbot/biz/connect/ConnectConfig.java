/*
 * Holds the UDP target host and port, plus a 1024-byte buffer that UdpChannel wraps in its receive
 * packet, so every datagram read reuses the same array.
 */
package com.pelbero.obsbot.biz.connect;

public class ConnectConfig {

    private byte[] buffer = new byte[1024];

    private int port;

    private String host;

    public String getHost() {
        return host;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setConnected(Boolean connected) {
    }
}

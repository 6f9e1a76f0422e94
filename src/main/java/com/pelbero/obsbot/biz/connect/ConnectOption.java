/*
 * Mutable holder for the peer address and port, the connection flags and the byte array that
 * UdpConnect wraps as its receive buffer.
 */
package com.pelbero.obsbot.biz.connect;

public class ConnectOption {
    private int port;
    private String ConnectAdress;
    /**
     * Boxed, so it stays null until setConnect is called; startSession sets it to true.
     */
    private Boolean isConnect;
    private boolean isAutoConnect;

    /**
     * Its length caps how much of one incoming datagram is kept, and replacing it only matters
     * before startSession wraps it.
     */
    private byte[] content = new byte[1024];

    public ConnectOption() {
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getConnectAdress() {
        return ConnectAdress;
    }

    public void setConnectAdress(String connectAdress) {
        ConnectAdress = connectAdress;
    }

    public Boolean getConnect() {
        return isConnect;
    }

    public void setConnect(Boolean connect) {
        isConnect = connect;
    }

    public boolean isAutoConnect() {
        return isAutoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}

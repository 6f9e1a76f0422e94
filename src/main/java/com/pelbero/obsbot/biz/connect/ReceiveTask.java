package com.pelbero.obsbot.biz.connect;

import com.pelbero.obsbot.contract.ByteListener;
import com.pelbero.obsbot.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ReceiveTask implements Runnable {

    private UdpChannel channel;
    private ByteListener listener;


    public ReceiveTask(UdpChannel channel, ByteListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void run() {
        // One packet and buffer are reused, so the listener must copy the data before returning.
        DatagramPacket packet = channel.getReceivePacket();
        DatagramSocket socket = channel.getSocket();
        while (channel.isRunning()) {
            try {
                socket.receive(packet);
                int len = packet.getLength();
                if (listener != null && len > 0) {
                    listener.onBytesReceived(packet.getData(), len);
                }
            } catch (Exception e) {
                LogUtils.logError("ReceiveThread====="+e.toString());
                // The error is matched on its text. A closed socket or the 120 s read timeout ends
                // the connection; other errors only log and keep receiving.
                // A channel already closed by disconnect() must not close the next one.
                if (channel.isRunning() && (e.toString().contains("Socket closed")||e.toString().contains("SocketTimeoutException"))){
                    ConnectManager.getInstance().disconnect();
                }
            }
        }
    }

}

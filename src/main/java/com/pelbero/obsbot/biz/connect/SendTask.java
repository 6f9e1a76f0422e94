/*
 * Sends outgoing packets onto the UDP socket from one blocking queue. run takes each packet,
 * forces certain command codes to no-resend, and sets the packet's reply deadline. It then
 * registers the packet with the channel's retry tracking and sends it; content of 1024 bytes or
 * more is sent as pieces from ByteUtil.splitAry. Any IOException while sending disconnects the
 * whole connection.
 */
package com.pelbero.obsbot.biz.connect;

import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingDeque;

public class SendTask implements Runnable {

    private final UdpChannel channel;

    public SendTask(UdpChannel channel) {
        this.channel = channel;
    }

    /**
     * Unbounded, so enqueue never blocks or fails; takeFirst blocks run until a packet arrives.
     */
    private LinkedBlockingDeque<SendPacket> sendQueue = new LinkedBlockingDeque<>();


    public void enqueue(SendPacket packet) {
        sendQueue.add(packet);
    }

    public void sendPacket(SendPacket item) {

        // Exactly 1024 bytes also takes the split path; each piece goes out in order as its own
        // datagram.
        if (item.getSendContent().length >= 1024) {
            Object[] pieces = ByteUtil.splitAry(item.getSendContent(), 1024);
            for (Object piece : pieces) {
                sendBytes((byte[]) piece);
            }
        } else {
            sendBytes(item.getSendContent());
        }
    }


    public void sendBytes(byte[] sendContent) {
        try {
            // The host name is resolved again for every datagram.
            DatagramPacket packet = new DatagramPacket(
                    sendContent, sendContent.length,
                    InetAddress.getByName(channel.getConfig().getHost()),
                    channel.getConfig().getPort());
            channel.getSocket().send(packet);
        } catch (IOException e) {
            LogUtils.logError("sendThread" + e);
            e.printStackTrace();
            // A failed send ends the connection instead of retrying.
            ConnectManager.getInstance().disconnect();
        }
    }

    @Override
    public void run() {
        // close clears running and then interrupts the blocked takeFirst through shutdownNow. The
        // catch below absorbs the interrupt, and the loop exits on the re-check.
        while (channel.isRunning()) {
            try {
                SendPacket item = sendQueue.takeFirst();
                if (CheckNotNull.isNull(item)) {
                    continue;
                }
                // These command describe codes are always forced to no-resend, whatever the caller
                // set.
                if (item.getCommandDescribe() == 26
                        || item.getCommandDescribe() == 37
                        || item.getCommandDescribe() == 113
                        || item.getCommandDescribe() == 100) {
                    item.setIgnoreSendAgain(true);
                }

                if (!item.isIgnoreSendAgain()) {
                    // The deadline is an absolute time: resendable packets get now + 1 s (12 s for
                    // code 338), and no-resend packets get now + 2 s (60 s for code 112).
                    // SendRetryTask acts once it passes.
                    item.setCurrentSendTime(System.currentTimeMillis() + 1000);
                    if (item.getCommandDescribe() == 338) {
                        item.setCurrentSendTime(System.currentTimeMillis() + 12000);
                    }
                    channel.addPendingPacket(item);
                } else {
                    if(item.getCommandDescribe() == 112){
                        item.setCurrentSendTime(System.currentTimeMillis() + 60000);
                    } else {
                        item.setCurrentSendTime(System.currentTimeMillis() + 2000);
                    }
                    channel.addPendingPacket(item);
                }
                // Sent only once tracked, so a fast reply finds it pending.
                sendPacket(item);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("SendThread=====" + e.toString());
            }
        }
    }

}

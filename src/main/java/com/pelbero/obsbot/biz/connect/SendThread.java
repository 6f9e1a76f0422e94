/*
 * Send loop for the UDP session: packets queued by sendCmd or by retransmission are taken one at a
 * time and written to the configured address and port. Unless a packet opts out, it then gets a
 * new deadline and is handed to the retransmission map. Contents of 1024 bytes or more go out as
 * several datagrams produced by ByteUtil.splitAry. An IOException on send triggers
 * ConnectManager's disconnect.
 */
package com.pelbero.obsbot.biz.connect;

import android.util.Log;

import com.pelbero.obsbot.presenter.camera.SyncDeviceStatusPresenter;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingDeque;

public class SendThread implements Runnable {
    private LinkedBlockingDeque<SendPacket> sendDeque = new LinkedBlockingDeque<>();
    private final int limitPerSendLength = 1024;
    private final int SLEEPCHECKTIME = 1500;
    private UdpConnect udpConnect;
    private static boolean isWait = false;
    private int delaySendTime = 2000;

    public SendThread(UdpConnect udpConnect) {
        this.udpConnect = udpConnect;
    }


    @Override
    public void run() {
        while (true) {
            try {
                if (udpConnect.isUdpLifeCycle()) {
                    // takeFirst blocks while the deque is empty, so the lifecycle flag is only
                    // checked again after the next packet arrives; an interrupt here is caught
                    // below and the loop goes on.
                    SendPacket sendPacket = sendDeque.takeFirst();
                    if (!CheckNotNull.isNull(sendPacket)) {
                        sendDatas(sendPacket);
                        /*
                        如果不需要重新发送，则不需要添加到发送缓存里面
                         */
                        if (!sendPacket.isIgnoreSendAgain()) {
                            // The deadline is 2000 ms ahead by default and 12000 ms for describe
                            // values 112 and 338; SendAgainThread retries only after it passes.
                            sendPacket.setCurrentSendTime(System.currentTimeMillis() + delaySendTime);
                            if (sendPacket.getCommandDescribe() == 112
                                    || sendPacket.getCommandDescribe() == 338) {
                                sendPacket.setCurrentSendTime(System.currentTimeMillis() + 12000);
                            }
                            // No retry entry is made while channelReady is false or for describe
                            // values 26, 37, 113 and 100. A packet already in the map is the same
                            // object, so a requeued retry only refreshes its deadline here.
                            if (!ConnectManager.getInstance().channelReady.get()
                                    || sendPacket.getCommandDescribe() == 26
                                    || sendPacket.getCommandDescribe() == 37
                                    || sendPacket.getCommandDescribe() == 113
                                    || sendPacket.getCommandDescribe() == 100
                                    ) {
                                //这些命令不进行重发
                            } else {
                                //加入重发缓存
                                udpConnect.addSendAgainPackage(sendPacket);
                            }
                        }
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("SendThread=====" + e.toString());
            }
        }
    }


    public void sendDatas(SendPacket sendPacket) {
        byte[] content = sendPacket.getSendContent();
        //当发送长度变为了最大通道发送量的时候需要均分通道
        if (content.length >= limitPerSendLength) {
            Object[] pieces = ByteUtil.splitAry(content, limitPerSendLength);
            for (Object piece : pieces) {
                writeCmd((byte[]) piece);
            }
        } else {
            writeCmd(sendPacket.getSendContent());
        }
    }

    public void writeCmd(byte[] content) {
        try {
            // The address is resolved on every write; an unknown host is an IOException too and so
            // also disconnects.
            DatagramPacket request = new DatagramPacket(content, content.length,
                    InetAddress.getByName(udpConnect.getConnectOption().getConnectAdress()), udpConnect.getConnectOption().getPort());
            udpConnect.getSendDatagramSocket().send(request);
        } catch (IOException e) {
            Log.e("good", "sendThread" + e.toString());
            e.printStackTrace();
            ConnectManager.getInstance().disconnect();
        }
    }

    public void addPacket(SendPacket sendPacket) {
        sendDeque.add(sendPacket);
    }
}

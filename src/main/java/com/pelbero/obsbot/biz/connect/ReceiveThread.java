/*
 * Blocking receive loop for the UDP session: each pass waits on the shared socket and hands the
 * buffer of each packet from the configured peer to the IReceiveData callback. A closed socket
 * raises a "Socket closed" exception that triggers ConnectManager's disconnect, and the loop ends
 * once isUdpLifeCycle turns false. Any other exception is logged and the loop keeps going.
 */
package com.pelbero.obsbot.biz.connect;

import android.text.TextUtils;
import android.util.Log;

import com.pelbero.obsbot.interfaces.IReceiveData;
import com.pelbero.obsbot.utils.LogUtils;

import java.net.DatagramPacket;

public class ReceiveThread implements Runnable {
    private IReceiveData mIReceiveData;
    private UdpConnect udpConnect;

    public ReceiveThread(UdpConnect udpConnect, IReceiveData mIReceiveData) {
        this.udpConnect = udpConnect;
        this.mIReceiveData = mIReceiveData;
    }

    @Override
    public void run() {
        while (true) {
            try {
                if (!udpConnect.isUdpLifeCycle()) {
                    return;
                }
                // One packet object and its buffer are reused by every pass, so the next receive
                // overwrites the array the callback got. The configured address is compared as
                // text with the numeric sender address, so a host name in ConnectOption never
                // matches.
                DatagramPacket packet = udpConnect.getReceiveDatagramPacket();
                udpConnect.getSendDatagramSocket().receive(packet);

                // Only packets whose sender IP address equals the configured address count, and
                // each one resets the receive timeout.
                if (mIReceiveData != null && packet.getData().length > 0
                        && udpConnect.getConnectOption().getConnectAdress().equals(packet.getAddress().getHostAddress())) {
                    //每次数据包都要记录接收时间
                    udpConnect.getmOutTimeInterceptor().setCurrentTime(System.currentTimeMillis());
                    mIReceiveData.receiveData(packet.getData());
                }
            } catch (Exception e) {
                LogUtils.logError("ReceiveThread=====" + e.toString());
                Log.e("gaga", "ReceiveThread |||||||| " + e.toString());
                if (!TextUtils.isEmpty(e.toString()) && e.toString().contains("Socket closed")) {
                    ConnectManager.getInstance().disconnect();
                }
            }
        }
    }
}

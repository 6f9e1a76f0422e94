/*
 * Owns one UDP socket bound to local port 9999 and the three worker threads that share it:
 * SendThread writes queued packets, SendAgainThread requeues unanswered ones, and ReceiveThread
 * reads replies and stamps the timeout interceptor. startSession must run first, since sendCmd
 * drops packets while no SendThread exists. closeSession clears the volatile lifecycle flag that
 * the loops poll and then closes the socket; timeOutCloseSession sends the timeout checker down
 * the same path.
 */
package com.pelbero.obsbot.biz.connect;

import android.util.Log;

import com.pelbero.kernel.goballog.GobalLogger;
import com.pelbero.obsbot.interfaces.IReSendPacket;
import com.pelbero.obsbot.interfaces.IReceiveData;
import com.pelbero.obsbot.interfaces.ITimeOutCloseSession;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UdpConnect extends BaseConnnect implements IReSendPacket, ITimeOutCloseSession {
    private volatile DatagramSocket sendDatagramSocket;
    private SendAgainThread sendAgainThread;
    private SendThread sendThread;
    private volatile ConnectOption connectOption;
    private Runnable receiveThread;
    private IReceiveData mIReceiveData;
    //UDP生命周期
    private volatile boolean udpLifeCycle = true;
    private OutTimeInterceptor mOutTimeInterceptor;
    private volatile DatagramPacket receiveDatagramPacket;

    public UdpConnect(ConnectOption connectOption, IReceiveData receiveData) {
        this.connectOption = connectOption;
        this.mIReceiveData = receiveData;
    }

    @Override
    public synchronized boolean startSession() {
        try {
            if (CheckNotNull.isNull(sendDatagramSocket)) {
                Log.e("gaga", "startSession startSession");
                sendDatagramSocket = new DatagramSocket(null);
                // The socket was created unbound, so SO_REUSEADDR can be set before it binds to
                // port 9999 on all local addresses.
                sendDatagramSocket.setReuseAddress(true);
                InetAddress mInetAddress = InetAddress.getByName(getConnectOption().getConnectAdress());
                sendDatagramSocket.bind(new InetSocketAddress(9999));
                // Wraps ConnectOption's content array, so every received datagram lands in that
                // same array.
                receiveDatagramPacket = new DatagramPacket(connectOption.getContent(), 0, connectOption.getContent().length, mInetAddress, getConnectOption().getPort());
                udpLifeCycle = true;
                connectOption.setConnect(true);

                mOutTimeInterceptor = new OutTimeInterceptor();
                // Stamped here so the five-minute timeout counts from session start until the
                // first accepted packet.
                mOutTimeInterceptor.setCurrentTime(System.currentTimeMillis());

                // Threads start only after the socket, receive packet and interceptor exist,
                // because the loops read them on their first pass.
                initThread();

                GobalLogger.mGobalLogger.logMessage("udp startSession success ");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gaga", "=============sendDatagramSocket====" + e.toString());
            GobalLogger.mGobalLogger.logMessage("udp startSession error =" + e.toString());
            if (!CheckNotNull.isNull(sendDatagramSocket)) {
                sendDatagramSocket.disconnect();
                sendDatagramSocket.close();
            }
            ConnectManager.getInstance().disconnect();
            return false;
        }
        return false;
    }


    //初始化重发机制和发送接收机制
    private void initThread() {
        // Each worker is created only while its field is null, so a second call does not start
        // duplicates.
        if (CheckNotNull.isNull(sendAgainThread)) {
            sendAgainThread = new SendAgainThread(this);
            ConnectThreadPool.execute(sendAgainThread);
        }

        if (CheckNotNull.isNull(sendThread)) {
            sendThread = new SendThread(this);
            ConnectThreadPool.execute(sendThread);
        }

        if (CheckNotNull.isNull(receiveThread)) {
            receiveThread = new ReceiveThread(this, mIReceiveData);
            ConnectThreadPool.execute(receiveThread);
        }
    }

    @Override
    public void closeSession() {
        // Cleared before the socket closes, so ReceiveThread, woken by the "Socket closed"
        // exception, sees the flag false and returns.
        udpLifeCycle = false;
        if (!CheckNotNull.isNull(sendAgainThread)) {
            // Unregistered so RemovePacketEvents stop reaching the retired instance.
            sendAgainThread.unRegisterEvent();
            sendAgainThread = null;
        }
        ConnectThreadPool.shutdown();

        if (!CheckNotNull.isNull(sendDatagramSocket)) {
            sendDatagramSocket.close();
            sendDatagramSocket = null;
        }
    }

    /**
     * 加入发送队列
     *
     * @param sendPacket
     */
    @Override
    public void sendCmd(SendPacket sendPacket) {
        if (!CheckNotNull.isNull(sendPacket)) {
            if (!CheckNotNull.isNull(sendThread)) {
                sendThread.addPacket(sendPacket);
            }
        }
    }

    /**
     * Called by SendThread after a send; ignored once closeSession has nulled sendAgainThread.
     */
    public void addSendAgainPackage(SendPacket sendPacket) {
        if (sendAgainThread != null) {
            sendAgainThread.addPacket(sendPacket);
        }
    }

    @Override
    public void reSendPacket(SendPacket sendPacket) {
        if (!CheckNotNull.isNull(sendThread)) {
            sendThread.addPacket(sendPacket);
        }
    }

    public boolean isUdpLifeCycle() {
        return udpLifeCycle;
    }


    public ConnectOption getConnectOption() {
        return connectOption;
    }

    public DatagramSocket getSendDatagramSocket() {
        return sendDatagramSocket;
    }

    public OutTimeInterceptor getmOutTimeInterceptor() {
        return mOutTimeInterceptor;
    }

    @Override
    public void timeOutCloseSession() {
        closeSession();
    }


    public DatagramPacket getReceiveDatagramPacket() {
        return receiveDatagramPacket;
    }
}

/*
 * Owns one UDP socket and the three workers that use it. connect binds local port 9999, connects
 * to the configured host on port 9999 with a 120 s read timeout, and wraps the config buffer as
 * the receive packet. It then starts the retry, send and receive tasks on ConnectThreadPool.
 * Outgoing packets go into SendTask's queue, and SendTask registers each one with SendRetryTask
 * through addPendingPacket. close clears running, which each worker loop checks, shuts down the
 * pool and closes the socket.
 */
package com.pelbero.obsbot.biz.connect;

import com.pelbero.obsbot.contract.ByteListener;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Udp连接通道
 *
 */
public class  UdpChannel extends AbstractConnection {

    private volatile ConnectConfig config;
    private ByteListener listener;
    private volatile DatagramSocket socket;

    private Runnable receiveTask;
    private SendTask sendTask;
    private SendRetryTask sendRetryTask;

    private ConnectTimer timer;

    private volatile DatagramPacket receivePacket;
    /**
     * Set again by connect. After close it stays false, and ConnectThread builds a new channel
     * rather than reusing this one.
     */
    private volatile boolean running = true;


    public UdpChannel(ConnectConfig config, ByteListener listener) {
        this.config = config;
        this.listener = listener;
    }


    /**
     * Each task is created only if absent, so repeat calls start no duplicates. The retry tracker
     * exists before SendTask, so addPendingPacket finds it.
     */
    private void startThreads() {
        if (CheckNotNull.isNull(sendRetryTask)) {
            sendRetryTask = new SendRetryTask(this);
            ConnectThreadPool.execute(sendRetryTask);
        }
        if (CheckNotNull.isNull(sendTask)) {
            sendTask = new SendTask(this);
            ConnectThreadPool.execute(sendTask);
        }
        if (CheckNotNull.isNull(receiveTask)) {
            receiveTask = new ReceiveTask(this, listener);
            ConnectThreadPool.execute(receiveTask);
        }
    }

    public void addPendingPacket(SendPacket item) {
        // Null after close, so packets handled after that are not tracked.
        if (sendRetryTask != null) {
            sendRetryTask.addPacket(item);// 入队
        }
    }

    public void close() {
        running = false;
        if (!CheckNotNull.isNull(sendRetryTask)) {
            sendRetryTask.unregister();
            sendRetryTask = null;
        }
        // Shuts down the shared static pool, interrupting every task in it, not only this
        // channel's.
        ConnectThreadPool.shutdown();
        if (!CheckNotNull.isNull(socket)) {
            // Closing the socket makes ReceiveTask's blocked receive throw; because running is
            // already false, ReceiveTask does not call disconnect again.
            socket.close();
            socket = null;
        }
    }

    public ConnectConfig getConfig() {
        return config;
    }

    public DatagramPacket getReceivePacket() {
        return receivePacket;
    }

    public DatagramSocket getSocket() {
        return socket;
    }


    public boolean isRunning() {
        return running;
    }

    public void sendPacket(SendPacket packet) {
        if (!CheckNotNull.isNull(sendTask)) {
            sendTask.enqueue(packet);
        }
    }

    /**
     * Same as sendPacket, except that a null packet is ignored here.
     */
    public void sendImmediately(SendPacket packet) {
        if (!CheckNotNull.isNull(packet) && !CheckNotNull.isNull(sendTask)) {
            sendTask.enqueue(packet);
        }
    }


    public synchronized boolean connect() {
        try {
            // Only a channel without a socket connects; a second call returns false without error.
            if (CheckNotNull.isNull(socket)) {
                InetAddress remote = InetAddress.getByName(getConfig().getHost());

                // Binding the fixed local port 9999 throws if that port is still in use, and the
                // catch below then runs.
                socket = new DatagramSocket(9999);
                // If no datagram arrives for 120 s, ReceiveTask gets a SocketTimeoutException and
                // disconnects.
                socket.setSoTimeout(120*1000);
                socket.connect(remote, 9999);
                receivePacket = new DatagramPacket(config.getBuffer(), 0, config.getBuffer().length);
                running = true;
                this.config.setConnected(true);
                this.timer = new ConnectTimer();
                this.timer.setLastActiveTime(System.currentTimeMillis());
                startThreads();
                return true;
            }
        } catch (Exception e) {
            LogUtils.logError("udp connect error"+e);
            // The partly built socket is closed, and the manager disconnects, which sets
            // DISCONNECT and clears its thread reference.
            if (socket != null) {
                socket.disconnect();
                socket.close();
            }
            ConnectManager.getInstance().disconnect();
        }
        return false;
    }

}

/*
 * Single-use thread that opens the UDP channel and forwards outgoing packets. On construction it
 * subscribes to the event bus. While connected, each SendPacketEvent is copied into a SendPacket
 * and queued on the channel. run closes any previous channel, opens a new one with a
 * PacketDispatcher receiving incoming bytes, and marks CONNECTED on success. It then waits 2 s and
 * ends.
 */
package com.pelbero.obsbot.biz.connect;

import androidx.annotation.NonNull;

import com.pelbero.obsbot.events.SendPacketEvent;
import com.pelbero.obsbot.transferpacket.PacketDispatcher;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * UDP连接线程
 */
public class ConnectThread extends Thread {

    private volatile ConnectConfig config;

    /**
     * Static, so it is shared by all ConnectThread instances: a new run closes the previous
     * channel, and close on any instance closes the current one.
     */
    private static volatile UdpChannel transport;


    public ConnectThread(ConnectConfig config){
        this.config = config;
        EventsUtils.registerEvent(this);
    }


    public void close(){
        EventsUtils.unRegisterEvent(this);
        if(transport != null){
        transport.close();
        }
    }

    /**
     * BACKGROUND mode keeps the send path off the main thread. Events that arrive while not
     * connected are dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveSendData(@NonNull SendPacketEvent sendPacketEvent){
        if (ConnectManager.getInstance().isConnected()) {
            SendPacket sendPacket = new SendPacket();
            sendPacket.setIgnoreSendAgain(sendPacketEvent.mBasePacket.isIgnoreSendAgain());
            sendPacket.setCommandType(sendPacketEvent.mBasePacket.getHead().getCommandType());
            sendPacket.setCommandDescribe(sendPacketEvent.mBasePacket.getHead().getCommandDescribe());
            sendPacket.setSendContent(sendPacketEvent.mBasePacket.getBuffer().toByteArray());
            sendPacket.setCurrentSeq(sendPacketEvent.mBasePacket.getHead().getPackSeq());
            if (transport != null){
                transport.sendImmediately(sendPacket);
            }
        }
    }


    public void run() {
        super.run();
        if (!isInterrupted()) {
            if (!ConnectManager.getInstance().isConnected()) {
                PacketDispatcher cmdDispatcher = new PacketDispatcher();
                if (transport != null) {
                    transport.close();
                }
                transport = new UdpChannel(config, cmdDispatcher);
                if (transport.connect()) {
                    ConnectManager.getInstance().setConnectState(ConnectManager.DeviceConnectState.CONNECTED);
                }
            }
            // This wait only delays the end of the thread; nothing retries afterward. An interrupt
            // from disconnect during the wait is caught, and the thread simply ends.
            try {
                sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}

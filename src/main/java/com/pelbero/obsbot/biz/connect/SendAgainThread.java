/*
 * Retransmission loop: packets handed over through UdpConnect.addSendAgainPackage wait in a map
 * keyed by command type, describe and sequence until a RemovePacketEvent removes them or their
 * retries run out. Every 200 ms each packet whose deadline has passed is pushed back onto the send
 * queue and its counter raised. A packet at SENDCOUNT is dropped, and if a response listener is
 * stored under the same key, its sendOutTime runs on the main thread and the listener is removed.
 * The loop ends once the session's lifecycle flag is false.
 */
package com.pelbero.obsbot.biz.connect;

import android.os.Handler;

import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SaveResponceContract;
import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

public class SendAgainThread implements Runnable {
    public static final int SENDCOUNT = 5;
    public static final int OUTTIME = 1000;
    /**
     * Weakly consistent iteration lets run remove entries mid-loop while the event bus removes
     * others at the same time.
     */
    private ConcurrentHashMap<String, SendPacket> sendPacketConcurrentHashMap = new ConcurrentHashMap<>();
    private UdpConnect mIReSendPacket;
    private Handler handler = HandlerManager.obtain().getHandlerInMainThread();

    public SendAgainThread(UdpConnect udpConnect) {
        this.mIReSendPacket = udpConnect;
        // Registered at construction so removal events arrive at once; unRegisterEvent must be
        // called to stop them.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void run() {
        while (true) {
            if (!CheckNotNull.isNull(mIReSendPacket)) {
                if (mIReSendPacket.isUdpLifeCycle()) {
                    if (!sendPacketConcurrentHashMap.isEmpty()) {
                        Set<Map.Entry<String, SendPacket>> entrySet = sendPacketConcurrentHashMap.entrySet();
                        Iterator<Map.Entry<String, SendPacket>> mMapIterator = entrySet.iterator();
                        Map.Entry<String, SendPacket> mMapEntry;
                        SendPacket sendPacket;
                        while (mMapIterator.hasNext()) {
                            mMapEntry = mMapIterator.next();
                            sendPacket = mMapEntry.getValue();
                            // The send time is a deadline that SendThread sets 2000 or 12000 ms
                            // ahead, so this holds once it passes. Until SendThread takes the
                            // packet again and moves the deadline forward, it stays expired and a
                            // later 200 ms pass can resend it again.
                            if (System.currentTimeMillis() - sendPacket.getCurrentSendTime() > 0) {
                                // A packet entering with count 0 is resent on five expiries
                                // (counts 0 to 4); the expiry that finds 5 drops it.
                                if (sendPacket.getSendOutCount() < SENDCOUNT) {
                                    //进行重新发送
                                    this.mIReSendPacket.reSendPacket(sendPacket);
                                    sendPacket.setSendOutCount(sendPacket.getSendOutCount() + 1);
                                } else if (sendPacket.getSendOutCount() >= SENDCOUNT) {
                                    removePacket(mMapEntry.getKey());
                                    final String cacheKey = SystemUtils.createAppendKey(sendPacket.getCommandType(), sendPacket.getCommandDescribe(), sendPacket.getCurrentSeq());
                                    final IResponse mIResponse = SaveResponceContract.obtain().queryIResponse(cacheKey);
                                    if (!CheckNotNull.isNull(mIResponse)) {
                                        //主动触发关闭
                                        //使用主线程
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mIResponse.sendOutTime();
                                                //进行移除
                                                SaveResponceContract.obtain().removeResponseLinstener(cacheKey);
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
            try {
                // An interrupt is only logged, so the loop continues until the lifecycle flag
                // turns false.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void addPacket(SendPacket sendPacket) {
        // Packets already at the retry limit are refused, and a key already present keeps its
        // entry, so a resent packet coming back through SendThread neither replaces nor duplicates
        // itself.
        if (sendPacket.getSendOutCount() < SENDCOUNT) {
            String key = SystemUtils.createAppendKey(sendPacket.getCommandType(), sendPacket.getCommandDescribe(), sendPacket.getCurrentSeq());
            if (!sendPacketConcurrentHashMap.containsKey(key)) {
                sendPacketConcurrentHashMap.put(key, sendPacket);
            }
        }
    }

    public void removePacket(String key) {
        sendPacketConcurrentHashMap.remove(key);
    }

    //注销事件
    public void unRegisterEvent() {
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveAgainPacket(RemovePacketEvent removePacketEvent) {
        removePacket(SystemUtils.createAppendKey(removePacketEvent.commandType, removePacketEvent.commandDescribe, removePacketEvent.currentSeqId));
    }
}

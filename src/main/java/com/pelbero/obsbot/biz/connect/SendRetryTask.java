/*
 * Tracks sent packets under a key built from command type, command describe and sequence, until a
 * RemovePacketEvent with the same key removes them. Every 200 ms, run checks each pending packet
 * whose deadline has passed. A packet marked to ignore resending, or already sent 5 times, is
 * dropped, and its registered callback's sendOutTime is posted to the shared handler. Any other
 * packet is queued on the channel again and its count is raised. The loop ends once the channel
 * stops running.
 */
package com.pelbero.obsbot.biz.connect;

import android.os.Handler;

import com.pelbero.obsbot.command.callback.CallbackRegistry;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.transferpacket.SendPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;

public class SendRetryTask implements Runnable {

    /**
     * A ConcurrentHashMap lets the event thread remove entries while run iterates; the iterator
     * may see or miss those changes but never throws.
     */
    private ConcurrentHashMap<String, SendPacket> pendingPackets = new ConcurrentHashMap<>();
    private Handler handler = HandlerManager.getInstance().getHandler();
    private UdpChannel channel;

    public SendRetryTask(UdpChannel channel) {
        this.channel = channel;
        EventsUtils.registerEvent(this);
    }

    public void addPacket(SendPacket packet) {
        // A packet already sent 5 times is not tracked. A key that is already pending keeps its
        // first packet.
        if (packet.getSendOutCount() < 5) {
            String key = SystemUtils.createAppendKey(packet.getCommandType(),
                    packet.getCommandDescribe(), packet.getCurrentSeq());
            if (!pendingPackets.containsKey(key)) {
                pendingPackets.put(key, packet);
            }
        }
    }

    public void removePacket(String key) {
        pendingPackets.remove(key);
    }

    public void unregister() {
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveAgainPacket(RemovePacketEvent removePacketEvent) {
        String key = SystemUtils.createAppendKey(removePacketEvent.commandType,
                removePacketEvent.commandDescribe, removePacketEvent.currentSeqId);
        removePacket(key);
    }

    @Override
    public void run() {
        // close sets running to false before the pool's shutdownNow interrupts this loop. The
        // interrupt is caught below, and the next pass exits on running.
        while (true) {
            if (!CheckNotNull.isNull(channel)) {
                if (!channel.isRunning()) {
                    break;
                }
                if (!pendingPackets.isEmpty()) {
                    for (Map.Entry<String, SendPacket> item : pendingPackets.entrySet()) {
                        SendPacket packet = item.getValue();
                        // The send time is the deadline that SendTask set (now plus 1 s, 2 s, 12 s
                        // or 60 s), so this holds once that deadline has passed.
                        if (System.currentTimeMillis() - packet.getCurrentSendTime() > 0) {
                            // No-resend packets only wait for a reply, so passing the deadline
                            // times them out at once.
                            if (packet.isIgnoreSendAgain()) {
                                handleTimeout(item, packet);
                            } else if (packet.getSendOutCount() < 5) {
                                // The resend goes back through SendTask.run, which moves the same
                                // object's deadline forward again. Resends are therefore spaced by
                                // that timeout, not by the 200 ms tick, until the count reaches 5.
                                channel.sendPacket(packet);
                                packet.setSendOutCount(packet.getSendOutCount() + 1);
                            } else {
                                handleTimeout(item, packet);
                            }
                        }
                    }
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The entry is removed by its own key, but the callback is looked up with a key rebuilt from
     * the same three fields. The callback is run and unregistered on the handler's thread, not on
     * this loop.
     */
    private void handleTimeout(Map.Entry<String, SendPacket> item, SendPacket packet) {
        // 移除超时包并通知回调
        removePacket(item.getKey());
        final String key = SystemUtils.createAppendKey(packet.getCommandType(),
                packet.getCommandDescribe(), packet.getCurrentSeq());
        final PacketCallback callback = CallbackRegistry.getInstance().getCallback(key);
        if (!CheckNotNull.isNull(callback)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.sendOutTime();
                    CallbackRegistry.getInstance().removeCallback(key);
                }
            });
        }
    }
}

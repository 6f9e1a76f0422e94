/*
 * Turns raw received bytes into packets and routes each one. Every byte goes to a PacketParser;
 * for each completed packet a RemovePacketEvent with its type, descriptor and sequence is posted
 * first. The packet is then either posted to the event bus, where subscribers such as
 * SyncDeviceStatusService handle it, or handed on the shared handler to the callback registered
 * for its type, descriptor and sequence. Packets that match neither route are dropped.
 */
package com.pelbero.obsbot.transferpacket;

import android.os.Handler;

import com.pelbero.obsbot.contract.ByteListener;
import com.pelbero.obsbot.command.callback.CallbackRegistry;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.transferpacket.packet.HeadPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class PacketDispatcher implements ByteListener {
    private PacketParser parser;
    private CallbackRegistry callbackRegistry;
    /**
     * Descriptors eligible for the event bus; membership alone is not enough, the header test
     * below must also pass, and listed packets that fail it still go through the callback lookup.
     */
    List<Integer> packetTypes = new ArrayList<>();
    private Handler handler;

    public PacketDispatcher() {
        this.parser = new PacketParser();
        this.callbackRegistry = CallbackRegistry.getInstance();
        this.handler = HandlerManager.getInstance().getHandler();

        packetTypes.add(106);
        packetTypes.add(47);
        packetTypes.add(177);
        packetTypes.add(44);
        packetTypes.add(480);
        packetTypes.add(33);
        packetTypes.add(1);
        packetTypes.add(4);
        packetTypes.add(3);
        packetTypes.add(456);
        packetTypes.add(481);
        packetTypes.add(122);
        packetTypes.add(104);
        packetTypes.add(338);
    }

    private void sendRemoveEvent(AbstractPacket packet) {
        //发送删除当前事件
        RemovePacketEvent event = new RemovePacketEvent(packet.head.getCommandType(), packet.head.getCommandDescribe(), packet.getHead().getPackSeq());
        EventsUtils.sendNormalEvent(event);
    }

    @Override
    public void onBytesReceived(byte[] bytes, int size) {
        for (int i = 0; i < size; i++) {
            // The mask turns the signed byte into 0..255, so a received 0xAA equals 0xaa in the
            // parser instead of arriving as -86. The parser keeps its state across calls, so one
            // frame may span several calls.
            AbstractPacket packet = parser.feed(bytes[i] & 0xFF);
            if (!CheckNotNull.isNull(packet)) {
                //发送删除当前事件
                sendRemoveEvent(packet);
                short commandDescribe = packet.getHead().getCommandDescribe();
                int packSeq = packet.getHead().getPackSeq();
                if (packetTypes.contains((int) commandDescribe)) {
                    HeadPacket headPacket = packet.getHead();
                    // A listed descriptor goes to the bus when it needs no protocol ack and is a
                    // request, or when its sender matches batteryCommand.
                    if (headPacket.getProtoAckType() == 0 && headPacket.getRespOrReq() == 0) {
                        EventsUtils.sendNormalEvent(packet);
                        continue;
                    } else if (headPacket.getSender() == ModeConstants.batteryCommand) {
                        EventsUtils.sendNormalEvent(packet);
                        continue;
                    }
                }
                // The key is built from the same three values the remove event carries, so a
                // callback is found only for the exact type, descriptor and sequence.
                String appendKey = SystemUtils.createAppendKey(packet.getHead().getCommandType(), packet.getHead().getCommandDescribe(), packSeq);
                final PacketCallback callback = callbackRegistry.getCallback(appendKey);
                if (!CheckNotNull.isNull(callback)) {
                    // The callback runs on the shared handler's thread, not the receiving thread,
                    // and its registration is removed only after it returns; a packet with no
                    // registered callback is ignored.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callBackPacket(packet);
                            callbackRegistry.removeCallback(appendKey);
                        }
                    });
                }
            }
        }
    }
}

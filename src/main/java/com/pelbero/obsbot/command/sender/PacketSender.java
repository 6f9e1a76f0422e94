package com.pelbero.obsbot.command.sender;

import com.pelbero.obsbot.command.callback.CallbackRegistry;
import com.pelbero.obsbot.events.SendPacketEvent;
import com.pelbero.obsbot.transferpacket.packet.SimplePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * Builds a request frame and hands it to the link (SendPacketEvent, taken by ConnectThread).
 * Arguments: callback, command set, command type (0 query, 1 set, 2 range, 3 action), describe,
 * receiver, then the payload values in order (Byte 1 B, Short 2 B, Integer/Float 4 B, Long 8 B,
 * byte[] as is). The reply or the timeout goes to the callback on the main thread.
 */
public class PacketSender {

    private static final int MAX_SEQ = 3999;
    private static int currentSeq = 0;

    private PacketSender() {
    }

    /**
     * Sequence numbers run 1..3999, then start at 1 again.
     */
    private static synchronized int nextSeq() {
        currentSeq++;
        if (currentSeq > MAX_SEQ) {
            currentSeq = 1;
        }
        return currentSeq;
    }

    public static void send(PacketCallback callback, int commandSet, int commandType,
                            int commandDescribe, int receiver, Object... contents) {
        sendPacketWithFlag(false, callback, commandSet, commandType, commandDescribe, receiver, contents);
    }

    public static void sendPacket(PacketCallback callback, int commandSet, int commandType,
                                  int commandDescribe, int receiver, Object... contents) {
        sendPacketWithFlag(false, callback, commandSet, commandType, commandDescribe, receiver, contents);
    }

    public static void sendCommand(PacketCallback callback, int commandSet, int commandType,
                                   int commandDescribe, int receiver, Object... contents) {
        sendPacketWithFlag(false, callback, commandSet, commandType, commandDescribe, receiver, contents);
    }

    /**
     * The handshake: the contents carry the phone's address and port.
     */
    public static void sendWithEndpoint(PacketCallback callback, int commandSet, int commandType,
                                        int commandDescribe, int receiver, Object... contents) {
        sendPacketWithFlag(false, callback, commandSet, commandType, commandDescribe, receiver, contents);
    }

    public static void sendFlaggedCommand(boolean ignoreSendAgain, PacketCallback callback, int commandSet,
                                          int commandType, int commandDescribe, int receiver, Object... contents) {
        sendPacketWithFlag(ignoreSendAgain, callback, commandSet, commandType, commandDescribe, receiver, contents);
    }

    /**
     * @param ignoreSendAgain true: sent once, no resend; the timeout comes after 2 s
     */
    public static void sendPacketWithFlag(boolean ignoreSendAgain, PacketCallback callback, int commandSet,
                                          int commandType, int commandDescribe, int receiver, Object... contents) {
        SimplePacket packet = new SimplePacket();
        packet.initHeader(receiver);
        packet.getHead().setCommandSet((byte) commandSet);
        packet.getHead().setCommandType((byte) commandType);
        packet.getHead().setCommandDescribe((short) commandDescribe);
        int seq = nextSeq();
        packet.getHead().setPackSeq(seq);
        if (!CheckNotNull.isNull(contents)) {
            for (Object content : contents) {
                if (!CheckNotNull.isNull(content)) {
                    packet.addContent(content);
                }
            }
        }
        packet.setIgnoreSendAgain(ignoreSendAgain);
        packet.build();
        if (!CheckNotNull.isNull(callback)) {
            CallbackRegistry.getInstance().register(
                    SystemUtils.createAppendKey(commandType, commandDescribe, seq), callback);
        }
        EventsUtils.sendNormalEvent(new SendPacketEvent(packet));
    }
}

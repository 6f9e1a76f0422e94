/*
 * Builds command packets, stamps them with a sequence number and hands them to the send path as a
 * SendPacketEvent, optionally registering a handler for the reply. Both sendPacketWithResponse
 * overloads fill a DefaultPacket with receiver defaults, content items and command set, type and
 * describe, then call sendPackage. sendPackage assigns the sequence number, builds the frame,
 * copies it into a SimplePacket and posts the event. When a handler is given, it is stored in
 * SaveResponceContract and also registered with CallbackRegistry, wrapped as a PacketCallback
 * under the same key. Registration happens before the event is posted.
 */
package com.pelbero.obsbot.biz.sendorder;

import com.pelbero.obsbot.command.callback.CallbackRegistry;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.events.SendPacketEvent;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.transferpacket.deviceentity.DefaultPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.transferpacket.packet.SimplePacket;

public class SendPackageUtils {
    /**
     * The stamped sequence numbers run from 1 to 3999: after 3999 is sent, the counter becomes
     * 4000, and the next send resets it to 1 before using it.
     */
    private volatile static short SENDSEQ = 1;

    public static void sendPacketWithResponse(IResponse iResponse, int commandSet,
                                              int commandType, int commandDescribe, int receiver, Object... contents) {
        DefaultPacket defaultPacket = new DefaultPacket();
        defaultPacket.defaultSettingParams(receiver);
        // Contents are appended in argument order; with no varargs, the loop is skipped.
        if (!CheckNotNull.isNull(contents)) {
            if (contents != null && contents.length > 0) {
                for (Object content : contents) {
                    defaultPacket.addContent(content);
                }
            }
        }
        // The int arguments are narrowed: set and type to a byte and describe to a short. For
        // example, a command type of 300 is stored as 44.
        defaultPacket.getmHeadPacke().setCommandSet((byte) commandSet);
        defaultPacket.getmHeadPacke().setCommandType((byte) commandType);
        defaultPacket.getmHeadPacke().setCommandDescribe((short) commandDescribe);
        sendPackage(defaultPacket, iResponse);
    }


    /**
     * Does the same as the first overload, and also stores ignoreSendAgain, which sendPackage
     * copies onto the SimplePacket.
     */
    public static void sendPacketWithResponse(boolean ignoreSendAgain,IResponse iResponse, int commandSet,
                                              int commandType, int commandDescribe, int receiver, Object... contents) {
        DefaultPacket defaultPacket = new DefaultPacket();
        defaultPacket.defaultSettingParams(receiver);
        defaultPacket.setIgnoreSendAgain(ignoreSendAgain);
        if (!CheckNotNull.isNull(contents)) {
            if (contents != null && contents.length > 0) {
                for (Object content : contents) {
                    defaultPacket.addContent(content);
                }
            }
        }
        defaultPacket.getmHeadPacke().setCommandSet((byte) commandSet);
        defaultPacket.getmHeadPacke().setCommandType((byte) commandType);
        defaultPacket.getmHeadPacke().setCommandDescribe((short) commandDescribe);
        sendPackage(defaultPacket, iResponse);
    }

    /**
     * Can also be called directly with any BasePacket whose header is already filled. The sequence
     * is set before pakcet() so it is in place when the frame is built.
     */
    public static void sendPackage(BasePacket defaultPacket, IResponse iResponse) {
        // sequence numbers wrap back to 1 once they reach 4000
        if (SENDSEQ >= 4000) {
            SENDSEQ = 1;
        }

        defaultPacket.getmHeadPacke().setPackSeq(SENDSEQ);
        defaultPacket.pakcet();

        // The live link (ConnectThread) takes AbstractPacket: the built frame travels in a
        // SimplePacket with the same type, describe and seq.
        SimplePacket simplePacket = new SimplePacket();
        simplePacket.getHead().setCommandType(defaultPacket.getmHeadPacke().getCommandType());
        simplePacket.getHead().setCommandDescribe(defaultPacket.getmHeadPacke().getCommandDescribe());
        // This uses the same sequence value as the header, so the SimplePacket and the callback
        // key carry the same type, describe and sequence.
        simplePacket.getHead().setPackSeq(SENDSEQ);
        simplePacket.setIgnoreSendAgain(defaultPacket.isIgnoreSendAgain());
        simplePacket.getBuffer().writeBytes(defaultPacket.getLinkPayload().getPayloadData());
        SendPacketEvent sendPacketEvent = new SendPacketEvent(simplePacket);

        // Without a handler nothing is registered, and the packet is only posted.
        if (!CheckNotNull.isNull(iResponse)) {
            // Both registrations use this one key, so the wrapper can remove the
            // SaveResponceContract entry when CallbackRegistry invokes it.
            String key = SystemUtils.createAppendKey(defaultPacket.getmHeadPacke().getCommandType(), defaultPacket.getmHeadPacke().getCommandDescribe(), SENDSEQ);
            SaveResponceContract.obtain().addResponseListener(key, iResponse);
            // Replies and timeouts of the live link reach the response as a BasePacket.
            CallbackRegistry.getInstance().register(key, toPacketCallback(key, iResponse));
        }
        // Posting only after registration means a reply that comes back at once already finds its
        // handler.
        EventsUtils.sendNormalEvent(sendPacketEvent);
        // Incrementing after the post keeps the header, the SimplePacket and the key on the same
        // value within this call.
        SENDSEQ++;
    }

    private static PacketCallback toPacketCallback(final String key, final IResponse iResponse) {
        return new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // The stored handler is removed before it runs, so the handler is not left
                // registered after its reply.
                SaveResponceContract.obtain().removeResponseLinstener(key);
                // Rebuilds a DefaultPacket from the link packet: the header is copied field by
                // field, the raw buffer bytes go into the link payload, and unPacket parses them.
                DefaultPacket reply = new DefaultPacket();
                reply.setmHeadPacke(toHead(packet));
                reply.getLinkPayload().putBytes(packet.getBuffer().toByteArray());
                reply.unPacket();
                // Replies whose command type is 2 also get parseRange applied before the handler
                // sees them.
                if (reply.getmHeadPacke().getCommandType() == 2) {
                    reply.parseRange();
                }
                iResponse.callBackPacket(reply);
            }

            @Override
            public void sendOutTime() {
                // A timeout also drops the stored handler before notifying it.
                SaveResponceContract.obtain().removeResponseLinstener(key);
                iResponse.sendOutTime();
            }
        };
    }

    /**
     * Copies each of the nine header fields one to one from the link packet's head into a
     * deviceentity HeadPacket.
     */
    private static com.pelbero.obsbot.transferpacket.deviceentity.HeadPacket toHead(AbstractPacket packet) {
        com.pelbero.obsbot.transferpacket.deviceentity.HeadPacket head = new com.pelbero.obsbot.transferpacket.deviceentity.HeadPacket();
        head.setVersion(packet.getHead().getVersion());
        head.setRespOrReq(packet.getHead().getRespOrReq());
        head.setProtoAckType(packet.getHead().getProtoAckType());
        head.setPackSeq(packet.getHead().getPackSeq());
        head.setSender(packet.getHead().getSender());
        head.setReceiver(packet.getHead().getReceiver());
        head.setCommandSet(packet.getHead().getCommandSet());
        head.setCommandType(packet.getHead().getCommandType());
        head.setCommandDescribe(packet.getHead().getCommandDescribe());
        return head;
    }


}

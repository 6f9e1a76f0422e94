/*
 * Takes raw byte buffers and passes each byte to a single ParseReceiveData, so a frame may span
 * buffers, then routes each completed packet. Every packet first triggers a RemovePacketEvent.
 * Packets with listed command describe values that meet the ack checks, or come from the battery
 * sender, are published as events. All others are matched to a waiting IResponse by command type,
 * command describe and sequence number, and its callback runs on the main thread.
 */
package com.pelbero.obsbot.transferpacket;

import android.os.Handler;

import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SaveResponceContract;
import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IReceiveData;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.transferpacket.deviceentity.HeadPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class TransReceiveData implements IReceiveData {

    /**
     * The one parser keeps partial-frame state between receiveData calls.
     */
    private ParseReceiveData mParseReceiveData = new ParseReceiveData();

    private SaveResponceContract mSaveResponceContract = SaveResponceContract.obtain();

    private Handler handler = HandlerManager.obtain().getHandlerInMainThread();

    /**
     * Command describe values whose packets can be published as events instead of going to a
     * response listener, depending on the checks in receiveData.
     */
    List<Integer> pushMessages = new ArrayList<>();

    public TransReceiveData() {
        pushMessages.add(Integer.valueOf(106));
        pushMessages.add(Integer.valueOf(47));
        pushMessages.add(Integer.valueOf(177));
        pushMessages.add(Integer.valueOf(44));
        pushMessages.add(Integer.valueOf(480));
        pushMessages.add(Integer.valueOf(33));
        pushMessages.add(Integer.valueOf(1));
        pushMessages.add(Integer.valueOf(4));
        pushMessages.add(Integer.valueOf(3));
        pushMessages.add(Integer.valueOf(456));
        pushMessages.add(Integer.valueOf(481));
        pushMessages.add(Integer.valueOf(122));
        pushMessages.add(Integer.valueOf(104));
        pushMessages.add(Integer.valueOf(338));
    }

    @Override
    public void receiveData(byte[] buffer) {
        int length = buffer.length;
        for (int i = 0; i < length; i++) {
            // Masking turns the signed byte into 0 to 255, which the parser's sync test and its -1
            // marker rely on.
            int data = (buffer[i] & 0xff);
            BasePacket mBasePacket = mParseReceiveData.unpack(data);
            if (!CheckNotNull.isNull(mBasePacket)) {
                // Every parsed packet publishes a removal event before any routing.
                deleteSucessPakcet(mBasePacket);
                short commandDescribe = mBasePacket.getmHeadPacke().getCommandDescribe();
                int packSeq = mBasePacket.getmHeadPacke().getPackSeq();
                // Integer.valueOf on the short widens it to int, so the boxed value can equal the
                // Integer entries; a boxed Short would never match.
                if (pushMessages.contains(Integer.valueOf(commandDescribe))) {
                    HeadPacket mHeadPacke = mBasePacket.getmHeadPacke();
                    byte protoAckType = mHeadPacke.getProtoAckType();
                    byte respOrReq = mHeadPacke.getRespOrReq();
                    // For listed commands, a packet with protoAckType and respOrReq both 0, or
                    // sent by the battery command constant, is published as an event and skips the
                    // response lookup; any other packet falls through to it.
                    if (protoAckType == 0 && respOrReq == 0) {
                        EventsUtils.sendNormalEvent(mBasePacket);
                        continue;
                    }
                    if (mHeadPacke.getSender() == CommandSetConstant.BATTERYCOMMAND) {
                        EventsUtils.sendNormalEvent(mBasePacket);
                        continue;
                    }
                }
                // The key uses the same type, describe and sequence fields as the removal event.
                final String cacheKey = SystemUtils.createAppendKey(mBasePacket.getmHeadPacke().getCommandType(),
                        mBasePacket.getmHeadPacke().getCommandDescribe(), packSeq);
                final IResponse mIResponse = mSaveResponceContract.queryIResponse(cacheKey);
                if (!CheckNotNull.isNull(mIResponse)) {
                    // The listener is removed only after its callback has run on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIResponse.callBackPacket(mBasePacket);
                            mSaveResponceContract.removeResponseLinstener(cacheKey);
                        }
                    });
                }
            }
        }
    }

    /**
     * Publishes a RemovePacketEvent carrying the packet's command type, command describe and
     * sequence number.
     */
    private void deleteSucessPakcet(BasePacket mBasePacket) {
        EventsUtils.sendNormalEvent(new RemovePacketEvent(mBasePacket.mHeadPacke.getCommandType(),
                mBasePacket.mHeadPacke.getCommandDescribe(), mBasePacket.getmHeadPacke().getPackSeq()));
    }
}

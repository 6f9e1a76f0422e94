/*
 * Builds and reads framed device packets. The caller fills mHeadPacke and objectList, then
 * pakcet() writes the 12-byte header into linkPayload and appends each queued value. It then goes
 * back and patches the length/version and CRC16 fields in place. On receipt, linkPayload holds the
 * frame: unPacket() takes the status byte after the header, and parseRange() decodes an optional
 * range table into mRangePayLoad. toAbstractPacket() copies header fields and frame bytes into the
 * other packet type.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

import android.util.Log;

import com.pelbero.obsbot.biz.crc.CRC16;
import com.pelbero.obsbot.transferpacket.LinkPayload;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.transferpacket.packet.SimplePacket;
import com.pelbero.obsbot.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePacket extends BaseMessage {

    /**
     * Header size in bytes: SOF 1 + length 2 + flags 1 + sequence 2 + checksum 2 + sender/receiver
     * 2 + command 2 = 12; every payload offset and length sum below uses it.
     */
    public static final int indexHeadLength = 12;
    public HeadPacket mHeadPacke = new HeadPacket();
    public LinkPayload linkPayload = new LinkPayload();

    /**
     * AppPayLoad数据的长度（不含12字节帧头）
     */
    public int contentLength = 0;


    /**
     * 设置超时时间
     */
    public int sendOuttime = 300;

    /**
     * 是否已超时
     */
    private boolean isSendOutTime;

    /**
     * 是否忽略重发
     */
    private boolean ignoreSendAgain;


    /**
     * 查询传输数据中的要查询的范围
     */
    public RangePayLoad mRangePayLoad = new RangePayLoad();


    /**
     * 应答状态
     */
    private byte reportStatus = -1;


    /**
     * 需要组成内容的数据对象
     */

    public List<Object> objectList = new ArrayList<>();

    /**
     * Called by packHead just before content is written; the content itself comes from objectList.
     */
    public abstract Object mergeSubContentObject();

    /**
     * 用于打包头
     */
    private StringBuilder stringBuilder = new StringBuilder();


    /**
     * Order matters: length and CRC slots are written as placeholders, content is appended, then
     * bytes 1-2 and 6-7 are overwritten by absolute array index, so the frame must start at offset
     * 0 of the payload array.
     */
    public void packHead() {
        linkPayload.putByte((byte) mHeadPacke.HEADSOF);//帧头
        linkPayload.putShort((short) 0x0000);
        // Each flag must be 0 or 1: the values are joined as decimal digits and parsed as binary,
        // reserve7 as the top bit. After defaultSettingParams the string is 00010010, giving 0x12;
        // any other value makes parseInt throw.
        byte[] flagBits = new byte[]{mHeadPacke.getReserve7(), mHeadPacke.getReserve6(),
                mHeadPacke.getSubSys(), mHeadPacke.getCheckSumEnable(), mHeadPacke.getEncryEnable(), mHeadPacke.getProtoAckType(), mHeadPacke.getAppAckType(), mHeadPacke.getRespOrReq()};
        forEachByte(flagBits, stringBuilder);
        int flagByte = Integer.parseInt(stringBuilder.toString(), 2);
        // The builder is a field, so clearing it keeps the next packHead from parsing 16 digits.
        stringBuilder.delete(0, stringBuilder.toString().length());
        linkPayload.putByte((byte) flagByte);

        linkPayload.putShort((short) mHeadPacke.getPackSeq());
        linkPayload.putShort((short) mHeadPacke.getCheckSum());
        // Sender fills bits 4-7 and receiver bits 0-3 (sender 5, receiver 2 gives 0x52);
        // encryIndex contributes only bits 8-15.
        int sendAndReceive = (mHeadPacke.getSender() << 4 & 0xf0) | (mHeadPacke.getReceiver() & 0xf) | (mHeadPacke.getEncryIndex() & 0xFF00);
        linkPayload.putShort((short) sendAndReceive);
        // commandSet goes to bits 12-15, commandType is shifted left 9 and masked with 0xf00,
        // commandDescribe keeps its low 9 bits; set 1, type 1, describe 5 gives 0x1205.
        int command = (mHeadPacke.getCommandSet() << 12 & 0xf000) | ((mHeadPacke.getCommandType() << 9) & 0xf00) | (mHeadPacke.getCommandDescribe() & 0x1ff);
        linkPayload.putShort((short) command);
        contentLength = mergeSubContent(mergeSubContentObject());
        // Low 12 bits hold header plus content length, top 4 bits the version: 2 content bytes
        // with version 1 gives 14 | 0x1000 = 0x100E.
        byte[] packetLength = ByteUtil.shortToByte((short) ((contentLength + indexHeadLength) & 0xFFF | (mHeadPacke.getVersion() << 12 & 0xf000)));
        //将包长度和版本号进行赋值
        linkPayload.payload.array()[1] = packetLength[1];
        linkPayload.payload.array()[2] = packetLength[0];
        // The CRC covers header and content, so it must follow the length patch; bytes 6-7 still
        // hold the getCheckSum() value while it is computed.
        byte[] crcData = new byte[indexHeadLength + contentLength];
        System.arraycopy(linkPayload.payload.array(), 0, crcData, 0, crcData.length);
        short crc = (short) CRC16.calcCrc16(crcData);
        // Element 0 of the CRC bytes goes to frame byte 7 and element 1 to byte 6.
        byte[] crcBytes = ByteUtil.shortToByte(crc);
        //将CRC16数据值填充到6字节和7字节中(CRC16)
        linkPayload.payload.array()[7] = crcBytes[0];
        linkPayload.payload.array()[6] = crcBytes[1];
    }

    /**
     * Writes objectList in list order and returns the bytes added: Byte 1, Short 2, Integer and
     * Float 4, Double and Long 8, arrays their length. Nulls and other types add nothing. An
     * exception stops the loop and is logged, and the count so far is returned.
     */
    public short mergeSubContent(Object object) {
        int packetLength = 0;
        try {
            for (Object content : objectList) {
                if (content instanceof Byte) {
                    getLinkPayload().putByte((Byte) content);
                    packetLength += 1;
                } else if (content instanceof Short) {
                    getLinkPayload().putLowShort((Short) content);
                    packetLength += 2;
                } else if (content instanceof Integer) {
                    getLinkPayload().putLowInt((Integer) content);
                    packetLength += 4;
                } else if (content instanceof Float) {
                    getLinkPayload().putLowFloat((Float) content);
                    packetLength += 4;
                } else if (content instanceof Double) {
                    getLinkPayload().putLowDouble((Double) content);
                    packetLength += 8;
                } else if (content instanceof Long) {
                    getLinkPayload().putLowLong((Long) content);
                    packetLength += 8;
                } else if (content instanceof Byte[] || content instanceof byte[]) {
                    byte[] data = content instanceof byte[] ? (byte[]) content : unboxBytes((Byte[]) content);
                    getLinkPayload().putBytes(data);
                    packetLength += data.length;
                }
            }
        } catch (Exception e) {
            Log.e("good", "mergeSubContent" + e.toString());
        }
        return (short) packetLength;
    }

    private static byte[] unboxBytes(Byte[] boxed) {
        byte[] data = new byte[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            data[i] = boxed[i];
        }
        return data;
    }


    public HeadPacket getmHeadPacke() {
        return mHeadPacke;
    }

    public void setmHeadPacke(HeadPacket mHeadPacke) {
        this.mHeadPacke = mHeadPacke;
    }

    public LinkPayload getLinkPayload() {
        return linkPayload;
    }

    public void setLinkPayload(LinkPayload linkPayload) {
        this.linkPayload = linkPayload;
    }

    public int getSendOuttime() {
        return sendOuttime;
    }

    public void setSendOuttime(int sendOuttime) {
        this.sendOuttime = sendOuttime;
    }

    /**
     * 解析头部
     */
    public void unpackHead(byte[] source) {

    }

    /**
     * Stores the byte at offset 12 as reportStatus only when at least 13 bytes are present;
     * otherwise it stays -1. The read index is reset afterwards.
     */
    @Override
    public void unPacket() {
        //解析载荷实体
        if (linkPayload.size() >= (indexHeadLength + 1)) {
            //表示里面一定有需要解析的返回状态码
            linkPayload.setIndex(indexHeadLength);
            reportStatus = linkPayload.getByte();
            linkPayload.resetIndex();
        }
    }

    @Override
    public void pakcet() {
        packHead();
    }


    /**
     * 进行解析常用的范围值，根据查询指令Get来进行判断
     */
    public void parseRange() {
        // 17 is a whole-frame size, so the table is parsed only when it can hold its 3 header
        // bytes plus one range byte; data is taken from offset 13, past the status byte.
        if (linkPayload.size() >= mRangePayLoad.getMinLimitRangeSize()) {
            //表示有数据进行查询
            //查询范围值操作
            byte[] rangeDatas = linkPayload.getPayloadData(indexHeadLength + 1);
            //数据进行解析
            mRangePayLoad.parseRangeData(rangeDatas);
        }
    }


    /**
     * Sets the app-ack and checksum flags, zero encryption index, sender 5 and the given receiver,
     * of which only the low 4 bits reach the frame.
     */
    public void defaultSettingParams(int receiver) {
        //设置设备应答的包
        getmHeadPacke().setAppAckType((byte) (1));
        getmHeadPacke().setCheckSumEnable((byte) 1);
        //设置加密索引
        getmHeadPacke().setEncryIndex(0x0000);
        getmHeadPacke().setSender((byte) 5);
        getmHeadPacke().setReceiver((byte) receiver);
    }

    /**
     * Appends each byte's decimal value, so 0 and 1 become single binary digits for packHead.
     */
    public void forEachByte(byte[] bytes, StringBuilder stringBuilder) {
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(bytes[i]);
        }
    }


    public boolean isSendOutTime() {
        return isSendOutTime;
    }

    public void setSendOutTime(boolean sendOutTime) {
        isSendOutTime = sendOutTime;
    }

    public RangePayLoad getmRangePayLoad() {
        return mRangePayLoad;
    }

    public void setmRangePayLoad(RangePayLoad mRangePayLoad) {
        this.mRangePayLoad = mRangePayLoad;
    }

    public byte getReportStatus() {
        return reportStatus;
    }

    public boolean isIgnoreSendAgain() {
        return ignoreSendAgain;
    }

    public void setIgnoreSendAgain(boolean ignoreSendAgain) {
        this.ignoreSendAgain = ignoreSendAgain;
    }

    /**
     * The same frame as the live link's packet type, for the stores that parse AbstractPacket.
     */
    public AbstractPacket toAbstractPacket() {
        // Copies only version, respOrReq, protoAckType, sequence, sender, receiver and the command
        // fields; other flags and encryIndex are left out. The whole frame goes into the buffer
        // before readResultCode runs on it.
        SimplePacket packet = new SimplePacket();
        com.pelbero.obsbot.transferpacket.packet.HeadPacket head = packet.getHead();
        head.setVersion(mHeadPacke.getVersion());
        head.setRespOrReq(mHeadPacke.getRespOrReq());
        head.setProtoAckType(mHeadPacke.getProtoAckType());
        head.setPackSeq(mHeadPacke.getPackSeq());
        head.setSender(mHeadPacke.getSender());
        head.setReceiver(mHeadPacke.getReceiver());
        head.setCommandSet(mHeadPacke.getCommandSet());
        head.setCommandType(mHeadPacke.getCommandType());
        head.setCommandDescribe(mHeadPacke.getCommandDescribe());
        packet.getBuffer().writeBytes(linkPayload.getPayloadData());
        packet.readResultCode();
        return packet;
    }

}

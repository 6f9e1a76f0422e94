/*
 * Holds the values that BasePacket.packHead packs into the 12-byte frame header and that
 * toAbstractPacket copies out. It does no packing itself and only stores fields through getters
 * and setters.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

public class HeadPacket {
    /**
     * Start-of-frame marker, written as the first frame byte.
     */
    protected final int HEADSOF = 0xAA;//帧头SOF

    /**
     * Only the low 4 bits survive, placed in the top nibble of the length word.
     */
    protected byte version;//版本信息
    protected short packetLength;//包长度
    protected int packDescribe;//描述字段
    /**
     * The eight byte flags from here to respOrReq form the flag byte, reserve7 as bit 7 down to
     * respOrReq as bit 0. Each must be 0 or 1, or packing fails when it parses them as binary
     * digits.
     */
    protected byte reserve7 = 0x0;//reserve7
    protected byte reserve6 = 0x0;//reserve6
    protected byte subSys = 0x0;//protocolSubSystem
    protected byte checkSumEnable = 0x0;//checkSumEnable
    protected byte encryEnable = 0x0;//encryEnable
    protected byte protoAckType = 0x0;//protocolAckType
    protected byte appAckType = 0x0;//appAckType
    protected byte respOrReq = 0x0;//respOrReq

    /**
     * Written as two bytes, so values above 65535 wrap.
     */
    protected int packSeq;//packSeq
    /**
     * Written into frame bytes 6-7 and included in the CRC input, then overwritten there by the
     * CRC16.
     */
    protected int CheckSum;//CheckSum
    /**
     * Only bits 8-15 are kept, OR-ed above sender and receiver in one word.
     */
    protected int encryIndex;//encryIndex

    /**
     * Low 4 bits are placed in bits 4-7 of the sender/receiver word.
     */
    protected byte sender;//sender
    /**
     * Low 4 bits form bits 0-3 of the sender/receiver word.
     */
    protected byte receiver;//receiver

    /**
     * Low 4 bits become bits 12-15 of the command word.
     */
    protected byte commandSet;//commandSet
    protected int commandID;//commandID
    /**
     * Shifted left 9 and masked with 0xf00 when the command word is built.
     */
    protected byte commandType;//commandType

    /**
     * Its low 9 bits fill the bottom of the command word. Volatile, so a write from one thread is
     * seen by a later read in another.
     */
    protected volatile short commandDescribe ;//commandDescribe

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public short getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(short packetLength) {
        this.packetLength = packetLength;
    }

    public int getPackDescribe() {
        return packDescribe;
    }

    public void setPackDescribe(int packDescribe) {
        this.packDescribe = packDescribe;
    }

    public byte getReserve7() {
        return reserve7;
    }

    public void setReserve7(byte reserve7) {
        this.reserve7 = reserve7;
    }

    public byte getReserve6() {
        return reserve6;
    }

    public void setReserve6(byte reserve6) {
        this.reserve6 = reserve6;
    }

    public byte getSubSys() {
        return subSys;
    }

    public void setSubSys(byte subSys) {
        this.subSys = subSys;
    }

    public byte getCheckSumEnable() {
        return checkSumEnable;
    }

    public void setCheckSumEnable(byte checkSumEnable) {
        this.checkSumEnable = checkSumEnable;
    }

    public byte getEncryEnable() {
        return encryEnable;
    }

    public void setEncryEnable(byte encryEnable) {
        this.encryEnable = encryEnable;
    }

    public byte getProtoAckType() {
        return protoAckType;
    }

    public void setProtoAckType(byte protoAckType) {
        this.protoAckType = protoAckType;
    }

    public byte getAppAckType() {
        return appAckType;
    }

    public void setAppAckType(byte appAckType) {
        this.appAckType = appAckType;
    }

    public byte getRespOrReq() {
        return respOrReq;
    }

    public void setRespOrReq(byte respOrReq) {
        this.respOrReq = respOrReq;
    }

    public int getPackSeq() {
        return packSeq;
    }

    public void setPackSeq(int packSeq) {
        this.packSeq = packSeq;
    }

    public int getCheckSum() {
        return CheckSum;
    }

    public void setCheckSum(int checkSum) {
        CheckSum = checkSum;
    }

    public int getEncryIndex() {
        return encryIndex;
    }

    public void setEncryIndex(int encryIndex) {
        this.encryIndex = encryIndex;
    }

    public byte getSender() {
        return sender;
    }

    public void setSender(byte sender) {
        this.sender = sender;
    }

    public byte getReceiver() {
        return receiver;
    }

    public void setReceiver(byte receiver) {
        this.receiver = receiver;
    }

    public byte getCommandSet() {
        return commandSet;
    }

    public void setCommandSet(byte commandSet) {
        this.commandSet = commandSet;
    }

    public int getCommandID() {
        return commandID;
    }

    public void setCommandID(int commandID) {
        this.commandID = commandID;
    }

    public byte getCommandType() {
        return commandType;
    }

    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    public short getCommandDescribe() {
        return commandDescribe;
    }

    public void setCommandDescribe(short commandDescribe) {
        this.commandDescribe = commandDescribe;
    }

    /**
     * Lists every field, the constant SOF included, for logging.
     */
    @Override
    public String toString() {
        return "HeadPacket{" +
                "HEADSOF=" + HEADSOF +
                ", version=" + version +
                ", packetLength=" + packetLength +
                ", packDescribe=" + packDescribe +
                ", reserve7=" + reserve7 +
                ", reserve6=" + reserve6 +
                ", subSys=" + subSys +
                ", checkSumEnable=" + checkSumEnable +
                ", encryEnable=" + encryEnable +
                ", protoAckType=" + protoAckType +
                ", appAckType=" + appAckType +
                ", respOrReq=" + respOrReq +
                ", packSeq=" + packSeq +
                ", CheckSum=" + CheckSum +
                ", encryIndex=" + encryIndex +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", commandSet=" + commandSet +
                ", commandID=" + commandID +
                ", commandType=" + commandType +
                ", commandDescribe=" + commandDescribe +
                '}';
    }
}

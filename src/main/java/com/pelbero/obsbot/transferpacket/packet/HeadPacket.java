package com.pelbero.obsbot.transferpacket.packet;

/**
 * Header fields of a transfer packet.
 */
public class HeadPacket {
    /**
     * The version.
     */
    protected byte version;
    /**
     * The pack length.
     */
    protected short packetLength;
    /**
     * The pack describe information.
     */
    protected int packDescribe;
    /**
     * The reserve 7.
     */
    protected byte reserve7 = 0;
    /**
     * The reserve 6.
     */
    protected byte reserve6 = 0;
    /**
     * The sub sys.
     */
    protected byte subSys = 0;
    /**
     * The check sum enable.
     */
    protected byte checkSumEnable = 0x00;
    /**
     * The encry enable.
     */
    protected byte encryEnable = 0x00;
    /**
     * The proto ack type.
     */
    protected byte protoAckType = 0x00;
    /**
     * The app ack type.
     */
    protected byte appAckType = 0x00;
    /**
     * The resp or req.
     */
    protected byte respOrReq = 0x00;
    /**
     * The pack seq.
     */
    protected int packSeq;
    /**
     * The Check sum：check sum value
     */
    protected int checkSum;
    /**
     * The Encry index.
     */
    protected int encryIndex;
    /**
     * The sender.
     */
    protected byte sender;
    /**
     * The receiver.
     */
    protected byte receiver;
    /**
     * The command set.
     */
    protected byte commandSet;
    /**
     * The command id.
     */
    protected int commandID;
    /**
     * the command type
     */
    protected byte commandType;
    /**
     * the command describe
     */
    protected volatile short commandDescribe;


    /**
     * Set pack describe.
     *
     * @param packDescribe the pack describe
     */
    public void setPackDescribe(int packDescribe) {
        // Header fields as laid out by finishPacket: a bit position or width is noted where the
        // frame narrows a field.
        this.packDescribe = packDescribe;
    }

    /**
     * Set pack seq.
     *
     * @param packSeq the pack seq
     */
    public void setPackSeq(int packSeq) {
        // Only the low 16 bits are written to the frame.
        this.packSeq = packSeq;
    }

    /**
     * Set packet length.
     *
     * @param PacketLength the packet length
     */
    public void setPacketLength(short PacketLength) {
        // The written length is computed from the payload in finishPacket, not taken from this
        // field.
        this.packetLength = PacketLength;
    }

    /**
     * Set proto ack type.
     *
     * @param protoAckType the proto ack type
     */
    public void setProtoAckType(byte protoAckType) {
        // One flag bit, bit 2; must be 0 or 1, because finishPacket parses the flags as a binary
        // string.
        this.protoAckType = protoAckType;
    }

    /**
     * Set receiver.
     *
     * @param receiver the receiver
     */
    public void setReceiver(byte receiver) {
        // Keeps bits 0-3 only.
        this.receiver = receiver;
    }

    /**
     * Set resp or req.
     *
     * @param respOrReq the resp or req
     */
    public void setRespOrReq(byte respOrReq) {
        // Lowest flag bit, bit 0; must be 0 or 1.
        this.respOrReq = respOrReq;
    }

    /**
     * Set sender.
     *
     * @param sender the sender
     */
    public void setSender(byte sender) {
        // Keeps bits 4-7 only; any higher bits of this byte are dropped.
        this.sender = sender;
    }

    /**
     * Set sub sys.
     *
     * @param subSys the sub sys
     */
    public void setSubSys(byte subSys) {
        // Flag bit 5; must be 0 or 1.
        this.subSys = subSys;
    }

    /**
     * Set version.
     *
     * @param version the version
     */
    public void setVersion(byte version) {
        // Goes in the top 4 bits of bytes 1-2, so values are meant to be 0..15.
        this.version = version;
    }

    /**
     * Gets app ack type.
     *
     * @return the app ack type
     */
    public byte getAppAckType() {
        return appAckType;
    }

    /**
     * Gets check sum.
     *
     * @return the check sum
     */
    public int getCheckSum() {
        return checkSum;
    }

    /**
     * Gets check sum enable.
     *
     * @return the check sum enable
     */
    public byte getCheckSumEnable() {
        return checkSumEnable;
    }

    /**
     * Gets command describe.
     *
     * @return the command describe
     */
    public short getCommandDescribe() {
        return commandDescribe;
    }

    /**
     * Gets command set.
     *
     * @return the command set
     */
    public byte getCommandSet() {
        return commandSet;
    }

    /**
     * Gets command type.
     *
     * @return the command type
     */
    public byte getCommandType() {
        return commandType;
    }

    /**
     * Gets encry enable.
     *
     * @return the encry enable
     */
    public byte getEncryEnable() {
        return encryEnable;
    }

    /**
     * Gets encry index.
     *
     * @return the encry index
     */
    public int getEncryIndex() {
        return encryIndex;
    }

    /**
     * Gets pack seq.
     *
     * @return the pack seq
     */
    public int getPackSeq() {
        return packSeq;
    }

    /**
     * Gets packet length.
     *
     * @return the packet length
     */
    public short getPacketLength() {
        return packetLength;
    }

    /**
     * Gets proto ack type.
     *
     * @return the proto ack type
     */
    public byte getProtoAckType() {
        return protoAckType;
    }

    /**
     * Gets receiver.
     *
     * @return the receiver
     */
    public byte getReceiver() {
        return receiver;
    }

    /**
     * Gets reserve 6.
     *
     * @return the reserve 6
     */
    public byte getReserve6() {
        return reserve6;
    }

    /**
     * Gets reserve 7.
     *
     * @return the reserve 7
     */
    public byte getReserve7() {
        return reserve7;
    }

    /**
     * Gets resp or req.
     *
     * @return the resp or req
     */
    public byte getRespOrReq() {
        return respOrReq;
    }

    /**
     * Gets sender.
     *
     * @return the sender
     */
    public byte getSender() {
        return sender;
    }

    /**
     * Gets sub sys.
     *
     * @return the sub sys
     */
    public byte getSubSys() {
        return subSys;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public byte getVersion() {
        return version;
    }

    /**
     * Set app ack type.
     *
     * @param appAckType the app ack type
     */
    public void setAppAckType(byte appAckType) {
        this.appAckType = appAckType;
    }

    /**
     * Set check sum.
     *
     * @param checkSum the check sum
     */
    public void setCheckSum(int checkSum) {
        // This value sits in bytes 6-7 while the CRC is computed, then the CRC replaces it.
        this.checkSum = checkSum;
    }

    /**
     * Set check sum enable.
     *
     * @param checkSumEnable the check sum enable
     */
    public void setCheckSumEnable(byte checkSumEnable) {
        // Flag bit 4; must be 0 or 1. initHeader sets it to 1.
        this.checkSumEnable = checkSumEnable;
    }

    /**
     * Set command describe.
     *
     * @param commandDescribe the command describe
     */
    public void setCommandDescribe(short commandDescribe) {
        // Low 9 bits are kept. Volatile, so a write here is seen by reads on other threads.
        this.commandDescribe = commandDescribe;
    }

    /**
     * Set command set.
     *
     * @param commandSet the command set
     */
    public void setCommandSet(byte commandSet) {
        // Keeps the top 4 bits of bytes 10-11; values are meant to be 0..15.
        this.commandSet = commandSet;
    }

    /**
     * Set command type.
     *
     * @param commandType the command type
     */
    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    /**
     * Set encry enable.
     *
     * @param encryEnable the encry enable
     */
    public void setEncryEnable(byte encryEnable) {
        // Flag bit 3; must be 0 or 1.
        this.encryEnable = encryEnable;
    }

    /**
     * Set encry index.
     *
     * @param encryIndex the encry index
     */
    public void setEncryIndex(int encryIndex) {
        // Only bits 8-15 reach the frame; initHeader sets it to 0.
        this.encryIndex = encryIndex;
    }

    @Override
    public String toString() {
        // HEADSOF=170 is the 0xAA start byte that finishPacket writes first.
        return "HeadPacket{" + "HEADSOF=170" + ", version=" + version
            + ", packetLength=" + packetLength + ", packDescribe=" + packDescribe + ", reserve7="
            + reserve7 + ", reserve6=" + reserve6 + ", subSys=" + subSys + ", checkSumEnable="
            + checkSumEnable + ", encryEnable=" + encryEnable + ", protoAckType=" + protoAckType
            + ", appAckType=" + appAckType + ", respOrReq=" + respOrReq + ", packSeq=" + packSeq
            + ", CheckSum=" + checkSum + ", encryIndex=" + encryIndex + ", sender=" + sender
            + ", receiver=" + receiver + ", commandSet=" + commandSet + ", commandID=" + commandID
            + ", commandType=" + commandType + ", commandDescribe=" + commandDescribe + '}';
    }
}

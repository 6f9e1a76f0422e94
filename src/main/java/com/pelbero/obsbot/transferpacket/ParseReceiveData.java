/*
 * Reassembles framed packets from a byte stream one byte at a time, using a state machine whose
 * fields persist between calls, so each instance must be fed the bytes of one stream in order.
 * Bytes 0 to 10 form a fixed header that is decoded into the packet's head fields and appended to
 * the link payload, with the checksum stored as zeros. From byte 11 on, the body accumulates until
 * the declared length is reached. The frame is then checked with CRC16 and either returned after
 * parseRange and unPacket, or dropped, leaving the parser in WAIT until the next sync byte.
 */
package com.pelbero.obsbot.transferpacket;

import com.pelbero.obsbot.biz.crc.CRC16;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;

public class ParseReceiveData {

    /**
     * Sync value that marks byte 0 of every frame.
     */
    private int headSync = 0xaa;
    /**
     * Counts bytes from byte 11 onward, so once the current byte is appended the frame holds 12 +
     * indexPosition bytes.
     */
    private int indexPosition;

    private BasePacket mBasePacket;

    private ParaseState mParaseState = ParaseState.IDEL;

    /**
     * Declared frame length. It stays 0 until byte 2 is read and goes back to 0 when a frame
     * completes or is dropped; the sync test at the top of unpack relies on this.
     */
    private int packageLength;

    /**
     * Holds a byte whose value is needed together with the next byte, or -1 when none is pending;
     * -1 cannot clash with inputs masked to 0 to 255.
     */
    private int cacheByte = -1;

    private int lowCRC;
    private int hegithCRC;

    /**
     * Each state is named after the field just consumed, so it tells which byte comes next.
     */
    enum ParaseState {
        WAIT,
        IDEL,
        HEADTYPE,
        VERSION,
        LENGTH,
        PACKDESCRIBE,
        PACKAGESEQ,
        CHECKNUM,
        ENCRYINDEX,
        SENDER,
        RECEIVER,
        COMMANDECTSET,
        COMMANDID,
    }

    /**
     * Takes one byte, expected in 0 to 255. It returns the packet on the byte that completes an
     * accepted frame and null on every other byte; it is synchronized because all parse state is
     * shared across calls.
     */
    public synchronized BasePacket unpack(int receivedByte) {
        // A sync byte restarts parsing only while packageLength is 0 and the length bytes are not
        // being read, so 0xaa inside a frame is kept as data. This is also the only way out of
        // WAIT, which has no case below.
        if (receivedByte == headSync && packageLength == 0
                && mParaseState != ParaseState.HEADTYPE && mParaseState != ParaseState.VERSION) {
            mParaseState = ParaseState.IDEL;
        }

        switch (mParaseState) {
            case IDEL:
                if (receivedByte == headSync) {
                    indexPosition = 0;
                    cacheByte = -1;
                    mBasePacket = new BasePacket() {
                        @Override
                        public Object mergeSubContentObject() {
                            return null;
                        }
                    };
                    mBasePacket.getLinkPayload().add((byte) receivedByte);
                    mParaseState = ParaseState.HEADTYPE;
                }
                break;
            case HEADTYPE:
                // Byte 1: the high nibble is the version and the low nibble is the top four bits
                // of the 12-bit length, so the byte is cached for the next step.
                mBasePacket.mHeadPacke.setVersion((byte) (receivedByte >> 4 & 0x0f));
                cacheByte = receivedByte;
                mBasePacket.getLinkPayload().add((byte) cacheByte);
                mParaseState = ParaseState.VERSION;
                break;
            case VERSION:
                // Example: byte 1 = 0x13 and byte 2 = 0x20 give (0x3 << 8) | 0x20 = 800, and
                // lengths range from 0 to 4095.
                int packLength = (cacheByte & 0x0f) << 8 | receivedByte;
                packageLength = packLength;
                mBasePacket.mHeadPacke.setPacketLength((short) packLength);
                // Clearing the cache lets the sequence-number case tell its first byte from its
                // second.
                cacheByte = -1;
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                mParaseState = ParaseState.LENGTH;
                break;
            case LENGTH:
                // Byte 3 is a flag byte whose bits 5 to 0 each become one header flag, and the
                // whole byte is kept as well.
                mBasePacket.mHeadPacke.setSubSys((byte) (receivedByte >> 5 & 0x01));
                mBasePacket.mHeadPacke.setCheckSumEnable((byte) (receivedByte >> 4 & 0x01));
                mBasePacket.mHeadPacke.setEncryEnable((byte) (receivedByte >> 3 & 0x01));
                mBasePacket.mHeadPacke.setProtoAckType((byte) (receivedByte >> 2 & 0x01));
                mBasePacket.mHeadPacke.setAppAckType((byte) (receivedByte >> 1 & 0x01));
                mBasePacket.mHeadPacke.setRespOrReq((byte) (receivedByte & 0x01));
                mBasePacket.mHeadPacke.setPackDescribe(receivedByte);
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                mParaseState = ParaseState.PACKDESCRIBE;
                break;
            case PACKDESCRIBE:
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                if (cacheByte == -1) {
                    cacheByte = receivedByte;
                } else {
                    // The sequence number is big-endian: 0x01 then 0x02 gives 0x0102 = 258.
                    int packSeq = receivedByte | cacheByte << 8;
                    mBasePacket.mHeadPacke.setPackSeq(packSeq);
                    cacheByte = -1;
                    mParaseState = ParaseState.PACKAGESEQ;
                }
                break;
            case PACKAGESEQ:
                // checksum bytes are stored as zero so the CRC can be computed over the whole packet
                mBasePacket.getLinkPayload().add((byte) 0);
                if (cacheByte == -1) {
                    cacheByte = receivedByte;
                    hegithCRC = receivedByte;
                } else {
                    lowCRC = receivedByte;
                    int checkSum = hegithCRC << 8 | lowCRC;
                    mBasePacket.mHeadPacke.setCheckSum(checkSum);
                    cacheByte = -1;
                    mParaseState = ParaseState.CHECKNUM;
                }
                break;
            case CHECKNUM:
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                mBasePacket.mHeadPacke.setEncryIndex(receivedByte);
                mParaseState = ParaseState.ENCRYINDEX;
                break;
            case ENCRYINDEX:
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                mBasePacket.mHeadPacke.setSender((byte) (receivedByte >> 4 & 0x0f));
                mBasePacket.mHeadPacke.setReceiver((byte) (receivedByte & 0x0f));
                mParaseState = ParaseState.COMMANDECTSET;
                break;
            case COMMANDECTSET:
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                mBasePacket.mHeadPacke.setCommandSet((byte) (receivedByte >> 4 & 0x0f));
                // Byte 10 is cached because its low bits combine with byte 11, and indexPosition
                // restarts so that byte 11 counts as 0.
                cacheByte = receivedByte;
                indexPosition = 0;
                mParaseState = ParaseState.COMMANDID;
                break;
            case COMMANDID:

                // Completion needs indexPosition = length - 12 to be below 1013, so only frames of
                // at most 1024 bytes can complete, and the byte that overflows is not appended.
                if (indexPosition >= 1013) {
                    packageLength = 0;
                    indexPosition = 0;
                    mBasePacket.getLinkPayload().payload.clear();
                    mParaseState = ParaseState.WAIT;
                    break;
                }
                mBasePacket.getLinkPayload().add((byte) receivedByte);
                if (cacheByte != -1) {
                    // Runs only on byte 11. The command type is bits 3 to 1 of byte 10, and the
                    // 9-bit command describe is bit 0 of byte 10 placed above byte 11, so 0x01 and
                    // 0x20 give 0x120.
                    byte commandType = (byte) ((cacheByte >> 1) & 0x07);
                    mBasePacket.mHeadPacke.setCommandType(commandType);
                    mBasePacket.mHeadPacke.setCommandDescribe((short) ((cacheByte & 0x01) << 8 | receivedByte));
                    cacheByte = -1;
                }
                // Example: for a declared length of 14 the check runs at indexPosition 2, when
                // bytes 0 to 13 are present. A length under 12 is reached on the first body byte
                // with 12 bytes, so the exact-length test below fails.
                int receivedLength = 12 + indexPosition;
                if (receivedLength >= mBasePacket.mHeadPacke.getPacketLength()) {
                    byte[] crcByte = new byte[receivedLength];
                    // Copies the first receivedLength bytes from the payload's backing array, with
                    // the checksum bytes already zero, for the CRC.
                    System.arraycopy(mBasePacket.getLinkPayload().payload.array(), 0, crcByte, 0, crcByte.length);
                    int crc = CRC16.calcCrc16(crcByte);
                    // A frame is accepted only if the CRC and an exact length match both hold.
                    if (crc == mBasePacket.mHeadPacke.getCheckSum() && crcByte.length == mBasePacket.mHeadPacke.getPacketLength()) {
                        packageLength = 0;
                        indexPosition = 0;
                        mParaseState = ParaseState.IDEL;

                        // Frames with command type 2 get parseRange before unPacket.
                        if (mBasePacket.getmHeadPacke().getCommandType() == 2) {
                            mBasePacket.parseRange();
                        }
                        mBasePacket.unPacket();
                        return mBasePacket;
                    } else {

                        // A frame with command set 0, command type 0 and command describe 0x0020
                        // is returned even when the checks above fail.
                        if (mBasePacket.mHeadPacke.getCommandSet() == 0x00 &&
                                mBasePacket.mHeadPacke.getCommandType() == 0x00 &&
                                mBasePacket.mHeadPacke.getCommandDescribe() == 0x0020) {
                            packageLength = 0;
                            indexPosition = 0;
                            mParaseState = ParaseState.IDEL;
                            mBasePacket.unPacket();

                            return mBasePacket;
                        } else if (crcByte.length >= mBasePacket.mHeadPacke.getPacketLength()) {
                            packageLength = 0;
                            indexPosition = 0;
                            mBasePacket.getLinkPayload().payload.clear();
                            mParaseState = ParaseState.WAIT;
                        }

                    }

                }

                // Also runs after a frame is accepted or dropped, since IDEL resets indexPosition
                // when the next frame starts.
                indexPosition++;
                break;

        }
        return null;
    }
}

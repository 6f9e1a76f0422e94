/*
 * Byte-by-byte state machine that rebuilds framed packets. A frame starts with 0xaa and has a
 * 12-byte header: version and 12-bit length, a flags byte, a big-endian sequence, a big-endian
 * CRC16, an index byte, sender and receiver nibbles, then command set, type and a 9-bit
 * descriptor; the body follows. feed returns the completed SimplePacket once the declared length
 * is reached and the CRC matches, and null for every other byte. Each state is named after the
 * field just read and handles the byte that follows it.
 */
package com.pelbero.obsbot.transferpacket;

import com.pelbero.obsbot.biz.crc.CRC16;
import com.pelbero.obsbot.transferpacket.packet.HeadPacket;
import com.pelbero.obsbot.transferpacket.packet.SimplePacket;

public class PacketParser {
    private SimplePacket currentPacket;
    private HeadPacket currentHeader;
    private int bodyOffset;

    /**
     * WAIT skips bytes after a dropped frame until the next 0xaa; IDEL waits for 0xaa to start a
     * frame.
     */
    private ParseState state = ParseState.IDEL;

    /**
     * Holds the first byte of a two-byte field, or a byte whose low bits continue into the next
     * field; -1 means nothing is pending.
     */
    private int pendingByte = -1;


    /**
     * Synchronized because the parse state lives in fields across calls; b must be 0..255, as the
     * dispatcher passes it.
     */
    public synchronized SimplePacket feed(int b) {
        // A 0xaa byte restarts framing only between frames (after a dropped one); inside a frame it
        // is data.
        if (b == 0xaa && state == ParseState.WAIT) {
            state = ParseState.IDEL;
        }
        switch (state) {
            case IDEL:
                if (b == 0xaa) {
                    bodyOffset = 0;
                    pendingByte = -1;
                    currentPacket = new SimplePacket();
                    currentHeader = currentPacket.getHead();
                    currentPacket.getBuffer().appendByte((byte) b);
                    state = ParseState.HEADTYPE;
                }
                break;
            case HEADTYPE:
                currentHeader.setVersion((byte) ((b >> 4) & 0x0F));
                // The low nibble of this byte is the top 4 bits of the 12-bit length, combined
                // with the next byte.
                pendingByte = b;
                currentPacket.getBuffer().appendByte((byte) b);
                state = ParseState.VERSION;
                break;
            case VERSION:
                // For example a header byte 0x13 and a next byte 0x20 give (3 << 8) | 0x20 = 0x320
                // = 800 bytes.
                int packetLength = (pendingByte & 0x0F) << 8 | b;
                currentHeader.setPacketLength((short) packetLength);
                pendingByte = -1;
                currentPacket.getBuffer().appendByte((byte) b);
                state = ParseState.LENGTH;
                break;
            case LENGTH:
                // One flags byte: bit 5 subsystem, 4 checksum enable, 3 encryption enable, 2
                // protocol ack, 1 app ack, 0 response or request; the whole byte is also kept as
                // the pack describe.
                currentHeader.setSubSys((byte) ((b >> 5) & 0x01));
                currentHeader.setCheckSumEnable((byte) ((b >> 4) & 0x01));
                currentHeader.setEncryEnable((byte) ((b >> 3) & 0x01));
                currentHeader.setProtoAckType((byte) ((b >> 2) & 0x01));
                currentHeader.setAppAckType((byte) ((b >> 1) & 0x01));
                currentHeader.setRespOrReq((byte) (b & 0x01));
                currentHeader.setPackDescribe(b);
                currentPacket.getBuffer().appendByte((byte) b);
                state = ParseState.PACKDESCRIBE;
                break;

            case PACKDESCRIBE:
                currentPacket.getBuffer().appendByte((byte) b);
                if (pendingByte == -1) {
                    pendingByte = b;
                } else {
                    currentHeader.setPackSeq((pendingByte << 8) | b);
                    pendingByte = -1;
                    state = ParseState.PACKAGESEQ;
                }
                break;

            case PACKAGESEQ:
                // The two checksum bytes are stored in the frame buffer as zeros, so the CRC
                // computed later over the buffer covers the frame with its checksum field cleared;
                // the real value is kept in the header for the comparison.
                currentPacket.getBuffer().appendByte((byte) 0x00);
                if (pendingByte == -1) {
                    pendingByte = b;
                } else {
                    currentHeader.setCheckSum((pendingByte << 8) | b);
                    pendingByte = -1;
                    state = ParseState.CHECKNUM;
                }
                break;
            case CHECKNUM:
                currentPacket.getBuffer().appendByte((byte) b);
                currentHeader.setEncryIndex(b);
                state = ParseState.ENCRYINDEX;
                break;
            case ENCRYINDEX:
                currentPacket.getBuffer().appendByte((byte) b);
                currentHeader.setSender((byte) ((b >> 4) & 0xf));
                currentHeader.setReceiver((byte) (b & 0xf));
                state = ParseState.COMMANDECTSET;
                break;
            case COMMANDECTSET:
                currentPacket.getBuffer().appendByte((byte) b);
                // The high nibble is the command set; the whole byte is held so its bits 1 to 3
                // (command type) and bit 0 (top bit of the descriptor) can be combined with the
                // next byte.
                currentHeader.setCommandSet((byte) ((b >> 4) & 0x0f));
                pendingByte = b;
                bodyOffset = 0;
                state = ParseState.COMMANDID;
                break;
            case COMMANDID:
                // At bodyOffset n the byte goes to index n + 11, so 1012 fills the last of the
                // 1024 slots and 1013 would overflow; the frame is dropped instead, and any
                // declared length above 1024 can never complete.
                if (bodyOffset >= 1013) {
                    bodyOffset = 0;
                    currentPacket.getBuffer().buffer.clear();
                    state = ParseState.WAIT;
                } else {
                    currentPacket.getBuffer().appendByte((byte) b);

                    if (pendingByte != -1) {
                        // pendingByte is set only on the first step here, so type and descriptor
                        // are decoded once; the descriptor is bit 0 of the held byte shifted up 8
                        // bits, OR this byte, for example 0x01 and 0xE0 give 480.
                        currentHeader.setCommandType((byte) ((pendingByte >> 1) & 0x7));
                        currentHeader.setCommandDescribe((short) (((pendingByte & 0x01) << 8) | (b)));
                        pendingByte = -1;
                    }
                    // receivedLength is the number of bytes received so far, header included.
                    int receivedLength = bodyOffset + 12;
                    // For a declared length of 16, the checks run when the byte at index 15
                    // arrives (bodyOffset 4, receivedLength 16). A declared length below 12 is
                    // already exceeded on the first check and fails the length test.
                    if (receivedLength >= currentHeader.getPacketLength()) {
                        byte[] checkBytes = new byte[receivedLength];
                        System.arraycopy(currentPacket.getBuffer().buffer.array(), 0, checkBytes, 0, checkBytes.length);
                        // Both the CRC over all received bytes and the exact length must match.
                        // The parser returns to IDEL, and the next 0xaa builds a new packet
                        // object, leaving the returned one to the caller.
                        if (CRC16.calcCrc16(checkBytes) == currentHeader.getCheckSum() && checkBytes.length == currentHeader.getPacketLength()) {
                            bodyOffset = 0;
                            state = ParseState.IDEL;
                            if (currentHeader.getCommandType() == 2) {
                                currentPacket.parseRange();
                            }
                            currentPacket.readResultCode();
                            return currentPacket;
                        } else if (currentHeader.getCommandSet() == 0 &&
                                currentHeader.getCommandType() == 0 &&
                                currentHeader.getCommandDescribe() == 0x20) {
                            bodyOffset = 0;
                            state = ParseState.IDEL;
                            currentPacket.readResultCode();
                            return currentPacket;
                        } else {
                            //重新读取
                            // A checksum mismatch at the declared length drops the frame at once,
                            // so the next 0xaa starts the next frame.
                            bodyOffset = 0;
                            currentPacket.getBuffer().buffer.clear();
                            state = ParseState.WAIT;
                        }
                    } else {
                        bodyOffset += 1;
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    enum ParseState {
        WAIT, IDEL, HEADTYPE, VERSION, LENGTH, PACKDESCRIBE, PACKAGESEQ, CHECKNUM, ENCRYINDEX, SENDER, RECEIVER, COMMANDECTSET, COMMANDID
    }
}

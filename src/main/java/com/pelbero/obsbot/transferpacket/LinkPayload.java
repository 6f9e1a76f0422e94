/*
 * A thin adapter in which each method forwards to one PacketBuffer method under an older name, so
 * the BasePacket-style classes and PacketBuffer work on the same bytes. It keeps no state beyond
 * what it inherits and the payload reference.
 */
package com.pelbero.obsbot.transferpacket;

import java.nio.ByteBuffer;

/**
 * The frame bytes of the older packet classes (BasePacket): PacketBuffer under the names they
 * call. Multi-byte values are little-endian except putShort (header words, big-endian).
 */
public class LinkPayload extends PacketBuffer {

    /**
     * The same buffer as PacketBuffer.buffer.
     */
    public ByteBuffer payload = buffer;

    public void add(byte b) {
        appendByte(b);
    }

    public void putByte(byte b) {
        writeByte(b);
    }

    public void putShort(short s) {
        writeShortBigEndian(s);
    }

    /**
     * putLowShort and the other putLow methods use PacketBuffer's plain writers, which are
     * little-endian; only putShort differs.
     */
    public void putLowShort(short s) {
        writeShort(s);
    }

    public void putLowInt(int i) {
        writeInt(i);
    }

    public void putLowFloat(float f) {
        writeFloat(f);
    }

    public void putLowDouble(double d) {
        writeDouble(d);
    }

    public void putLowLong(long l) {
        writeLong(l);
    }

    public void putBytes(byte[] bytes) {
        writeBytes(bytes);
    }

    /**
     * Reports position(), not a capacity.
     */
    public int size() {
        return position();
    }

    public void setIndex(int index) {
        seekTo(index);
    }

    public void resetIndex() {
        resetReadIndex();
    }

    public byte getByte() {
        return readByte();
    }

    public short getShort() {
        return readShort();
    }

    public int getInt() {
        return readInt();
    }

    public long getLong() {
        return readLong();
    }

    public float getFloat() {
        return readFloat();
    }

    public byte[] getPayloadData() {
        return toByteArray();
    }

    public byte[] getPayloadData(int fromIndex) {
        return readBytesFrom(fromIndex);
    }

    public byte[] getPayloadData(int fromIndex, int toIndex) {
        return readBytesRange(fromIndex, toIndex);
    }
}

/*
 * Fixed 1024-byte frame buffer with separate write and read positions. Writes append through the
 * ByteBuffer's own position, which is also the length reported by position(), while reads use
 * readIndex with absolute gets and never move the write position. Multi-byte values are
 * little-endian both ways, except writeShortBigEndian. The parser appends a received frame byte by
 * byte, and consumers then seek to an offset and read fields in order.
 */
package com.pelbero.obsbot.transferpacket;

import java.nio.ByteBuffer;

public class PacketBuffer {
    /**
     * Capacity 1024; an append past it throws BufferOverflowException, since the buffer never
     * grows.
     */
    public ByteBuffer buffer;
    /**
     * Read cursor, independent of buffer.position(); reads check only against the 1024-byte limit,
     * so reading past the written length returns whatever the backing array holds instead of
     * failing.
     */
    public int readIndex;

    public PacketBuffer() {
        readIndex = 0;
        buffer = ByteBuffer.allocate(1024);
    }

    public void appendByte(byte b) {
        buffer.put(b);
    }

    public byte readByte() {
        byte b = 0;
        // The mask and compound assignment leave the byte's value unchanged, so 0xFF reads back as
        // -1.
        b |= (buffer.get(readIndex + 0) & 0xFF);
        readIndex++;
        return b;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public int readInt() {
        int i = 0;
        // Little-endian: the byte at readIndex is the lowest. For example bytes 78 56 34 12 read
        // as 0x12345678, the reverse of what writeInt appends.
        i |= ((buffer.get(readIndex + 3) & 0xFF) << 24);
        i |= ((buffer.get(readIndex + 2) & 0xFF) << 16);
        i |= ((buffer.get(readIndex + 1) & 0xFF) << 8);
        i |= ((buffer.get(readIndex + 0) & 0xFF) << 0);
        readIndex += 4;
        return i;
    }

    public long readLong() {
        long l = 0L;
        l |= ((buffer.get(readIndex + 7) & 0xFFL) << 56L);
        l |= ((buffer.get(readIndex + 6) & 0xFFL) << 48L);
        l |= ((buffer.get(readIndex + 5) & 0xFFL) << 40L);
        l |= ((buffer.get(readIndex + 4) & 0xFFL) << 32L);
        l |= ((buffer.get(readIndex + 3) & 0xFFL) << 24L);
        l |= ((buffer.get(readIndex + 2) & 0xFFL) << 16L);
        l |= ((buffer.get(readIndex + 1) & 0xFFL) << 8L);
        l |= ((buffer.get(readIndex + 0) & 0xFF) << 0);
        readIndex += 8;
        return l;
    }

    public byte[] toByteArray() {
        int length = position();
        byte[] bytes = new byte[length];
        System.arraycopy(buffer.array(), 0, bytes, 0, length);
        return bytes;
    }

    public byte[] readBytesFrom(int fromIndex) {
        // Copies from an absolute index up to the written length and ignores readIndex; a
        // fromIndex past the written length makes the size negative and the array allocation
        // throws.
        int size = position() - fromIndex;
        byte[] readBytes = new byte[size];
        System.arraycopy(buffer.array(), fromIndex, readBytes, 0, size);
        return readBytes;
    }

    public byte[] readBytesRange(int fromIndex, int toIndex) {
        // Returns null, not a shorter array, when toIndex lies beyond the written length; like
        // readBytesFrom it ignores readIndex.
        if (toIndex <= position()) {
            int size = toIndex - fromIndex;
            byte[] readBytes = new byte[size];
            System.arraycopy(buffer.array(), fromIndex, readBytes, 0, size);
            return readBytes;
        }
        return null;
    }

    public short readShort() {
        short s = 0;
        // Two bytes, low first; the result is narrowed to short, so FF FF reads as -1.
        s |= ((buffer.get(readIndex + 1) & 0xFF) << 8);
        s |= ((buffer.get(readIndex + 0) & 0xFF) << 0);
        readIndex += 2;
        return s;
    }

    public void writeByte(byte b) {
        appendByte(b);
    }

    public void writeBytes(byte[] bytes) {
        buffer.put(bytes);
    }

    public void writeDouble(double d) {
        writeLong(Double.doubleToLongBits(d));
    }

    public void writeFloat(float f) {
        writeLowInt(Float.floatToIntBits(f));
    }

    public void writeInt(int i) {
        appendByte((byte) ((i >> 0) & 0xFF));
        appendByte((byte) ((i >> 8) & 0xFF));
        appendByte((byte) ((i >> 16) & 0xFF));
        appendByte((byte) ((i >> 24) & 0xFF));
    }

    public void writeLong(long l) {
        appendByte((byte) ((l >> 0) & 0xFF));
        appendByte((byte) ((l >> 8) & 0xFF));
        appendByte((byte) ((l >> 16) & 0xFF));
        appendByte((byte) ((l >> 24) & 0xFF));

        appendByte((byte) ((l >> 32) & 0xFF));
        appendByte((byte) ((l >> 40) & 0xFF));
        appendByte((byte) ((l >> 48) & 0xFF));
        appendByte((byte) ((l >> 56) & 0xFF));
    }

    public void writeShort(short s) {
        appendByte((byte) ((s >> 0) & 0xFF));
        appendByte((byte) ((s >> 8) & 0xFF));
    }

    public void writeLowInt(long l) {
        // Writes the low four bytes of the long, low first, the same layout as writeInt.
        appendByte((byte) ((l >> 0) & 0xFF));
        appendByte((byte) ((l >> 8) & 0xFF));
        appendByte((byte) ((l >> 16) & 0xFF));
        appendByte((byte) ((l >> 24) & 0xFF));
    }

    public void writeShortBigEndian(short s) {

        // The one big-endian writer: high byte first, so 0x1234 is appended as 12 34.
        appendByte((byte) ((s >> 8) & 0xFF));
        appendByte((byte) ((s >> 0) & 0xFF));
    }

    public void resetReadIndex() {
        this.readIndex = 0;
    }

    public void seekTo(int index) {
        // Moves only the read cursor; later reads start at this absolute offset.
        this.readIndex = index;
    }

    public int position() {
        return buffer.position();
    }

    // Other names callers use for seekTo, readBytesFrom and position.

    public void seek(int index) {
        seekTo(index);
    }

    public void setPosition(int index) {
        // Despite the name this moves the read cursor, not the write position returned by
        // position().
        seekTo(index);
    }

    public void setReadIndex(int index) {
        seekTo(index);
    }

    public void setReadPosition(int index) {
        seekTo(index);
    }

    public void setReaderIndex(int index) {
        seekTo(index);
    }

    public byte[] getBytes(int fromIndex) {
        return readBytesFrom(fromIndex);
    }

    public int getLength() {
        return position();
    }
}

package com.pelbero.obsbot.transferpacket.packet;

import com.pelbero.obsbot.biz.crc.CRC16;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one frame into buffer: a 12-byte header, then the contents. Byte 0 is 0xAA. Bytes 1-2
 * hold version and length. Byte 3 holds the flags. Bytes 4-5 hold the sequence and 6-7 the CRC.
 * Bytes 8-9 hold the route and 10-11 the command.
 */
abstract public class AbstractPacket extends PacketBase {
  /**
   * The Head.
   */
  public HeadPacket head = new HeadPacket();
  /**
   * The Buffer.
   */
  public PacketBuffer buffer = new PacketBuffer();

  /**
   * The Payload length.
   */
  public int payloadLength = 0;
  /**
   * The Contents.
   */
  public List<Object> contents = new ArrayList<>();
  /**
   * The Range.
   */
  public RangePayload range = new RangePayload();
  private boolean enabled;
  private byte resultCode = -1;
  /**
   * Sent once, without resends (PacketSender flag variants).
   */
  private boolean ignoreSendAgain;

  /**
   * Scratch space for the flag byte; finishPacket clears it after each use.
   */
  private StringBuilder bitBuilder = new StringBuilder();


  /**
   * Init the default header values.
   *
   * @param receiveId the receiver id
   */
  public void initHeader(int receiveId) {
    getHead().setAppAckType((byte) 1);
    getHead().setCheckSumEnable((byte) 1);
    getHead().setEncryIndex(0x00);
    // Receiver keeps only its low 4 bits in the frame, so receiveId is meant to be 0..15.
    getHead().setSender((byte) 5);
    getHead().setReceiver((byte) receiveId);
  }

  /**
   * Append bytes.
   *
   * @param flagBits the flag bits, most significant first
   */
  public void appendBytes(byte[] flagBits, StringBuilder bitBuilder) {
    // Appends each byte as decimal text, so flag values of 0 and 1 produce one binary digit each.
    for (int i = 0; i < flagBits.length; i++) {
      bitBuilder.append(flagBits[i]);
    }
  }


  public PacketBuffer getBuffer() {
    return buffer;
  }

  /**
   * Gets the payload.
   *
   * @return payload
   */

  public abstract Object getPayload();

  /**
   * get the reply's result code, the first payload byte
   *
   * @return result code
   */
  public byte getResultCode() {
    return resultCode;
  }

  /**
   * return the Head for pack
   *
   * @return head packet
   */
  public HeadPacket getHead() {
    return head;
  }


  /**
   * Gets range.
   *
   * @return range
   */
  public RangePayload getRange() {
    return range;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public boolean isIgnoreSendAgain() {
    return ignoreSendAgain;
  }

  public void setIgnoreSendAgain(boolean ignoreSendAgain) {
    this.ignoreSendAgain = ignoreSendAgain;
  }

  /**
   * The frame's bytes under the name some callers use (= getBuffer).
   */
  public PacketBuffer getDataBuffer() {
    return getBuffer();
  }

  /**
   * Write the contents into the buffer.
   *
   * @param payload the payload
   * @return content length
   */
  public short writeContents(Object payload) {
    // Counts bytes in list order. An element of any other type is skipped and adds nothing.
    int contentLength = 0;
    try {
      for (Object content : contents) {

        if (content instanceof Byte) {
          getBuffer().writeByte((Byte) content);
          contentLength += 1;
        } else if (content instanceof Short) {
          getBuffer().writeShort((Short) content);
          contentLength += 2;
        } else if (content instanceof Integer) {
          getBuffer().writeInt((Integer) content);
          contentLength += 4;
        } else if (content instanceof Float) {
          getBuffer().writeFloat((Float) content);
          contentLength += 4;
        } else if (content instanceof Double) {
          getBuffer().writeDouble((Double) content);
          contentLength += 8;
        } else if (content instanceof Long) {
          getBuffer().writeLong((Long) content);
          contentLength += 8;
        } else if (content instanceof Byte[] || content instanceof byte[]) {

          byte[] bytes = content instanceof byte[] ? (byte[]) content : unboxBytes((Byte[]) content);
          getBuffer().writeBytes(bytes);
          contentLength += bytes.length;
        }

        contentLength = (short) contentLength;
      }
    } catch (Exception e) {
      String log = "mergeSubContent" + e.toString();
    }

    return (short) contentLength;
  }

  private static byte[] unboxBytes(Byte[] boxed) {
    byte[] out = new byte[boxed.length];
    for (int i = 0; i < boxed.length; i++) {
      out[i] = boxed[i];
    }
    return out;
  }

  /**
   * finish the packet for send
   */
  public void finishPacket() {
    int contentLength;
    buffer.writeByte((byte) 0xAA);
    // Placeholder for version and length; patched once the payload size is known.
    buffer.writeShortBigEndian((short) 0x00);
    byte reserve7 = getHead().getReserve7(), reserve6 = getHead().getReserve6(),
      subSys = getHead().getSubSys();
    byte checkSumEnable = getHead().getCheckSumEnable(), encryEnable = getHead().getEncryEnable(),
      protoAckType = getHead().getProtoAckType();
    byte appAckType = getHead().getAppAckType(), respOrReq = getHead().getRespOrReq();
    // Order is most significant bit first: reserve7 down to respOrReq.
    appendBytes(new byte[]{reserve7, reserve6, subSys, checkSumEnable, encryEnable, protoAckType,
      appAckType, respOrReq}, bitBuilder);

    // Every flag must be 0 or 1; any other value is not a binary digit and parseInt throws. With
    // initHeader defaults the text is "00010010", which gives 0x12.
    buffer.writeByte((byte) Integer.parseInt(bitBuilder.toString(), 2));
    // Cleared so that the next build does not parse leftover digits.
    bitBuilder.delete(0, bitBuilder.toString().length());
    buffer.writeShortBigEndian((short) getHead().getPackSeq());
    // Placeholder; the CRC overwrites it below.
    buffer.writeShortBigEndian((short) getHead().getCheckSum());

    // Only bits 8-15 of encryIndex survive. Sender goes in bits 4-7 and receiver in bits 0-3.
    // Example: index 0, sender 5, receiver 3 gives 0x0053.
    int temp = 0;
    temp |= getHead().getEncryIndex() & 0xff00;
    temp |= (getHead().getSender() << 4 & 0xf0);
    temp |= getHead().getReceiver() & 0xf;
    buffer.writeShortBigEndian((short) temp);

    temp = 0;
    // Command set occupies the top 4 bits and command describe the low 9 bits.
    temp |= getHead().getCommandSet() << 12 & 0xf000;
    temp |= getHead().getCommandType() << 9 & 0xf00;
    temp |= getHead().getCommandDescribe() & 0x1ff;

    buffer.writeShortBigEndian((short) temp);

    contentLength = writeContents(getPayload());
    this.payloadLength = contentLength;
    temp = 0;
    // Length counts the 12 header bytes and is kept to 12 bits, so totals above 0xfff lose their
    // high bits. Example: version 1 with a 5-byte payload gives 0x1011.
    temp |= getHead().getVersion() << 12 & 0xf000;
    temp |= this.payloadLength + 12 & 0xfff;
    byte[] lengthBytes = ByteUtil.shortToByte((short) temp);
    // Length must be patched before the CRC, because the CRC covers bytes 1-2.
    buffer.buffer.array()[1] = lengthBytes[1];
    buffer.buffer.array()[2] = lengthBytes[0];
    byte[] crcData = new byte[this.payloadLength + 12];
    // CRC input is the whole frame. Bytes 6-7 still hold the header's checkSum value at this
    // point.
    System.arraycopy(buffer.buffer.array(), 0, crcData, 0, this.payloadLength + 12);
    short crc16 = (short) CRC16.calcCrc16(crcData);
    byte[] crcBytes = ByteUtil.shortToByte(crc16);

    // The two CRC bytes are stored swapped relative to shortToByte's output, matching the length
    // field at offsets 1 and 2.
    buffer.buffer.array()[7] = crcBytes[0];
    buffer.buffer.array()[6] = crcBytes[1];

  }

  /**
   * The Build func.
   */
  public void build() {
    finishPacket();
  }

  /**
   * parse the range data
   */
  public void parseRange() {
    // Threshold is the minimum range frame size (0x11). Bytes from offset 13 onward are handed to
    // the range parser.
    if (buffer.position() >= range.getMinLimitRangeSize()) {
      byte[] rangeBuffer = buffer.readBytesFrom(13);
      range.parseRangeData(rangeBuffer);
    }
  }

  /**
   * Sets enabled.
   *
   * @param enabled the enabled
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * parse the result code
   */

  public void readResultCode() {
    // The result code is the first payload byte, at offset 12, so at least 13 bytes must be
    // present. The read index is restored afterwards.
    if (buffer.position() >= 13) {
      buffer.seekTo(12);
      resultCode = buffer.readByte();
      buffer.resetReadIndex();
    }
  }
}

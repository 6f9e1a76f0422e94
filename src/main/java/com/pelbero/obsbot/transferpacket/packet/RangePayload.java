package com.pelbero.obsbot.transferpacket.packet;

import com.pelbero.obsbot.utils.LogUtils;

import java.util.Arrays;

/**
 * The type Range payload.
 */
public class RangePayload {

  /**
   * The frame position must reach this value before parseRange reads a range.
   */
  private byte minLimitRangeSize = 0x11;

  /**
   * Gets the smallest frame size that holds a range.
   *
   * @return the minimum range frame size
   */
  public byte getMinLimitRangeSize() {
    return minLimitRangeSize;
  }

  private byte rangeType;
  private byte rangeNumber;
  private byte perSize;
  private byte[] rangeArrays;

  /**
   * Get range arrays byte [ ].
   *
   * @return the byte [ ]
   */
  public byte[] getRangeArrays() {
    return rangeArrays;
  }

  /**
   * parse the range payload info
   *
   * @param rangeBytes the range bytes
   */
  public void parseRangeData(byte[] rangeBytes) {
    // The first three bytes are type, count and per-item size; the rest is copied as is. Exactly 3
    // bytes give an empty array. Fewer than 3 bytes are logged, leaving the earlier fields set.
    try {
      rangeType = rangeBytes[0];
      rangeNumber = rangeBytes[1];
      perSize = rangeBytes[2];
      rangeArrays = new byte[rangeBytes.length - 3];
      System.arraycopy(rangeBytes, 3, rangeArrays, 0, rangeArrays.length);
    } catch (Exception e) {
      LogUtils.logError("parseRangeData== " + e.toString());
    }
  }

  @Override
  public String toString() {
    return "RangePayLoad{" + " rangeType=" + rangeType + ", rangeNumber=" + rangeNumber
        + ", perSize=" + perSize + ", rangeArrays=" + Arrays.toString(rangeArrays) + '}';
  }
}

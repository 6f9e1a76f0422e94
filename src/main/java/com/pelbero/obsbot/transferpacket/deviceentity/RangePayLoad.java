/*
 * Decodes a range table that follows a packet's status byte. Three header bytes give the range
 * type, the number of ranges and each range's size, and the raw range bytes follow as one array.
 * BasePacket.parseRange decides when to call it.
 */
package com.pelbero.obsbot.transferpacket.deviceentity;

import com.pelbero.obsbot.utils.LogUtils;

import java.util.Arrays;

public class RangePayLoad {
    private byte rangeType;//查询的范围参数类型(single = 0x00, range = 0x01)
    private byte rangeNumber;//范围参数的数量
    private byte perSize;//每个范围参数的长度
    private byte[] rangeArrays;//范围参数表

    public byte getRangeType() {
        return rangeType;
    }

    public void setRangeType(byte rangeType) {
        this.rangeType = rangeType;
    }

    public byte getRangeNumber() {
        return rangeNumber;
    }

    public void setRangeNumber(byte rangeNumber) {
        this.rangeNumber = rangeNumber;
    }

    public byte getPerSize() {
        return perSize;
    }

    public void setPerSize(byte perSize) {
        this.perSize = perSize;
    }

    public byte[] getRangeArrays() {
        return rangeArrays;
    }

    public void setRangeArrays(byte[] rangeArrays) {
        this.rangeArrays = rangeArrays;
    }


    /**
     * 17 counts the whole frame: 12 header bytes, the status byte, 3 range header bytes and one
     * range byte.
     */
    public byte getMinLimitRangeSize() {
        return minLimitRangeSize;
    }

    private final byte single = 0x00;
    private final byte range = 0X01;

    //含范围数据的最小包长度
    private byte minLimitRangeSize = 17;

    /**
     * {1, 2, 2, a, b, c, d} gives type 1, two ranges of 2 bytes and rangeArrays {a, b, c, d}. Null
     * or fewer than 3 bytes throws inside the try and is logged; fields set before the failure
     * keep their new values. Number times size is not checked against the array length.
     */
    public void parseRangeData(byte[] rangeDatas) {
        try {
            rangeType = rangeDatas[0];
            rangeNumber = rangeDatas[1];
            perSize = rangeDatas[2];
            rangeArrays = new byte[rangeDatas.length - 3];
            System.arraycopy(rangeDatas, 3, rangeArrays, 0, rangeArrays.length);
        } catch (Exception e) {
            LogUtils.logError("parseRangeData== " + e.toString());
        }
    }


    @Override
    public String toString() {
        return "RangePayLoad{" +
                " rangeType=" + rangeType +
                ", rangeNumber=" + rangeNumber +
                ", perSize=" + perSize +
                ", rangeArrays=" + Arrays.toString(rangeArrays) +
                '}';
    }
}

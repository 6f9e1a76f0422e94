package com.pelbero.obsbot.biz.crc;

/**
 * CRC-16 of a link frame (CRC-16/CCITT-FALSE: poly 0x1021, init 0xFFFF, no reflection, no final
 * xor). The frame's CRC field (bytes 6-7) is zero while it is computed. Both sides of the link use
 * this one class.
 */
public class CRC16 {

    private CRC16() {
    }

    /**
     * @param data the bytes to check
     * @return the CRC in the low 16 bits
     */
    public static int calcCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}

package com.pelbero.obsbot.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte helpers for the camera link. Multi-byte payload values are little-endian.
 */
public class ByteUtil {

    private ByteUtil() {
    }

    /**
     * Little-endian float of 4 bytes from index.
     */
    public static float byte2float(byte[] b, int index) {
        int bits = (b[index] & 0xff)
                | ((b[index + 1] & 0xff) << 8)
                | ((b[index + 2] & 0xff) << 16)
                | ((b[index + 3] & 0xff) << 24);
        return Float.intBitsToFloat(bits);
    }

    /**
     * Little-endian short of 2 bytes from index.
     */
    public static short byteToShort(byte[] b, int index) {
        return (short) ((b[index] & 0xff) | ((b[index + 1] & 0xff) << 8));
    }

    /**
     * {low byte, high byte}.
     */
    public static byte[] shortToByte(short number) {
        return new byte[]{(byte) (number & 0xff), (byte) ((number >> 8) & 0xff)};
    }

    /**
     * Bit at position (0 = lowest) as 0 or 1.
     */
    public static int getBitFromLong(long value, int position) {
        return (int) ((value >> position) & 1L);
    }

    /**
     * Four bytes read low first, written as a dotted version high first: (53, 2, 2, 7) → "7.2.2.53".
     */
    public static String reverseStringFromByte(byte b0, byte b1, byte b2, byte b3) {
        return (b3 & 0xff) + "." + (b2 & 0xff) + "." + (b1 & 0xff) + "." + (b0 & 0xff);
    }

    public static String bytesToHexString(byte[] src) {
        if (CheckNotNull.isNull(src) || src.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : src) {
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * UTF-8 text up to the first NUL byte.
     */
    public static String byteToString(byte[] bytes) {
        if (CheckNotNull.isNull(bytes)) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * Splits data into byte[] pieces of at most size bytes.
     */
    public static Object[] splitAry(byte[] data, int size) {
        int count = (data.length + size - 1) / size;
        Object[] pieces = new Object[count];
        for (int i = 0; i < count; i++) {
            int from = i * size;
            pieces[i] = Arrays.copyOfRange(data, from, Math.min(from + size, data.length));
        }
        return pieces;
    }

    /**
     * Loudness of 16-bit little-endian PCM in dB (10 * log10 of the mean square).
     */
    public static double getPcmDb(byte[] pcm, int size) {
        int samples = Math.min(size, pcm.length) / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = byteToShort(pcm, i * 2);
            sum += (double) sample * sample;
        }
        double mean = sum / samples;
        return mean > 0 ? 10 * Math.log10(mean) : 0;
    }
}

package com.pelbero.obsbot.contract;

/**
 * Receives raw datagram bytes; the buffer is reused, so copy before returning.
 */
public interface ByteListener {
    void onBytesReceived(byte[] bytes, int size);
}

/*
 * A callback that delivers incoming data as a raw byte array.
 */
package com.pelbero.obsbot.interfaces;

public interface IReceiveData {
    void receiveData(byte[] data);
}

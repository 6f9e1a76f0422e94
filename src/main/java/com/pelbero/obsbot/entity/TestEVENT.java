/*
 * Wraps a byte array in a public field, storing the given reference without copying.
 */
package com.pelbero.obsbot.entity;

public class TestEVENT {


    public byte[] sendData;

    public TestEVENT(byte[] data) {
        sendData = data;
    }

}

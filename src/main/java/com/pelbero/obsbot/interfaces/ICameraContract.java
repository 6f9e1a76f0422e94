/*
 * Declares a single no-argument call, setUdpChannel, with no result returned.
 */
package com.pelbero.obsbot.interfaces;

public interface ICameraContract {
    void setUdpChannel();
}

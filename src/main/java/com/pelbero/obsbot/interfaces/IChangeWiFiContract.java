/*
 * Reports a boolean status after a Wi-Fi change request.
 */
package com.pelbero.obsbot.interfaces;

public interface IChangeWiFiContract {
    public void changeStatus(boolean status);
}

/*
 * A callback that carries one boolean query status for Wi-Fi information.
 */
package com.pelbero.obsbot.interfaces;

public interface IQueryWifiInfoContract {
    void queryStatus(boolean isQueryStatus);
}

/*
 * Callback contract for Wi-Fi events: a state code, a list of scan results, a connection with its
 * WifiInfo, a disconnection, and a rejected password.
 */
package com.pelbero.obsbot.contract;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface WifiStateListener2 {

    void wifiStatus(int wifiState);

    void scanWiFiResult(List<ScanResult> scanResults);

    void connectWiFi(WifiInfo wifiInfo);

    void disConnectWiFi();

    void inCorrectPassword();
}

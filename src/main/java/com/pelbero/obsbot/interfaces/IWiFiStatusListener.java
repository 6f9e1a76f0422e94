/*
 * Wi-Fi event callbacks: an int status, scan results as ScanResult objects, a wrong password, a
 * connection with its WifiInfo, and a disconnection.
 */
package com.pelbero.obsbot.interfaces;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface IWiFiStatusListener {


    //当前wiFi设置状况
    void wifiStatus(int wifiStatus);

    //wifi扫描结果
    void scanWiFiResult(List<ScanResult> list);

    void inCorrectPassword();

    //连接wifi
    void connectWiFi(WifiInfo wifiInfo);

    //断开wifi
    void disConnectWiFi();

}

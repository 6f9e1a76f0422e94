/*
 * Static helpers that join, look up, forget and leave Wi-Fi networks through the deprecated
 * WifiManager configuration API. Saved configurations hold SSIDs wrapped in double quotes, so each
 * lookup quotes the plain SSID before comparing. connectToAP builds a configuration from a scan
 * result and password, adds it and enables it; isConfiguration and removeNetId search the saved
 * list by SSID. connectToAP also keeps its scan result in the public static field.
 */
package com.pelbero.kernel.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins, forgets and leaves Wi-Fi networks through WifiManager's saved configurations.
 */
@SuppressWarnings("deprecation")
public class WiFiUtils {

    /**
     * The network last passed to connectToAP.
     */
    public static ScanResult scanResult;

    private WiFiUtils() {
    }

    /**
     * Goes through the application context, so any Context works here.
     */
    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String quoted(String ssid) {
        // For example, MyNet becomes "MyNet", with the quotes as part of the string, which is the
        // form WifiConfiguration.SSID holds for plain-text names.
        return "\"" + ssid + "\"";
    }

    /**
     * Saved network id of the scan result's SSID, or -1.
     */
    public static int isConfiguration(ScanResult result, Context context) {
        // A null list is treated as nothing saved.
        List<WifiConfiguration> configurations = wifiManager(context).getConfiguredNetworks();
        if (configurations == null) {
            return -1;
        }
        for (WifiConfiguration configuration : configurations) {
            // The first match wins: if several saved entries share the SSID, only the earliest one
            // in the list is returned.
            if (quoted(result.SSID).equals(configuration.SSID)) {
                return configuration.networkId;
            }
        }
        return -1;
    }

    public static boolean connectWifi(WifiManager wifiManager, int netId) {
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * Saves the network with the password (WPA, or open when the scan shows no security) and joins it.
     */
    public static boolean connectToAP(ScanResult result, String password, Context context) {
        scanResult = result;
        WifiManager wifiManager = wifiManager(context);
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = quoted(result.SSID);
        // Null capabilities count as empty, so such a network is configured as open.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // WPA or PSK is checked before WEP, so it wins when both appear. The password is stored
        // quoted, as an ASCII passphrase.
        if (capabilities.contains("WPA") || capabilities.contains("PSK")) {
            configuration.preSharedKey = quoted(password);
        } else if (capabilities.contains("WEP")) {
            configuration.wepKeys[0] = quoted(password);
            configuration.wepTxKeyIndex = 0;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // addNetwork gives -1 when the system rejects the configuration. enableNetwork with true
        // also disables the other saved networks, so this one gets chosen.
        int netId = wifiManager.addNetwork(configuration);
        if (netId == -1) {
            return false;
        }
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * Forgets the saved network of that SSID.
     */
    public static void removeNetId(Context context, String ssid) {
        WifiManager wifiManager = wifiManager(context);
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        for (WifiConfiguration configuration : configurations) {
            // Unlike isConfiguration, this removes every matching entry, not just the first.
            if (quoted(ssid).equals(configuration.SSID)) {
                wifiManager.removeNetwork(configuration.networkId);
            }
        }
    }

    public static void disConnectCurWifi(Context context) {
        WifiManager wifiManager = wifiManager(context);
        // Disables the current network before disconnecting, so the device doesn't rejoin it on
        // its own.
        int netId = wifiManager.getConnectionInfo().getNetworkId();
        wifiManager.disableNetwork(netId);
        wifiManager.disconnect();
    }
}

package com.pelbero.obsbot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.services.ConnectService;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * Registered by SyncDeviceStatusService for connectivity changes. When the phone joins a Wi-Fi
 * the camera is looked for and linked (ConnectService); when the Wi-Fi goes the link is closed.
 */
public class CheckNetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CheckNotNull.isNull(intent) || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (!CheckNotNull.isNull(wifiInfo) && wifiInfo.isConnected()) {
            // On the camera's own AP the camera is the phone's address with the last octet 1, as
            // ChechFirmwareService works it out; in station mode the scanned host stays.
            if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                String ipString = SystemUtils.queryPhoneIPString();
                if (!CheckNotNull.isNull(ipString)) {
                    Constants.defaultHost = ipString.substring(0, ipString.lastIndexOf(".")) + ".1";
                    Constants.chanHost(Constants.defaultHost);
                }
            }
            if (!ConnectManager.getInstance().isConnected()) {
                ConnectService.start();
            }
        } else if (ConnectManager.getInstance().isConnected()) {
            ConnectManager.getInstance().disconnect();
        }
    }
}

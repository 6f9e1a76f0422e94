/*
 * Turns Android Wi-Fi broadcasts into calls on the registered WifiStateListener2 objects.
 * onReceive switches on the action: a Wi-Fi state change, scan results, a network connect or
 * disconnect, or an authentication error each become one listener method. Only the connect and
 * disconnect cases also post a WiFiParamsEvent, after the listeners have been called. Other
 * actions are ignored.
 */
package com.pelbero.obsbot.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelbero.obsbot.contract.WifiStateListener2;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Phone Wi-Fi changes: state, scan results, connect and disconnect, wrong password. Registered
 * listeners hear each one; a connect or disconnect also posts WiFiParamsEvent so screens showing
 * the Wi-Fi name refresh.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * A copy-on-write list lets listeners register or unregister from inside a callback without
     * breaking the loop in progress; each loop walks a snapshot, so a listener removed mid-loop
     * still gets the current event.
     */
    private final List<WifiStateListener2> listeners = new CopyOnWriteArrayList<>();

    public void register(WifiStateListener2 listener) {
        // The contains check uses equals, so registering the same listener twice leaves only one
        // entry and it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(WifiStateListener2 listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The application context's service is used, so the manager does not depend on the
        // receiving context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (CheckNotNull.isNull(action) || CheckNotNull.isNull(wifiManager)) {
            return;
        }
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                // A missing extra is reported to listeners as WIFI_STATE_UNKNOWN rather than
                // skipped.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                for (WifiStateListener2 listener : listeners) {
                    listener.wifiStatus(state);
                }
                break;
            }
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                for (WifiStateListener2 listener : listeners) {
                    // getScanResults is called again for each listener, so every listener gets its
                    // own result list.
                    listener.scanWiFiResult(wifiManager.getScanResults());
                }
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (CheckNotNull.isNull(info)) {
                    break;
                }
                // Only CONNECTED and DISCONNECTED are acted on; intermediate states such as
                // CONNECTING call no listener and post no event.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    for (WifiStateListener2 listener : listeners) {
                        listener.connectWiFi(wifiInfo);
                    }
                    EventsUtils.sendNormalEvent(new WiFiParamsEvent());
                } else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                    for (WifiStateListener2 listener : listeners) {
                        listener.disConnectWiFi();
                    }
                    EventsUtils.sendNormalEvent(new WiFiParamsEvent());
                }
                break;
            }
            case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION: {
                // The default of -1 matches no error code, so only an intent that carries
                // ERROR_AUTHENTICATING and a new state other than COMPLETED is reported as a wrong
                // password.
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (error == WifiManager.ERROR_AUTHENTICATING && state != SupplicantState.COMPLETED) {
                    for (WifiStateListener2 listener : listeners) {
                        listener.inCorrectPassword();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}

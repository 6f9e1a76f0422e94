package com.pelbero.obsbot.contract;

/**
 * The Wi-Fi list: whether to show the connect button, and the password being typed.
 */
public interface WifiStateListener {
    void showWiFiConnectBtn(boolean isShown);

    void callBackCurrentPass(String currentPass);
}

/*
 * Callbacks that show or hide a Wi-Fi connect button and pass back the current password.
 */
package com.pelbero.obsbot.interfaces;

public interface IShowWiFiConnectBtn {

    void showWiFiConnectBtn(boolean isShow);

    void callBackCurrentPass(String psd);


}

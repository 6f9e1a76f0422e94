/*
 * Callback reporting the WifiSettingBean of the camera Wi-Fi row tapped.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.WifiSettingBean;

/**
 * Camera Wi-Fi row tapped
 */
public interface WifiSettingListener {

    void callBackSelect(WifiSettingBean wifiSettingBean);
}

/*
 * A callback that passes the chosen WifiSettingBean.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.WifiSettingBean;

public interface ISelectWifi {
    void callBackSelect(WifiSettingBean wifiSettingBean);
}

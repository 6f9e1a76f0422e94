/*
 * Callback reporting the tapped SettingItem together with its position in the settings list.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.biz.settingconfig.SettingItem;

/**
 * Camera settings row tapped
 */
public interface SettingItemListener {

    void callBackSelect(SettingItem settingItem, int position);
}

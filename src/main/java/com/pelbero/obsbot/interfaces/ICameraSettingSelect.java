/*
 * Returns a chosen SettingModel together with an int type to the listener.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.biz.settingconfig.SettingModel;

public interface ICameraSettingSelect {
    public void callBackSelect(SettingModel model,int type);
}

/*
 * Hands a chosen CameraSettingBean back to the listener that requested it.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.CameraSettingBean;

public interface ICameraSettingDefaltContract {
public void callBackSelect(CameraSettingBean camera);
}

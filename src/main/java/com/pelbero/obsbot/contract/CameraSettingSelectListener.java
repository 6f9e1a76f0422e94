package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.CameraSettingBean;

/**
 * Pick in a camera option list
 */
public interface CameraSettingSelectListener {

    void callBackSelect(CameraSettingBean cameraSettingBean);
}

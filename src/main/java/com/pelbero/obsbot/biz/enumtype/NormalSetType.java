package com.pelbero.obsbot.biz.enumtype;

/**
 * Rows of the phone-side device settings (main list and submenus)
 */
public enum NormalSetType {
    WIFI,
    WIFISSID,
    WIFIPASS,
    WIFIBAND,
    ABOUUTDEVICE,
    DEVICESNAME,
    STROAGE,
    DEVICEMACADDRESS,
    FIRMWARE,
    BATTERY,
    GESTURECONTROL,
    GESTURELIST,
    FINDPEOPLE,
    SOUND,
    GIMBALCALI,
    GIMBALCALISUB,
    GIMBAROLLSUB,
    FACTORYRESET
}

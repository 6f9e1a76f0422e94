/*
 * Gives the bit position of each flag in the device status data, where a set bit means the
 * condition holds. For example, a full SD card is tested with (status >> 12) & 1. The AI hand and
 * global flags at 32, 34 and 35 sit above bit 31, so they need a long rather than an int.
 */
package com.pelbero.obsbot.biz.command;

public class DevicesStatusBitConstant {
    //cpu初始化完成
    public static final int INITIATE_COMPLTETE = 0;

    //gimbal是否连接
    public static final int GIMBAL_CNNECT = 1;

    //ai sdk是否链接
    public static final int AI_SDK_CONENCT = 2;

    //电池连接状态
    public static final int BATTERY_CONNECT = 3;

    public static final int Lens_CONNECT = 4;

    public static final int RESERVRE = 5;

    public static final int RESERVRE2 = 6;

    public static final int RESERVRE3 = 7;

    /**
     * Positions 8 to 15 cover Wi-Fi, the SD card and USB. Positions 16 and up report camera
     * activity, errors and AI state.
     */
    public static final int WIFI_INITIATE_COMPLETE = 8;

    public static final int SD_CARD_INSERT = 9;

    public static final int SD_CARD_WRITTING = 10;

    public static final int SD_CARD_ERROR = 11;

    public static final int SD_CARD_FULL = 12;

    public static final int USB_CONNECT = 13;

    public static final int DEV_RESERVE14 = 14;

    public static final int DEV_RESERVE15 = 15;

    //camera recording 0,not recoding,1 recoding
    public static final int CAMERA_RECORDING = 16;

    public static final int CAMERA_MODE_CHANGE = 17;

    public static final int SENSOR_ERROR = 18;

    public static final int MEDIA_ERROR = 19;

    public static final int CAMERA_UPGRADING = 20;

    public static final int ESC_CALIBRATING = 21;

    //系统延迟指数；0：正常，十倍延迟数据信息
    public static final int DELAY_TIME = 22;

    public static final int CAMERA_STORAGING = 24;

    public static final int RECORD_ERROR = 25;

    //AI手势状态0:没手势 1：有手势
    public static final int AI_HAND_STATUS = 32;

    //手势；
    public static final int AI_GOBAL_MISS = 34;

    //手势；
    public static final int AI_GOBAL_EXIST = 35;
}

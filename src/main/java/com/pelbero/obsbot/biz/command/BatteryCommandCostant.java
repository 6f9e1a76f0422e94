/*
 * Holds the command codes for battery-board fetches and notifications, plus speed, steering and
 * shutdown codes; the board codes are single bytes while the last three are ints.
 */
package com.pelbero.obsbot.biz.command;

public class BatteryCommandCostant {

    /**
     * 电池板获取电池状态信息
     */
    public static final byte BB_STATUS_FETCH = 0x1a;
    /**
     * 电池板获取外设状态信息
     */
    public static final byte BB_PERIPHERAL_FETCH = 0x1b;
    /**
     * 电池板获取电池信息
     */
    public static final byte BB_INFO_FETCH = 0x1c;

    /**
     * 电源板通知小车当前状态和故障信息
     */
    public static final byte BB_WARNING_NOTIFY = 0x2a;

    /**
     * 电源板通知相机拍照事件
     */
    public static final byte BB_EVENT_NOTIFY = 0x2C;


    /**
     * 0x0070 and 0x0071 are also the values of QUERY_APERTURE_VALUE and QUERY_SHUTTER_VALUE in
     * CameraCommandConstant.
     */
    public static final int CAR_SPEED_SET = 0x0070;

    public static final int CAR_STEER_SET = 0x0071;

    /**
     * 电池板关机回复页面
     */
    public static final int BB_BATTERY_SHUTDOWN = 0x0088;
}

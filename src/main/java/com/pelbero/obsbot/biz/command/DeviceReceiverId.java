/*
 * Numbers each receiver a command can address, with 0x0F for broadcast. The camera, gimbal,
 * arithmetic, battery and upgrade receivers share their numbers with CommandSetConstant.
 */
package com.pelbero.obsbot.biz.command;

/**
 * 设备的id，或者是指手机模块等等
 */
public class DeviceReceiverId {
    public static final int CAMERA = 1;

    public static final int GIMBAL = 2;

    public static final int ARITHMETIC = 3;

    public static final int BATTERY = 4;

    public static final int APP = 5;

    public static final int PC = 6;

    public static final int CAR = 7;

    public static final int UPGRADE_ID = 8;

    public static final int BORADCAST  = 0x0F;

}

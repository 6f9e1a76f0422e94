/*
 * Holds the content bytes sent with gimbal commands: orientation values, yaw item codes and
 * trigger actions 1 to 6. The same byte recurs across groups; 1 is portrait, the
 * portrait/landscape item and calibration, so the command decides which meaning applies.
 */
package com.pelbero.obsbot.biz.command;

public class GimbalContentConstant {
    public static final byte GIMBAL_LANDSPACE = 0;//横拍
    public static final byte GIMBAL_PORTRAIT = 1;

    //相机云台竖拍（相机面板关闭）,云台竖拍传0
    public static final byte GIMBAL_PORTRAIT_LANDSPACE_MODE = 1;


    public static final byte GIMBAL_YAW_ANGLE_SETTING = 2;//YAW航向角
    public static final byte GIMBAL_YAW_ANGLE_RANGE = 3;//YAW航向角


    /**
     * 摄像头拍照，录像等拍照指令
     */
    //校准
    public static final byte SDK_GIMBAL_TRIGGER_CALI = 1;
    //恢复设置
    public static final byte SDK_GIMBAL_TRIGGER_FACTORY_RESET = 2;

    public static final byte SDK_GIMBAL_TRIGGER_RESRT = 3;
    //锁定，云台会一直保持在指定的角度
    public static final byte SDK_GIMBAL_TRIGGER_STOP = 4;
    //旋转锁定，云台赖着不动
    public static final byte SDK_GIMBAL_TRIGGER_LOCK = 5;
    //解锁，云台可以进行任意旋转，可以自由转动
    public static final byte SDK_GIMBAL_TRIGGER_UNLOCK = 6;
}

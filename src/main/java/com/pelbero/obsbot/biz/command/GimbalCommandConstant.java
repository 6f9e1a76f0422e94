/*
 * Lists the gimbal command codes in mixed decimal and hex. 0x2C is 44 and 0x29 is 41, so the
 * values here are all distinct within 33 to 47.
 */
package com.pelbero.obsbot.biz.command;

public class GimbalCommandConstant {
    //跟云台相关的cmd命令 start

    /**
     * 摄像头拍照，录像等拍照指令
     */
    public static final int SDK_GIMBAL_TRIGGER = 33;

    /**
     * 控制云台移动
     */
    public static final int SDK_GIMBAL_SET_ANGLE_OR_SPEED = 35;
    /**
     * 控制云台运行时间
     */
    public static final int SDK_GIMBAL_SET_SPEED_TIME = 37;
    /**
     * 转动速度和方向
     */
    public static final int SDK_GIMBAL_SET_SPEED_DEGREE = 39;

    /**
     * 获取云台相关信息全部状态信息
     * 比如手机使用云台模式的时候，需要跟新当前的角度速度等信息，这个时候就需要调用到手机上来
     */
    public static final int GIMBAL_STATUS_FETCH = 0x2C;
    public static final int SDK_GIMBAL_CFG = 0x29;

    //手机端主动重新进行初始化云台状态
    public static final int GIMBAL_UPDATE_STATUS = 47;
}

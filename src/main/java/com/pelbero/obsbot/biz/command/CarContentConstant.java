/*
 * Byte codes for the car's control modes (0x00 manual through 0x05 factory test), its motor fault
 * parameters, and its motor states, numbered in sequence from 0x00 waiting for the hardware to
 * settle to 0x09 buffering. The groups share the low numbers, so a byte such as 0x00 only has a
 * meaning once the reader knows which group the field belongs to. Nothing here is more than a
 * constant, and no method maps or validates these codes.
 */
package com.pelbero.obsbot.biz.command;

/**
 * All four CAR_SAFETY_ fault codes are 0x00, the same as CAR_MODE_MANUAL and
 * CAR_STATE_WAIT_HARDWARE_STABILIZATION, so comparing a byte against them cannot tell one fault
 * from another.
 */
public class CarContentConstant {


    /**-------------------------小车控制的模式-----------------------------------------*/

    /**
     * 手动控制
     */
    public static final byte CAR_MODE_MANUAL                    = 0x00;

    /**
     * 直线跟踪
     */
    public static final byte CAR_MODE_STRAIGHT_LINE_FOLLOW      = 0x01;

    /**
     * S型跟踪
     */
    public static final byte CAR_MODE_S_SHAPED_FOLLOW           = 0x02;

    /**
     * 固定点周边活动
     */
    public static final byte CAR_MODE_FIXED_POINT_AROUND        = 0x03;

    /**
     * 动点周边活动
     */
    public static final byte CAR_MODE_DYNAMIC_POINT_AROUND      = 0x04;

    /**
     * 工厂测试模式
     */
    public static final byte CAR_MODE_FACTORY_TEST              = 0x05;

    /**---------------------小车电机故障导入参数-------------------------------------------*/

    /**
     * 直流电流偏置错误
     */
    public static final byte CAR_SAFETY_CURRENT_BIAS_ERROR_PROTECTION       = 0x00;

    /**
     * 过流保护
     */
    public static final byte CAR_SAFETY_OVERCURRENT_PROTECTION       = 0x00;

    /**
     * 电压过压
     */
    public static final byte CAR_SAFETY_OVERVOLTAGE_PROTECTION       = 0x00;


    /**
     * 电池低电压保护
     */
    public static final byte CAR_SAFETY_LOW_VOLTAGE                  = 0x00;





    /**------------------小车电机的状态---------------------------------*/
    /**
     * 等待硬件稳定
     */
    public static final byte CAR_STATE_WAIT_HARDWARE_STABILIZATION         = 0x00;

    /**
     * 等待唤醒信息
     */
    public static final byte CAR_STATE_WAIT_FOR_TRIGGER_SIGNAL             = 0x01;

    /**
     * 直流电流偏置校准
     */
    public static final byte CAR_STATE_DC_CURRENT_OFFSET_CALIBRATION       = 0x02;

    /**
     * 容量充电
     */
    public static final byte CAR_STATE_CAPACITY_CHARGE                     = 0x03;

    /**
     * 电气对准
     */
    public static final byte CAR_STATE_ELECTRICAL_ALIGNMENT                = 0x04;

    /**
     * 清除控制变量
     */
    public static final byte CAR_STATE_CLEAR_CONTROL_VARIABLES             = 0x05;

    /**
     * 正常运行
     */
    public static final byte CAR_STATE_RUNNING_NORMAL                      = 0x06;

    /**
     * 测试模式
     */
    public static final byte CAR_STATE_TEST_MODE                            = 0x07;

    /**
     * 关闭MOS
     */
    public static final byte CAR_STATE_TRUN_OFF_MOS                         = 0x08;

    /**
     * 缓冲状态
     */
    public static final byte CAR_STATE_BUFF                                 = 0x09;


}

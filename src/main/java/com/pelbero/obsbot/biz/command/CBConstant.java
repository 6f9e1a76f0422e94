/*
 * Byte codes for camera motion effects, grouped by high nibble: 0x1_ zoom, 0x2_ roll, 0x3_ slide,
 * 0x4_ one-tap zoom and 0x5_ tilt, with each group's _NORMAL at its 0x_0 value and RESERVE at
 * 0x00. Only constants are declared, so nothing here checks that a byte belongs to a group; that
 * is left to whatever reads it.
 */
package com.pelbero.obsbot.biz.command;

public class CBConstant {

    public static final byte RESERVE = 0x00;

    public static final byte ZOOM_NORMAL = 0x10;

    public static final byte ZOOM_RANDOM_UNITY = 0x11;                                 //变焦随机倍率 1.0x ~ 12.0x

    public static final byte ZOOM_RANDOM_HALF = 0x12;                                 //变焦随机倍率 1.0x ~  2.0x

    public static final byte ZOOM_RANDOM_QUARTER = 0x13;

    public static final byte ZOOM_SHAKE = 0x14;                                       //变焦呼吸效果2~5x

    public static final byte ZOOM_AUTO_TEN = 0x16;                                    //变焦连续推拉 1~10

    public static final byte ZOOM_AUTO_SEVEN = 0x17;                                  //变焦连续推拉 1~7

    public static final byte ZOOM_AUTO_FIVE = 0x18;                                   //变焦连续推拉 1~5

    public static final byte ZOOM_AUTO_SIX = 0x19;                                    //变焦连续推拉 6~10

    public static final byte ZOOM_AUTO_SENVEN = 0x1A;                                 //变焦连续推拉 7~12

    /**
     * ZOOM_AUTO_TWELVE takes 0x15, between ZOOM_SHAKE (0x14) and ZOOM_AUTO_TEN (0x16), so the
     * continuous push-pull codes are not in range order: 0x15 is 1~12, 0x16 1~10, 0x17 1~7, 0x18
     * 1~5, 0x19 6~10 and 0x1A 7~12.
     */
    public static final byte ZOOM_AUTO_TWELVE = 0x15;                                 //变焦连续推拉 1~12

    public static final byte SHOT_NORMAL = 0x50;

    public static final byte SHOT_UPPER = 0x51;                                       //俯仰 由下至上

    public static final byte SHOT_LOWER = 0x52;                                       //俯仰 由上至下

    public static final byte SHOT_UPPER_2_LOWER_SLOW = 0x53;                          //俯仰 由下至上再至下 慢速

    public static final byte SHOT_LOWER_2_UPPER_SLOW = 0x54;                          //俯仰 由上至下再至上 慢速

    public static final byte SHOT_UPPER_2_LOWER_FAST = 0x55;                          //俯仰 由下至上再至下 快速

    public static final byte SHOT_LOWER_2_UPPER_FAST = 0x56;                          //俯仰 由上至下再至上 快速

    public static final byte ROLL_NORMAL = 0x20;

    public static final byte ROLL_RANDOM_UNITY = 0x21;                                //横滚随机幅度 0 ~ 360

    public static final byte ROLL_RANDOM_HALF = 0x22;

    public static final byte ROLL_RANDOM_QUARTER = 0x23;

    public static final byte ROLL_RANDOM_SHAKE = 0x24;

    public static final byte ROLL_RANDOM_BIAS_LEFT = 0x25;                            //横滚 向左倾斜 随机倾角

    public static final byte ROLL_RANDOM_BIAS_RIGHT = 0x26;                           //横滚 向右倾斜 随机倾角

    public static final byte SLIDE_NORMAL = 0x30;

    public static final byte SLIDE_RANDOM_UNITY = 0x31;                              //滑动随机倍率 0.0x ~ 2.0x

    public static final byte SLIDE_RANDOM_HALF = 0x32;

    public static final byte SLIDE_RANDOM_QUARTER = 0x33;

    public static final byte SLIDE_RANDOM_RUNNING = 0x34;                             //滑动随机移动

    public static final byte ONCEZOOM_NORMAL = 0x40;

    public static final byte ONCEZOOM_TWELVE = 0x41;                                   //一键变焦 至 12x

    public static final byte ONCEZOOM_TEN = 0x42;                                     //一键变焦 至 10x

    public static final byte ONCEZOOM_SEVEN = 0x43;                                   //一键变焦 至 7x

    public static final byte ONCEZOOM_FIVE = 0x44;                                    //一键变焦 至 5x

    public @interface CBStatus {
    }
}

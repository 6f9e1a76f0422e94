/*
 * Holds the values carried inside SDK commands: zoom presets, gesture kinds, camera moves and
 * compositions, resets, object motions, target and selection modes, SDK config items, and clip
 * counts and lengths. A value has meaning only with the command it travels in, and many values
 * repeat. 0x1E is both MOVE_DOWN and SHOT_UPPER_BODY, 0x0A both SINGLE_PUSH_ZOOM and
 * ROLL_ROTATE_L_ONCE, and 0x28 both COMPOSITION_L_TO_R_1 and VIRTUAL_FOCUS_CHANGE. Two constants
 * with one value cannot both be case labels of a single switch, so check a new value against those
 * already in use.
 */
package com.pelbero.obsbot.biz.command;

public class SDKContentConstant {

    /**
     * The two auto-zoom sets number the factors in opposite directions. AUTO_ZOOM_12 is 6 and
     * AUTO_ZOOM_5 is 9, while AUTOZOOM_5 is 6 and AUTOZOOM_12 is 9. Taking factor 12 from the
     * wrong set sends 9, the code the other set gives to 5.
     */
    public static final int AUTO_ZOOM_12 = 6;
    public static final int AUTO_ZOOM_10 = 7;
    public static final int AUTO_ZOOM_7 = 8;
    public static final int AUTO_ZOOM_5 = 9;
    public static final int AUTOZOOM_5 = 6;
    public static final int AUTOZOOM_7 = 7;
    public static final int AUTOZOOM_10 = 8;
    public static final int AUTOZOOM_12 = 9;
    public static final int US_ZOOM_OUT_ONCE = 1;
    public static final int CYCLE_PUSH_PULL_ZOOM = 12;
    public static final int FEATURE_UP = 18;
    public static final int FEATURE_DOWN = 19;


    /**
     * Together with US_ZOOM_OUT_ONCE above, the US_ZOOM codes run 0 zoom in once, 1 zoom out once,
     * 2 cycle, 3 reset.
     */
    public static final int US_ZOOM_IN_ONCE = 0;
    public static final int US_ZOOM_IN_OUT_CYCLE = 2;
    public static final int US_ZOOM_RESET = 3;
    /**
     * 常用的方式是放大一次，缩小一次，放大一次
     * 这种场景下需要把握到位
     */
    public static final int ONE_KEY_AUTO_ZOOM_12 = 2;
    /**
     * The one-key codes rise as the factor falls: 12 is 2, 10 is 3, 7 is 4 and 5 is 5. The factor
     * 7 is declared before 10.
     */
    public static final int ONE_KEY_AUTO_ZOOM_7 = 4;
    public static final int ONE_KEY_AUTO_ZOOM_10 = 3;
    public static final int ONE_KEY_AUTO_ZOOM_5 = 5;

    /**
     * 手势的类别
     */
    public static final int GESTURE_HAND = 0; //手 OK手势6333
    public static final int GESTURE_OK = 1; //手OK手势，如果没有手时，会发送 GESTURE_HAND ； 0x530B
    public static final int GESTURE_SCISSOR = 2; //手剪刀手，如果没有手时，会发送 GESTURE_HAND ；0x530A
    public static final int GESTURE_HALF_RECTANGL = 3;//手势半框
    public static final int GESTURE_TRIGEMONAL = 4;//手势几字
    public static final int GESTURE_OTHERS = 5;//其他手势

    public static final int SELECTCANCEL = 0x00;
    /**
     * The left-right composition codes run in threes: LR is 0x16 to 0x18, RL is 0x19 to 0x1B,
     * L_TO_R is 0x28 to 0x2A and R_TO_L is 0x2B to 0x2D. COMPOSITION_RANDOM_NORMAL 0x1C and
     * COMPOSITION_RANDOM 0x2E follow them.
     */
    public static final int COMPOSITION_LR_1 = 0x16;
    public static final int COMPOSITION_LR_2 = 0x17;
    public static final int COMPOSITION_LR_3 = 0x18;
    public static final int COMPOSITION_L_TO_R_1 = 0x28;
    public static final int COMPOSITION_RANDOM_NORMAL = 0x1C;

    public static final int ZOOM_AND_ROLL_ROTATE = 0x3C;
    public static final int PUSH_ZOOM = 0x25;//推焦
    public static final int PUSLL_ZOOM = 0x26;
    public static final int RIGHT_ROTATO = 0x23;//右偏航单次
    public static final int LEFT_ROTATO = 0x24;//左偏航单次

    public static final int CYCLE_PUSH_PULL_ZOOM_AND_CYCLE_LEFT_RIGHT_ROTATO = 0x27;

    /**
     * There are two reset pairs with different values. GIMBAL_RESET and ZOOM_RESET are 80 and 81,
     * while GIMGAL_RESET and ZOOM_RESE are 0x2A and 0x2B, the same as COMPOSITION_L_TO_R_3 and
     * COMPOSITION_R_TO_L_1.
     */
    public static final int GIMBAL_RESET = 80;
    public static final int ZOOM_RESET = 81;
    public static final int GIMGAL_RESET = 0x2A;
    public static final int ZOOM_RESE = 0x2B;
    /**
     * The move codes span 0x1D to 0x22 and overlap the body-shot codes: SHOT_UPPER_BODY equals
     * MOVE_DOWN, and SHOT_LOWER_BODY equals MOVE_LEFT.
     */
    public static final int MOVE_UP = 0x1D;//上移动单次
    public static final int MOVE_DOWN = 0x1E;//下移动单次
    public static final int MOVE_LEFT = 0x1F;//左移动单次
    public static final int MOVE_RIGHT = 0x20;//右移动单次
    public static final int MOVE_RIGHT_UP = 0x22;//歪着身体歪歪 上
    public static final int MOVE_LEFT_UP = 0x21;//歪着身体歪歪 左
    public static final int SHOT_UPPER_BODY = 0x1E;//歪着身体歪歪 上
    public static final int SHOT_LOWER_BODY = 0x1F;//歪着身体歪歪 下

    //画面中目标的移动方向
    public static final int MOVE_OBJECT_UP = 0x32;
    /**
     * The object motion codes run without gaps from 0x32 to 0x3B, and ZOOM_AND_ROLL_ROTATE 0x3C
     * follows them.
     */
    public static final int MOVE_OBJECT_DOWN = 0x33;
    public static final int MOVE_OBJECT_LEFT = 0x34;
    public static final int MOVE_OBJECT_RIGHT = 0x35;
    public static final int MOVE_OBJECT_UP_RIGHT = 0x36;
    public static final int MOVE_OBJECT_UP_LEFT = 0x37;
    public static final int MOVE_OBJECT_CIRCLE_CW = 0x38;
    public static final int MOVE_OBJECT_CIRCLE_CCW = 0x39;
    public static final int MOVE_OBJECT_IN = 0x3A;
    public static final int MOVE_OBJECT_OUT = 0x3B;

    /**
     * Push/pull zoom and roll-once share 0x0A and 0x0B, so the accompanying command decides
     * whether a zoom or a roll is meant.
     */
    public static final int SINGLE_PUSH_ZOOM = 0x0A;//推焦
    public static final int SINGLE_PULL_ZOOM = 0x0B;//拉焦
    public static final int ROLL_ROTATE_L_ONCE = 0x0A;//左横滚单次
    public static final int ROLL_ROTATE_R_ONCE = 0x0B;//右横滚单次
    public static final int ROLL_ROTATE_LR_CYCLE = 0x0C;//循环左右横滚
    public static final int SINGLE_LEFT_ROTATE = 0x0E;//左偏航单次
    public static final int SINGLE_RIGHT_ROTATE = 0x0F;//右偏航单次
    public static final int CYCLE_LEFT_RIGHT_ROTATE = 0x10;//循环左右
    /**
     * PAN_LOCK 0x2D differs from PAN_ROTATE_LOCK 0x11 and equals COMPOSITION_R_TO_L_3.
     */
    public static final int PAN_ROTATE_LOCK = 0x11;//地理锁定
    public static final int PAN_LOCK = 0x2D;


    public static final int VIRTUAL_FOCUS_CHANGE = 0x28;
    public static final int REAL_VIRTUAL_FOCUS_CHANGE = 0x29;

    public static final int COMPOSITION_L_TO_R_2 = 0x29;//画面左到右移动2
    public static final int COMPOSITION_L_TO_R_3 = 0x2A;//画面左到右移动3

    public static final int COMPOSITION_R_TO_L_1 = 0x2B;//画面右到左移动1
    public static final int COMPOSITION_R_TO_L_2 = 0x2C;//画面右到左移动2
    public static final int COMPOSITION_R_TO_L_3 = 0x2D;//画面右到左移动3
    public static final int COMPOSITION_RANDOM = 0x2E;//随机运镜
    public static final int PAN_ROTATE_TRACE = 0x14;//锁定当前人像旋转追踪

    /**
     * 0x2C equals COMPOSITION_R_TO_L_2 and the gimbal command GIMBAL_STATUS_FETCH. It is unrelated
     * to SDK_TRACK_SPEED_CRAZY, which is 4.
     */
    public static final int CHANGE_TRAKC_SPEED_CRAZY = 0x2C;
    public static final byte OPEN_MIRROR = 1;
    public static final byte CLOSE_MIRROR = 0;
    public static final int COMPOSITION_RL_1 = 0x19;//当前构图方式，右边往左移动，成片效果就是画面向右滑动
    public static final int COMPOSITION_RL_2 = 0x1A;
    public static final int COMPOSITION_RL_3 = 0x1B;
    /**
     * 0x47 is also SDK_ZOOM_SET_ZOOM_RATIO in SDKCommandConstant, a separate set of command codes.
     */
    public static final int ZOOM_ACTUAL_TO_VIRTUAL = 0x46;
    public static final int ZOOM_VIRTUAL_TO_ACTUAL = 0x47;//虚拟转换成实际变焦
    public static final int RECOR_DVIDEO_OR_TAKE_PHOTO = 1;//拍照，录像
    public static final int RESET_ZOOM = 13;
    //人体三点位置：上半身
    public static final int SCAN_UPPER = 32;
    //人体三点位置：下半身
    public static final int SCAN_LOWER = 33;
    //视角追踪
    public static final int SCAN_UP = 20;
    /**
     * SCAN_UP 20 is 0x14, the same as PAN_ROTATE_TRACE. SCAN_UPPER 32 and SCAN_LOWER 33 equal
     * MOVE_RIGHT 0x20 and MOVE_LEFT_UP 0x21.
     */
    public static final int SCAN_DOWN = 21;

    public static final int TSM_SWITCH = 90;
    public static final int LOCK_GIMBAL = 91;

    //根据不同的收段发送不同的编码进来
    public static final byte PORTRAIL = 1;
    /**
     * 1 for portrait and 0 for landscape is the same encoding as GIMBAL_PORTRAIT and
     * GIMBAL_LANDSPACE in GimbalContentConstant.
     */
    public static final byte LANDSCAPE = 0;
    public static final byte AI_TARGET_HUMAN = 0;//人物追踪
    public static final byte AI_TARGET_PET = 1;//宠物追踪

    //选人方式
    public static final byte APP_QUICK_SELECT_PEOPLE = 0;
    public static final byte APP_MULIT_SELECT_PEOPLE = 1;
    public static final byte APP_MASTER_SELECT_PEOPLE = 2;

    //SDK配置项
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_ENABLE = 0x00;
    /**
     * Items 0 to 7 share their numbering with the SDK_CFG_* switches in CommandInternallParams.
     * Items 8 to 10 add default orientation, auto zoom and target type.
     */
    public static final byte APP_FUNC_SET_SDK_CFG_Capture = 0x01;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_CapSF = 0x02;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_CapSA = 0x03;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_CapSL = 0x04;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_Handpose = 0x05;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_FindMasterInit = 0x06;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_GimbalLock = 0x07;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_default_orientation = 0x08;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_AUTO_ZOOM = 0x09;
    public static final byte APP_FUNC_SET_SDK_CFG_SDK_TARGET_TYPE = 0x0A;

    /**
     * Each clip count and length equals the number in its name, so CLIP_TIME_60 is 60. All of them
     * fit under the byte maximum of 127.
     */
    public static final byte CLIP_NUMBER_1 = 0x01;
    public static final byte CLIP_NUMBER_4 = 0x04;
    public static final byte CLIP_NUMBER_7 = 7;
    public static final byte CLIP_NUMBER_10 = 10;
    public static final byte CLIP_TIME_10 = 10;
    public static final byte CLIP_TIME_15 = 15;
    public static final byte CLIP_TIME_30 = 30;
    public static final byte CLIP_TIME_60 = 60;
    /**
     * These values match SDK_STATUS_OPEN and SDK_STATUS_CLOSE in CommandInternallParams.
     */
    public static final byte FUNC_OPEN = 0x01;
    public static final byte FUNC_CLOSE = 0x00;
}

/*
 * Lists second-level command codes for the camera AI SDK, the launch pad, target selection, zoom,
 * horse mode and engineering mode. Several codes share a value: 0x5C is both APP_CB_TRIGGER_ACTION
 * and APP_CB_BEAT_SYNC, and 0x5A is both APP_CB_ROLLCTL_ACTION and APP_CB_BEAT_TIME. 0x59 is both
 * APP_CB_ZOOMCTL_ACTION and APP_LAUNCHPAD_TOUCH. One switch can hold only one of each pair as a
 * case.
 */
package com.pelbero.obsbot.biz.command;

/**
 * 注意这个就是二级命令子的路由处理
 */
public class SDKCommandConstant {

    /*****跟相机sdk相关的cmd命令 start*****/
    public static final byte SDK_INFO_FETCH = 0x50;//查询SDK信息
    /**
     * 94 decimal is 0x5E, which sits between SDK_HANDPOSE_INTERPRE_LIST 0x5D and LAUNCHPADSETTING
     * 0x5F.
     */
    public static final int APP_CB_SETARGS = 94;//连接模式选择主人或者主人 ；

    /**
     * 设置sdk的配置信息，比如跟着主人和跟着任意人切换
     */
    public static final int APP_FUNC_SET_SDK_CFG = 0x51;

    /**
     * 云台角度固定,跟拍指令等
     *
     */
    public static final int APP_FUNC_SET_OXFFSET = 0x53;

    /**
     * 指示云台当前旋转的状态
     */
    public static final byte GIMBAL_INFO_FETCH = 0x52;

    /**
     * 跟拍效果的速度等相关速度
     */
    public static final int APP_SET_SPEED_MODE = 0x55;

    /**
     * 手势相关
     */
    public static final int APP_CB_ROLLCTL_ACTION = 0x5A;
    public static final int APP_CB_TRIGGER_ACTION = 0x5C;
    public static final int APP_CB_ZOOMCTL_ACTION = 0x59;

    /**
     * 录像时切掉无效片段
     */
    public static final int APP_CLIPS_CFG = 0x57;

    /**
     * SDK_INFO_FETCH, GIMBAL_INFO_FETCH and CAMERA_MIRROR are bytes while the other codes are
     * ints. A byte widens when compared with an int, so values up to 0x7F compare the same either
     * way.
     */
    public static final byte CAMERA_MIRROR = 0x44;
    /*****跟相机sdk相关的cmd命令 end*****/

    /**
     * 跟launch pad相关 start
     */
    //app连接到手机端的状态; 设置launch pad的状态，accurrancy,sensity,deadzone等
    public static final int SDK_LAUNCHPAD_STATUS_PUSH = 0x68;
    //app连接到手机端的状态; app发送 launch pad的状态到手机端
    public static final int SDKSTATUS_PUSH_APP = 0x6A;

    /**
     * The SETBY and SELECTION target codes take the odd values 0x61 to 0x67. Direct point select
     * and target removal take the even values 0x64 and 0x66.
     */
    public static final int APP_SELTARGET_SET_SELECTION = 0x61;
    public static final int APP_SELTARGET_SETBY_DEFAULT = 0x67;
    public static final int APP_SELTARGET_SETBY_BOX = 0x65;
    public static final int APP_SELTARGET_SETBY_POINT = 0x63;

    public static final int APP_DIRECT_SEL_BY_POINT = 0x64;

    public static final int APP_DIRECT_RM_TARGET = 0x66;
    /**
     * 获取所有sdk信息，进行主动刷新
     */
    public static final int APP_FETCH_SDK_STATUS = 0x6C;

    public static final int SDK_HANDPOSE_INTERPRE_LIST = 0x5D;
    public static final int APP_CB_BEAT_SYNC = 0x5C;
    public static final int APP_CB_BEAT_TIME = 0x5A;
    public static final int APP_LAUNCHPAD_TOUCH = 0x59;//触摸盘
    public static final int LAUNCHPADSETTING = 0x5F;//触摸盘
    public static final int SDK_HANDPOSE_CFG = 0x5B;

    //直接指定角度
    public static final int APP_FUNC_SET_XOFFSET_FLOAT = 0x56;
    //移动 “速度 ”，上下左右移动 atatus
    public static final int APP_FUNC_SET_OFFSET_FLOAT = 0x58;

    /**
     * The zoom commands use the odd codes from 0x41 (speed) to 0x49 (stop).
     */
    public static final int SDK_ZOOM_SET_ZOOM_STOP = 0x49;


    /**
     * 177 is 0xB1, above the 0x41 to 0x7A range of the other SDK codes, as are the horse-mode pair
     * 129 and 130.
     */
    public static final int SDK_UPDATE_STATUS_INCLUDE_GIMBAL = 177;

    /**
     * 变焦的控制。SDK一对一的实现的
     * 实际变焦控制,没有滑动功能的。是直接变焦到某个倍数。
     * 范围：1-N 倍数 ，N支持的最大倍率 。N为多少，前台处理
     * 变焦速度控制：一组两个值：
     * 速度 ReZoomSpd（0.1-1.0）、时间 ReZoomSpdTime（0.1-2.0）
     * 速度0值意义为均匀缩放，按变焦总时间ZoomTime均匀反推计算速度
     */
    public static final int SDK_ZOOM_SET_ZOOM_SPDTIME = 0x43;
    //变焦抵挡指令： 变焦步长 ZoomSteps
    public static final int SDK_ZOOM_SET_ZOOM_STEPS = 0x45;
    //大小变焦的切换实现。 大小变焦的切花，传递1，0，使能大小变焦
    public static final int SDK_ZOOM_SET_ZOOM_RATIO = 0x47;//摄像头起始点
    //实际变焦倍数为 1 – N；变焦发送实际变焦值
    public static final int SDK_ZOOM_SET_ZOOM_SPD = 0x41;


    /**
     * 推送当前变焦倍率
     */
    public static final int SDK_PUSH_ZOOM_CURR_RATIO = 0x7A;


    public static final int SETTING_HORSE_MODE = 129; //Master =1 Slave =0 APP常用
    public static final int QUERY_HORSE_MODE = 130;


//“工程模式 ”功能命令字
    public static final int MASTER_SYSTEM = 0x70;
    public static final int SDK_GIMBAL_CTRL = 0x71;//手机端发送的云台控制命令(yaw:轴主动上报
}

/*
 * Defines the number codes that the app sends for AI tracking speed, on/off state, camera SDK
 * switches, zoom modes and factors, burst and continuous-shot counts, and gimbal handle settings.
 * It also builds one map from on-screen speed labels to speed codes. The primitive constants are
 * compile-time constants and are inlined where they are used. Only use of the map runs the static
 * block. The same number recurs across groups, so a code has meaning only with the setting it is
 * sent for.
 */
package com.pelbero.obsbot.biz.command;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;

import java.util.HashMap;

public class CommandInternallParams {
    //AI跟拍的速度:0 停止 1慢速 2正常 3快速
    public static final int SDK_TRACK_SPEED_LAZY = 0;
    public static final int SDK_TRACK_SPEED_SLOW = 1;
    public static final int SDK_TRACK_SPEED_MORMAL = 2;
    public static final int SDK_TRACK_SPEED_FAST = 3;
    //疯狂的
    public static final int SDK_TRACK_SPEED_CRAZY = 4;
    //模式打开和关闭
    public static final byte SDK_STATUS_CLOSE = 0;
    public static final byte SDK_STATUS_OPEN = 1;

    /************
     * Sdk相机 开关配置值*********
     ***********/
    public static final byte SDK_CFG_ENABLE = 0; //SDK总开关
    /**
     * These switch indices run from 0 to 7. They equal the APP_FUNC_SET_SDK_CFG_* item codes in
     * SDKContentConstant, which continue the numbering up to 0x0A.
     */
    public static final byte SDK_CFG_CAPTURE = 1; //录像拍照开关
    public static final byte SDK_CFG_CAPSF = 2; //短视频
    public static final byte SDK_CFG_CAPSA = 3; //自拍
    public static final byte SDK_CFG_CAPSL = 4; //慢动作
    public static final byte SDK_CFG_HANDPOSE = 5; //手势识人
    public static final byte SDK_CFG_FINDMASTERINIT = 6; //找回主人
    public static final byte SDK_CFG_GIMBAL = 7; //AI跟拍时，云台锁轴


    /*************
     * 扩展虚拟放大相关取值参数******
     ***************/
    public static final byte SDK_ZOOM_MANUAL = 0;
    public static final byte SDK_ZOOM_STANDARD = 1;
    public static final byte SDK_ZOOM_RANDOM = 2;
    public static final byte SDK_ZOOM_AUTO = 3;

    /**
     * The zoom factors are a separate group from the mode codes above. SDK_ZOOM_3 and
     * SDK_ZOOM_AUTO are both 3, so they cannot both be case labels in one switch.
     */
    public static final byte SDK_ZOOM_3 = 3;
    public static final byte SDK_ZOOM_5 = 5;
    public static final byte SDK_ZOOM_7 = 7;
    public static final byte SDK_ZOOM_10 = 10;
    public static final byte SDK_ZOOM_12 = 12;
    public static final byte SDK_ZOOM_15 = 15;

    //手势快门的参数
    public static final int BURST_THREE = 3;
    public static final int BURST_FIVE = 5;
    public static final int BURST_SEVEN = 7;

    /**
     * Looking up the localized label of a speed gives its code, so the fast label gives 3. The
     * keys are read once, in the locale active at class initialization, and a later language
     * change does not rebuild them. If two labels resolve to the same text, the later put replaces
     * the earlier code.
     */
    public static HashMap<String, Integer> sdkTrackSpeedModeHashMap = new HashMap<>();

    static {
        // Every key is fetched through EESmartAppContext, so it must hold a context when this
        // class first initializes.
        sdkTrackSpeedModeHashMap.put(EESmartAppContext.getContext().getString(R.string.camera_ai_track_lazy), SDK_TRACK_SPEED_LAZY);
        sdkTrackSpeedModeHashMap.put(EESmartAppContext.getContext().getString(R.string.camera_ai_track_slow), SDK_TRACK_SPEED_SLOW);
        sdkTrackSpeedModeHashMap.put(EESmartAppContext.getContext().getString(R.string.camera_ai_track_normal), SDK_TRACK_SPEED_MORMAL);
        sdkTrackSpeedModeHashMap.put(EESmartAppContext.getContext().getString(R.string.camera_ai_track_fast), SDK_TRACK_SPEED_FAST);
        sdkTrackSpeedModeHashMap.put(EESmartAppContext.getContext().getString(R.string.camera_ai_track_crazy), SDK_TRACK_SPEED_CRAZY);
    }

    public static final int CONTINUE_SHORT_TIME_ONE = 1;
    public static final int CONTINUE_SHORT_TIME_THREE = 3;
    public static final int CONTINUE_SHORT_TIME_FIVE = 5;
    public static final int CONTINUE_SHORT_TIME_TAN = 10;
    public static final int CONTINUE_SHORT_TIME_TWENTYTH = 20;
    public static final int CONTINUE_SHORT_TIME_THIRTTY = 30;

    /***云台手把模式相关 start**/
    public static final byte GIMBAL_HOR_VER_SHOT = 1;//竖拍
    public static final byte GIMBAL_HOR_VER_SHOT_OPEN = 0;//横拍

    public static final byte GIMBAL_ROLL_ANGLE = 2;//横滚角
    public static final byte GIMBAL_ROLL_ANGLE_OPEN = 1;

    public static final byte GIMBAL_RAW_ANGLE = 3;//偏航角
    public static final byte GIMBAL_RAW_ANGLE_OPEN_CLOSE = 0;//关闭状态
    /**
     * Yaw values step by 72 degrees: value n means n × 72, so 3 gives 216 and 4 gives 288.
     */
    public static final byte GIMBAL_RAW_ANGLE_72 = 1;//72度
    public static final byte GIMBAL_RAW_ANGLE_144 = 2;//144度
    public static final byte GIMBAL_RAW_ANGLE_216 = 3;//216度
    public static final byte GIMBAL_RAW_ANGLE_288 = 4;//288度

    public static final byte GIMBAL_SPD_SENSITIVITY = 4; //摇杆速度
    public static final byte GIMBAL_SPD_STEP_INTERPOLCATION = 5;//云台平滑功能

    /*****云台手把模式相关 end*****/


}

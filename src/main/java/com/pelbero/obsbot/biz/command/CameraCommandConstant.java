/*
 * Maps camera-board operations to 16-bit command ids, held as ints because several exceed a byte
 * (0x01c0 and up). Most ids cluster by range: 0x0000-0x0004 mode and capture actions,
 * 0x0010-0x0025 single and burst shots, 0x0040-0x0046 video, 0x0060-0x007e image, exposure and
 * focus settings, 0x0080-0x0090 encoding, beauty, smart AE and histogram, 0x00f0-0x00f6 storage
 * and USB, 0x0150-0x0181 WiFi and audio, and 0x01c0 and up device management and notifications.
 * Some values are used by more than one constant, so a switch over these ids cannot list both
 * names as case labels; those reused values are marked below.
 */
package com.pelbero.obsbot.biz.command;

public class CameraCommandConstant {

    public static final int CAMERA_WORK_MODE = 0x0000;

    public static final int CAMERA_ACTION = 0x0001;

    public static final int CAMERA_VIDEO_ACTION = 0x0002;           //设置视频录像的状态

    public static final int TAKEVIDEO_FILENOTIFY = 0x0003;          //通知显示视频的当前录制的录制时间

    public static final int TAKEPHOTO_FILENOTIFY = 0x0004;          //通知拍照底部显示

    /**
     * 0x0010 is also PHOTO_RESOLUTION and QUERY_BIG_VERSION_RESULT, so the id alone does not tell
     * these three apart.
     */
    public static final int SINGLE_TAKEPHOTO = 0x0010;

    public static final int SINGLE_DELAY_TAKEPHOTO = 0x0011;        //单拍延时拍照

    public static final int SINGLE_SCENE_TAKEPHOTO = 0x0012;        //单拍场景拍照

    public static final int SINGLE_HDR_TAKEPHOTO = 0x0013;          //单拍HDR拍照

    /**
     * SMART_AE sits among the shot commands, but its value 0x0082 follows SEND_BEAUTY_PARAMS
     * (0x0081) in the encoding range.
     */
    public static final int SMART_AE = 0x0082;

    public static final int BURST_PHOTO_COUNT = 0x0020;             //连拍拍照

    public static final int BURST_TIMING_TAKEPHOTO = 0x0021;        //定时拍照

    public static final int BURST_LAPSE_CYCLE_TAKEPHOTO = 0x0022;   //时间循环

    public static final int BURST_LAPSE_CONTINUE_TIME = 0x0023;     //时间延时

    public static final int BURST_AEB_PHOTO_COUNT = 0x0024;         //aeb 连拍时设置拍摄张数

    public static final int BURST_PANORAMA_MODE = 0x0025;           //全景模式的设置

    public static final int PHOTO_RESOLUTION = 0x0010;              //拍照的dpi

    public static final int VIDE_RECORD_DPI = 0x0040;               //视频录像的dpi

    public static final int VIDEO_PREIVEW_DPI = 0x0041;             //视频预览时候的dpi,可以随意修改设置

    public static final int VIDEO_TUMBNAIL = 0x0042;                //视频录像中等待需要接受的信息

    public static final int VIDEO_CYCLE_PERIOD = 0x0043;            //视频循环录像的周期

    public static final int VIDE_FLEXIBE_SHOT_PERIOD = 0x0044;      //点延时的拍照间隔时间

    public static final int VIDE_FLEXIBE_SHOT_TIME = 0x0045;        //点延时时间

    public static final int VIDEO_SLOW_PLAYBACK = 0x0046;           //慢速回放录像时间的设置

    public static final int PHOTO_FOTMAT_TYPE = 0x0060;             //拍照照片的格式

    public static final int PHOTO_SAVE_QUALITY = 0x0061;            //拍照照片的质量

    /**
     * Declared out of numeric order: PHOTO_COLOR is 0x0064, after VIDEO_FORMAT_TYPE 0x0062 and
     * PAL_OR_NTSC_MODE 0x0063 below, and the exposure ids 0x0067-0x006f below are likewise
     * interleaved, so check neighbouring values before adding an id here.
     */
    public static final int PHOTO_COLOR = 0x0064;                   //拍照照片的风格的设置p40设置为0，v40设置为1

    public static final int VIDEO_FORMAT_TYPE = 0x0062;             //视频格式的选择

    public static final int PAL_OR_NTSC_MODE = 0x0063;              //PAL/NTSC 拍照的模式

    public static final int WHITE_BALANCE = 0x0065;                   //白平衡的设置

    public static final int CUSTOM_WHITEBALANCE = 0x0066;                   //自定义白平衡

    public static final int EXPOSURE_COMPENSATION_P = 0x0068;       //曝光补偿的设置

    public static final int EXPOSURE_SETTING = 0x0067;              //曝光的设置

    public static final int SHUTTER_SETTING = 0x0069;               //快门的设置

    public static final int EXPOSURE_COMPENSATION_A = 0x006c;       //曝光补偿设置(M/P/AE lock可用)

    public static final int EXPOSURE_COMPENSATION_S = 0x006a;       //曝光补偿设置

    public static final int APERTURE_SETTING_A = 0x006b;            //光圈的设置

    public static final int APERTURE_SETTING_M = 0x006d;            //手动模式下光圈设置

    public static final int ISO_SETTING_M = 0x006f;                 //手动模式下iso的设置

    public static final int SHUTTER_SETTING_M = 0x006e;             //手动模式下快门设置

    public static final int QUERY_APERTURE_VALUE = 0x0070;          //手动模式下光圈值的查询

    public static final int QUERY_SHUTTER_VALUE = 0x0071;           //手动模式下快门值的查询

    public static final int QUERY_ISO_VALUE = 0x0072;               //手动模式下iso值的查询

    public static final int QUERY_EXPOSURE_EVBIAS_VALUE = 0x0073;   //手动模式下曝光补偿值的查询

    public static final int PHOTOMETRY_MODE_SETTINIG = 0x0074;      //测光信息设置

    public static final int RESIST_BLING_SETTING = 0x0075;          //抗频闪信息设置

    public static final int AELOCK_STATUS = 0x0076;                 //自动曝光设置信息查询

    public static final int CAMERA_FOCUS_MODE = 0x0077;             //拍摄模式下相机对焦的模式设置

    public static final int CAMERA_FOCUS_LOCATION = 0x0078;         //拍摄模式下相机对焦的位置设置

    public static final int CAMERA_FOCUS_STATUS = 0x0079;           //拍摄模式下相机对焦的位置结果返回

    public static final int CAMERA_TEST_FOCUS_RESULT = 0x007a;      //相机聚焦调试结果反馈给App

    public static final int CAMERA_FOCUS_STATUS_INFO = 0x007c;      //相机聚焦状态反馈给App

    public static final int CAMERA_ACUTITY_SETTING = 0x007d;        //锐度的设置

    /**
     * CAMERA_FOCUS_CONTROL_INFO fills 0x007b, the gap between CAMERA_TEST_FOCUS_RESULT (0x007a)
     * and CAMERA_FOCUS_STATUS_INFO (0x007c).
     */
    public static final int CAMERA_FOCUS_CONTROL_INFO = 0x007b;     //相机聚焦控制信息

    public static final int CAMERA_ROTATE_PARAMS = 0x007e;          //相机旋转的参数设置

    public static final int CAMERA_ENCODE = 0x0080;                 //编码模式的选择

    public static final int SEND_BEAUTY_PARAMS = 0x0081;            //单独发送美颜参数

    public static final int HISTOGRAM_DATA = 0x0090;                 //直方图数据

  //-------------相机板子时间的设置-------------------------------------------------------------
    public static final int SETTING_CAMERA_TIME = 0x01c0;            //时间的设置

    public static final int FETCH_CAMERA_STATUS = 0x01c1;            //查询相机的工作状态

    public static final int FETCH_DEVICES_POWEROFF = 0x01c2;         //查询设备关机

    public static final int FETCH_DEVICES_VERSION = 0x01c3;          //查询设备版本信息

    /**
     * FETCH_BIG_VERSION (0x01c6) is declared before RECOVERCAMERASETTING (0x01c4), and the
     * 0x01c0-0x01c9 block also holds NOTIFY_DEVICE_UPGRADE (0x01c8) and WRANTONE (0x01c9) further
     * down, which leaves 0x01c5 and 0x01c7 as its only unused values.
     */
    public static final int FETCH_BIG_VERSION = 0x01c6;             //获取大版本升级信息

    public static final int RECOVERCAMERASETTING = 0x01c4;           //设置相机相关参数至出厂设置

    public static final int WRANTONE = 0x01c9;                       //获取Wran101文件的内容

  //-----------------------Wifi相关的命令列表----------------------------------------------------

    public static final int QUERY_USB_MDOE = 0x00f6;                 //当前的APP所连接usb工作类型

    /**
     * WiFi ids here are 0x0150-0x0152 and 0x0154; 0x0153 is not used in this class.
     */
    public static final int CHECK_WIFI_IS_SUPPORT_5G = 0x0154;      //查询WIFI模块是否支持5G

    public static final int QUERYWIFIMODULEINFO = 0x0150;           //查询wifi模块能力

    public static final int WIFISTATEINFO = 0x0151;                 //wifi连接状态回复

    public static final int WIFISWITCHMODE = 0x0152;                //wifi切换信道

    /**
     * Although it sits with the WiFi ids, 0x0021 is the same value as BURST_TIMING_TAKEPHOTO.
     */
    public static final int NOTIFY_CHANNEL_ROBBER = 0x0021;         //通知WiFi更换频道

    public static final int VOICE_FREQUENCY_OUT_LEVEL1 = 0x0180;          //通知声音更换频段

    public static final int VOICE_FREQUENCY_OUT_LEVEL2 = 0x0181;          //通知声音更换频段

    //--------------------------SD卡相关的命令----------------------------------------------------------
    public static final int QUERYSTOREINFO = 0x00f0;                 //当前的SD卡存储空间信息

    public static final int QUERYSTORESTATE = 0x00f1;                //当前的SD卡存储空间状态查询

    /**
     * FORMAT_TF_CARD below has the same value 0x00f2, so both names refer to one command id.
     */
    public static final int FORMATSDCARD = 0x00f2;                   //当前Sd卡的格式化动作

    //--------------------相机反馈的事件通知消息-------------------------------------------------------

    public static final int NOTIFY_DEVICE_UPGRADE = 0x01c8;           //固件升级时期 看固件升级的状态码

    public static final int LOG_VIDEO_STATE = 0x01d1;                 //log视频状态

    public static final int NOTIFY_CAMERA_STATUS = 0x01e0;            //相机状态通知

    public static final int CAMERA_EVEN = 0x01e1;                     //相机反馈的事件通知消息，查看相机的事件枚举类

    /**
     * The upgrade results reuse low ids: this 0x0010 equals SINGLE_TAKEPHOTO, and the 0x0001,
     * 0x0003 and 0x0002 below equal CAMERA_ACTION, TAKEVIDEO_FILENOTIFY and CAMERA_VIDEO_ACTION.
     */
    public static final int QUERY_BIG_VERSION_RESULT = 0x0010;     //返回大版本查询的结果

    public static final int NOTIFY_UPGRADE_MESSAGE = 0x0001;       //通知固件固件升级的进度

    public static final int FORMAT_TF_CARD = 0x00f2;       //TF卡格式化

    public static final int QUERY_UPGRADE_STATUS = 0x0003;         //返回查询的结果

    public static final int QUERY_UPGRADE_RESULT = 0x0002;          //返回查询的结果

    /**
     * RECORD_VIDEO_ERROR takes 0x00f3, next to the storage ids 0x00f0-0x00f2 rather than in the
     * video range 0x0040-0x0046.
     */
    public static final int RECORD_VIDEO_ERROR = 0x00f3;  //录像错误



}

/*
 * Holds the byte codes for camera settings, work modes, status replies and error numbers as public
 * static final fields, grouped by topic under comment banners. Most groups number their options
 * from 0 upward, so a code is usually an index into a list and not the quantity in its name. The
 * same byte recurs across groups, so a value has meaning only together with the setting or command
 * it is carried in. These are compile-time constants, and javac copies their values into every
 * class that reads them, so any class using a changed value must be recompiled. Three annotation
 * types with no elements sit among the fields.
 */
package com.pelbero.obsbot.biz.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field is a static byte constant, so callers read the codes as CameraContentConstant.NAME
 * without creating an object. No constructor is declared, so Java supplies a public no-argument
 * one. The nested annotation types are implicitly static members, like any member interface.
 */
public class CameraContentConstant {

    /**
     * The two connection modes are STA = 0 and AP = 1. The bytes 0 and 1 are reused by dozens of
     * constants below, so the target field of a command, not the byte, tells the device which
     * setting is meant.
     */
    public static final byte CONNECT_MODE_STA = 0x0;

    /**
     * AP is 1, the same byte as WIFI_BAND_5G, PAL, H265 and FUN_CLOSE. Storing one of these in the
     * wrong field compiles without complaint, because all of them are plain byte values.
     */
    public static final byte CONNECT_MODE_AP = 0x1;

    //5GHZ SSID
    public static final byte WIFI_BAND_5G = 0x1;

    //2.4GHZ SSID
    public static final byte WIFI_BAND_24G = 0x0;

    /**
     * The video standard codes run NTSC 0, PAL 1, FILM 2. CAMERA_PAL_NTSC, CAMERA_PAL_MODE and
     * CAMERA_PAL_FILM further down repeat these three values in the same order.
     */
    public static final byte NTSC = 0X0;

    /**
     * PAL is 1. FUN_CLOSE is also 1 while FUN_OPEN is 0, so in that pair 0 stands for on. A truthy
     * check such as value != 0 would read it the wrong way round.
     */
    public static final byte PAL = 0X1;

    /**
     * FILM at 2 is the highest code in this set. A byte of 3 or more matches none of the three
     * standards.
     */
    public static final byte FILM = 0X2;

    //H264(AVC)
    public static final byte H264 = 0X0;

    //H265(HEVC)
    public static final byte H265 = 0X1;

    //开启
    public static final byte FUN_OPEN = 0X0;

    //关闭
    public static final byte FUN_CLOSE = 0X1;

    /**
     * USB 网络模式
     */
    public static final byte USB_NET_MODE = 0X0;
    /**
     * USB 磁盘模式
     */
    public static final byte USB_DISK_MODE = 0X1;

    /**
     * 自动模式
     */
    public static final byte CAMERA_AUTO = 0X0;

    /***************************************************************************************************************/
    /*拍照*/

    /**
     * 拍照
     * <p>
     * g_n_TakePhoto_Single_16_9
     */
    public static final byte MAIN_TAKEPHOTOMODE = 0X0;

    /**
     * 单拍
     */
    public static final byte SUB_TAKEPHOTOMODE_SINGLE = 0X0;

    /***************************************************************************************************************/

    /*1 连拍 g_n_TakePhoto_ContinuShoot*/
    public static final byte SUB_CONTINIU_SNAP = 0x01;

    /*2 爆炸拍 g_n_TakePhoto_MulitShoot*/
    public static final byte SUB_BURST_SNAP = 0x02;

    /*1 4：3 g_n_ImageResolution=4：3*/
    public static final byte IMAGE_RESOLUTION_4_3 = 0x00;

    /*1 16：9 g_n_ImageResolution=16：9*/
    public static final byte IMAGE_RESOLUTION_16_9 = 0x01;

    /*1 1/1 g_n_ImageResolution=1：1*/
    public static final byte IMAGE_RESOLUTION_1_1 = 0x02;

    /***************************************************************************************************************/
    /*录像*/

    /*录像
     * g_n_Video_CommonVideo_24P*/
    public static final byte MAIN_RECORDMODEL = 0x01;

    /*普通录像 g_n_Video_CommonVideo*/
    public static final byte SUB_RECORDMODEL_NORMAL = 0x00;

    /*慢动作 g_n_Video_LapseVideo*/
    public static final byte SUB_RECORDMODEL_SLOW = 0x01;

    /*循环录像 g_n_Video_LoopVideo*/
    public static final byte SUB_RECORDMODE_LOOP = 0x02;

    /*延时摄影 g_n_Video_LapseVideo*/
    public static final byte SUB_RECORDMODEL_LAPSE = 0x03;



    /***************************************************************************************************************/

    /*全景*/

    /*全景 g_n_TakePhoto_Panoramic*/
    public static final byte MAIN_PANORAMA = 0x03;

    /*g_n_TakePhoto_Panoramic_Single_180*/
    public static final byte SUB_PANORAMA_NORMAL = 0x00;

    /**
     * The (byte) cast is required because the literal 0XFF is the int 255, above the byte maximum
     * of 127, and Java rejects the assignment without it. The stored value is -1. So a value of
     * 255 read as an int, for example from InputStream.read, is not == to this constant until it
     * is narrowed with (byte) or the constant is widened with Byte.toUnsignedInt. The focusing
     * debug codes 0XFE and 0XFD become -2 and -3 in the same way.
     */
    public static final byte SUB_PANORAMA_LAST = (byte) 0XFF;


    /**************************************************************************************************************/

    /*回放模式*/
    public static final byte MAIN_PLAYBACK = 0x02;

    /*g_n_Playback*/
    public static final byte SUB_PLAYBACK_NORMAL = 0x0;

    /**
     * This is the same -1 byte as SUB_PANORAMA_LAST. With SUB_PLAYBACK_NORMAL at 0, the playback
     * sub-mode codes named here are only 0 and -1. If printed as a signed byte this constant
     * appears as -1, not 255.
     */
    public static final byte SUB_PLAYBACK_LAST = (byte) 0XFF;

    /***************************************************************************************************************/

    //相机主工作模式
    public static final byte CAMERA_MAIN_WORK_TAKEPHOTO = 0X0;

    /**
     * The main work codes run TAKEPHOTO 0, MULTI_TAKEPHOTO 1, RECORD_VIDEO 2 and MULTI_PLAYBACK 3.
     * This is a separate numbering from the MAIN_ constants above, where 0 is photo, 1 is record,
     * 2 is playback and 3 is panorama.
     */
    public static final byte CAMERA_MAIN_WORK_MULTI_TAKEPHOTO = 0X1;

    /**
     * Here 2 means RECORD_VIDEO. In the MAIN_ set, 2 is MAIN_PLAYBACK and record is
     * MAIN_RECORDMODEL at 1. Passing a constant from one set where the other is expected selects a
     * different mode without any compile error.
     */
    public static final byte CAMERA_MAIN_WORK_RECORD_VIDEO = 0X2;

    /**
     * The byte 3 is MULTI_PLAYBACK in this set and MAIN_PANORAMA in the MAIN_ set.
     */
    public static final byte CAMERA_MAIN_WORK_MULTI_PLAYBACK = 0X3;

    /***************************************************************************************************************/

    //录像 分辨率4K 60帧
    public static final byte CAMERA_RECORD_DPI_3840_2160_60 = 0X00;

    /**
     * The 4K codes at 0 and 1 are followed by the two 240-frame codes. Those are listed as 0X03
     * then 0X02, so in this group the order of lines is not the order of codes.
     */
    public static final byte CAMERA_RECORD_DPI_3840_2160_30 = 0X01;

    //录像 分辨率1280 240
    public static final byte CAMERA_RECORD_DPI_1280_720_240 = 0X03;

    //录像 分辨率1920 240
    public static final byte CAMERA_RECORD_DPI_1920_1080_240 = 0X02;

    /**
     * From here the record codes run without gaps from 0X0B to 0X21, twenty-three values, one per
     * line in the order shown. No CAMERA_RECORD_DPI_ constant takes 0X04 through 0X0A, so a byte
     * in that range has no name in this class.
     */
    public static final byte CAMERA_RECORD_DPI_3840_2160_50 = 0X0B;

    /**
     * 3840_2160_48 is 0X0C, one step after the 50 frame code. Frame rates within each resolution
     * are listed from high to low, with each lower rate one code higher.
     */
    public static final byte CAMERA_RECORD_DPI_3840_2160_48 = 0X0C;

    public static final byte CAMERA_RECORD_DPI_3840_2160_25 = 0X0D;

    /**
     * The 3840_2160 codes in this block stop at 0X0E for 24 frames. The 60 and 30 frame variants
     * sit at 0X00 and 0X01 above, so ordering by code does not keep each resolution together.
     */
    public static final byte CAMERA_RECORD_DPI_3840_2160_24 = 0X0E;

    /**
     * The 2704_1520 codes begin at 0X0F and run to 0X14 for 60, 50, 48, 30, 25 and 24 frames. This
     * rate list matches the 3840_2160 list except that 30 is at 0X01 there and here it is 0X12.
     */
    public static final byte CAMERA_RECORD_DPI_2704_1520_60 = 0X0F;

    public static final byte CAMERA_RECORD_DPI_2704_1520_50 = 0X10;

    public static final byte CAMERA_RECORD_DPI_2704_1520_48 = 0X11;

    /**
     * 0X12 is 18 in decimal. Every code in this group stays below 127, so none of them needs the
     * cast used for 0XFF.
     */
    public static final byte CAMERA_RECORD_DPI_2704_1520_30 = 0X12;

    public static final byte CAMERA_RECORD_DPI_2704_1520_25 = 0X13;

    public static final byte CAMERA_RECORD_DPI_2704_1520_24 = 0X14;

    /**
     * The 1920_1080 codes fill 0X15 to 0X1E, ten values, with the high-rate entries 200, 120 and
     * 100 first. The 240 frame variant of the same resolution sits apart at 0X02.
     */
    public static final byte CAMERA_RECORD_DPI_1920_1080_200 = 0X15;

    public static final byte CAMERA_RECORD_DPI_1920_1080_120 = 0X16;

    public static final byte CAMERA_RECORD_DPI_1920_1080_100 = 0X17;

    public static final byte CAMERA_RECORD_DPI_1920_1080_60 = 0X18;

    public static final byte CAMERA_RECORD_DPI_1920_1080_50 = 0X19;

    public static final byte CAMERA_RECORD_DPI_1920_1080_48 = 0X1A;

    /**
     * 1920_1080_30 at 0X1B and 1920_1080_30_BIN at 0X1E are different codes. The numeric value,
     * not the shared resolution and rate, is what identifies each option.
     */
    public static final byte CAMERA_RECORD_DPI_1920_1080_30 = 0X1B;

    public static final byte CAMERA_RECORD_DPI_1920_1080_25 = 0X1C;

    public static final byte CAMERA_RECORD_DPI_1920_1080_24 = 0X1D;

    /**
     * The _BIN entry at 0X1E is 30 in decimal and comes directly after the 24 frame code at 0X1D.
     */
    public static final byte CAMERA_RECORD_DPI_1920_1080_30_BIN = 0X1E;

    /**
     * The 1280_720 codes 0X1F to 0X21 close the contiguous block. The 240 frame variant of this
     * resolution is the separate code 0X03 near the top.
     */
    public static final byte CAMERA_RECORD_DPI_1280_720_200 = 0X1F;

    public static final byte CAMERA_RECORD_DPI_1280_720_120 = 0X20;

    /**
     * 0X21 is 33, the highest record resolution code in this class.
     */
    public static final byte CAMERA_RECORD_DPI_1280_720_100 = 0X21;

    /*****************************************************************************************************************/
    /*拍照质量*/
    //拍照质量高
    public static final byte CAMERA_PHTOT_SAVE_QUALITY_HIGH = 0x00;

    //拍照质量中
    public static final byte CAMERA_PHTOT_SAVE_QUALITY_MEDIUM = 0x01;

    //拍照质量低
    public static final byte CAMERA_PHTOT_SAVE_QUALITY_LOW = 0x02;

    /*照片保存格式*/
    public static final byte CAMERA_PHOTO_SAVE_FORMAT_JPEG = 0x00;

    /**
     * RAW is 1 in the save-format set. The quality set just above uses 0 for HIGH, 1 for MEDIUM
     * and 2 for LOW.
     */
    public static final byte CAMERA_PHOTO_SAVE_FORMAT_RAW = 0x01;

    /**
     * JPEG_AND_RAW is 2. It is a code of its own and not a bit combination of JPEG 0 and RAW 1: 0
     * | 1 would give 1, which is plain RAW.
     */
    public static final byte CAMERA_PHOTO_SAVE_FORMAT_JPEG_AND_RAW = 0x02;


    /*****************************************************************************************************************/

    /*慢动作*/

    public static final byte CAMERA_SLOW_ACTION_DPI_1080P_240 = 0x0;

    /**
     * The slow action codes order 1080P before 720p and 240 before 120 in each pair. That gives
     * code = 2 × (720p ? 1 : 0) + (120 ? 1 : 0). For example, 1080P_120 is 0 + 1 = 1.
     */
    public static final byte CAMERA_SLOW_ACTION_DPI_1080P_120 = 0x1;

    /**
     * 720p_240 is 2 + 0 = 2 by the same rule.
     */
    public static final byte CAMERA_SLOW_ACTION_DPI_720p_240 = 0x2;

    /**
     * 720p_120 is 2 + 1 = 3, the last slow action code.
     */
    public static final byte CAMERA_SLOW_ACTION_DPI_720p_120 = 0x3;

    /*****************************************************************************************************************/

    /**
     * 拍照色彩饱和度 普通
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_NORMAL = 0x00;

    /**
     * 拍照色彩饱和度 黑白
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_BLACK_AND_WHITE = 0x01;

    /**
     * 拍照色彩饱和度 人像
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_PORTRAIT = 0x02;

    /**
     * 拍照色彩饱和度 ART
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_ART = 0x03;

    /**
     * 拍照色彩饱和度 梦幻
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_FANTASY = 0x04;

    /**
     * 拍照色彩饱和度 经典
     */
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_CLASSICS = 0x05;

    //怀旧
    public static final byte CAMERA_PHOTO_COLOR_FORMAT_NOSTALGIA = 0x06;
    /*****************************************************************************************************************/

    /*锐度*/

    //锐度 软
    public static final byte CAMERA_ACUTANCE_SOFT = 0X1;
    //锐度 低
    public static final byte CAMERA_ACUTANCE_LOW = 0X0;
    //锐度 中
    public static final byte CAMERA_ACUTANCE_NORMAL = 0X2;
    //锐度 锋利
    public static final byte CAMERA_ACUTANCE_CLEAR = 0X3;
    //锐度 强力
    public static final byte CAMERA_ACUTANCE_SHARP = 0X4;

    public @interface CAMERABALANCE {
    }

    //保存视频格式
    /**
     * mp4
     */
    public static final byte CAMERA_SAVE_VIDEO_FORMAT_MP4 = 0x0;

    /**
     * MOV
     */
    public static final byte CAMERA_SAVE_VIDEO_FORMAT_MOV = 0x1;

    /**
     * FLV
     */
    public static final byte CAMERA_SAVE_VIDEO_FORMAT_FLV = 0x2;

    /*****************************************************************************************************************/

    /**
     * 自动白平衡
     */
    public static final byte CAMERA_AUTO_BALANCE = 0X0;

    /**
     * 白炽灯白平衡
     */
    public static final byte CAMERA_INCANDESCENT_BALANCE = 0X1;

    /**
     * 荧光灯白平衡
     */
    public static final byte CAMERA_CFL_BALANCE = 0X2;

    /**
     * 日照白平衡
     */
    public static final byte CAMERA_SUNSHINE_BALANCE = 0X3;

    /**
     * 阴天白平衡
     */
    public static final byte CAMERA_OVERCAST_BALANCE = 0X4;

    /**
     * 自定义白平衡
     */
    public static final byte CAMERA_CUSTOMER_BALANCE = 0X5;

    /*****************************************************************************************************************/
    /**
     * 全景设定 180全景
     */
    public static final byte CAMERA_PANORAMA_180 = 0X0;

    //自拍180全景
    public static final byte CAMERA_PANORAMA_SELF_180 = 0X1;

    //360全景
    public static final byte CAMERA_PANORAMA_360 = 0X2;
    //手动全景
    public static final byte CAMERA_PANORAMA_MANNUAL = 0X3;

    //广角全景
    public static final byte CAMERA_PANORAMA_WIDE_ANGLE = 0X4;

    /*****************************************************************************************************************/

    //自拍
    public static final byte CAMERA_DELAY_SHUTTER_0 = 0X0;
    /**
     * The self-timer codes are indices from 0 to 7, not seconds: DELAY_SHUTTER_1 is 1, but
     * DELAY_SHUTTER_3 is 2 and DELAY_SHUTTER_5 is 3. A delay must be mapped through these names,
     * not cast from a number of seconds.
     */
    public static final byte CAMERA_DELAY_SHUTTER_1 = 0X1;
    /**
     * 3 seconds is code 2. Sending the byte 3 would select DELAY_SHUTTER_5 instead.
     */
    public static final byte CAMERA_DELAY_SHUTTER_3 = 0X2;
    /**
     * 5 seconds is code 3. From 3 seconds upward the code is always smaller than the delay its
     * name carries.
     */
    public static final byte CAMERA_DELAY_SHUTTER_5 = 0X3;

    /**
     * The index keeps rising by one: 10 is 4, 20 is 5, 30 is 6 and 60 is 7.
     */
    public static final byte CAMERA_DELAY_SHUTTER_10 = 0X4;
    public static final byte CAMERA_DELAY_SHUTTER_20 = 0X5;
    public static final byte CAMERA_DELAY_SHUTTER_30 = 0X6;
    /**
     * 60 is code 7, the highest self-timer code. The CAMERA_TIMER_SHOT_ set further down is a
     * different list: there 1 second is 0 and 30 seconds is 5.
     */
    public static final byte CAMERA_DELAY_SHUTTER_60 = 0X7;

    /*****************************************************************************************************************/
    //曝光模式
    public @interface CAMERAEXPOSURE {
    }

    /**
     * 自动曝光
     */
    public static final byte CAMERA_AUTO_EXPOSURE = 0X0;

    /**
     * 快门优先曝光
     */
    public static final byte CAMERA_S_EXPOSURE = 0X1;

    /**
     * 手动补全曝光
     */
    public static final byte CAMERA_M_EXPOSURE = 0X2;

    /**
     * SOURCE retention means the compiler discards this annotation, so it has no effect in class
     * files or at run time. The exposure compensation codes after it are indices with 0 EV at 9,
     * and each code step is one third of a stop by the names. For example, +1 is 9 + 3 = 12 = 0X0C
     * and -3 is 9 - 9 = 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CAMERAEXPOSURE_P {
    }

    /**
     * 曝光补偿等级-3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_3 = 0X0;

    /**
     * 曝光补偿等级-2.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_2_7 = 0X1;

    /**
     * 曝光补偿等级-2.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_2_3 = 0X2;

    /**
     * 曝光补偿等级-2
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_2 = 0X3;

    /**
     * 曝光补偿等级-1.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_1_7 = 0X4;

    /**
     * 曝光补偿等级-1.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_1_3 = 0X5;

    /**
     * 曝光补偿等级-1
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_1 = 0X6;

    /**
     * 曝光补偿等级-0.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_0_7 = 0X7;

    /**
     * 曝光补偿等级-0.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_MINUS_0_3 = 0X8;

    /**
     * 曝光补偿等级0
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_0 = 0X9;

    /**
     * 曝光补偿等级+0.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_0_3 = 0X0A;

    /**
     * 曝光补偿等级+0.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_0_7 = 0X0B;

    /**
     * 曝光补偿等级+1
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_1 = 0X0C;

    /**
     * 曝光补偿等级+1.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_1_3 = 0X0D;

    /**
     * 曝光补偿等级+1.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_1_7 = 0X0E;

    /**
     * 曝光补偿等级+2
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_2 = 0X0F;

    /**
     * 曝光补偿等级+2.3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_2_3 = 0X10;

    /**
     * 曝光补偿等级+2.7
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_2_7 = 0X11;

    /**
     * 曝光补偿等级+3
     */
    public static final byte CAMERA_P_EXPOSURE_LEVEL_PLUS_3 = 0X12;

    /*****************************************************************************************************************/

    /*HDR 设定*/
    public static final byte CAMERA_AUTO_HDR = 0X3;

    /**
     * HDR codes are CLOSE 0, 3NUB_FUSE 1, 5NUB_FUSE 2 and AUTO 3. AUTO is listed first here
     * although it has the highest value.
     */
    public static final byte CAMERA_3NUB_FUSE_HDR = 0X1;

    /**
     * 5NUB_FUSE is 2. The AEB count set below uses 1 for five frames and 0 for three, so the two
     * groups do not share a mapping.
     */
    public static final byte CAMERA_5NUB_FUSE_HDR = 0X2;

    /**
     * CLOSE is 0, the same byte as FUN_OPEN at the top. That is one more reason the target setting
     * decides what 0 means.
     */
    public static final byte CAMERA_CLOSE_HDR = 0X0;

    /*AEB 张数*/
    public static final byte CAMERA_AEB_3NUM = 0X0;

    /**
     * There are two AEB codes: 3NUM is 0 and 5NUM is 1.
     */
    public static final byte CAMERA_AEB_5NUM = 0X1;

    /*爆炸拍 张数*/
    public static final byte CAMERA_BURST_1NUB = 0X0;

    /**
     * The burst count codes are indices, not counts: 1 shot is 0, 2 is 1, 5 is 2 and 10 is 3.
     */
    public static final byte CAMERA_BURST_2NUB = 0X1;

    /**
     * 5 shots is code 2. Sending the count 5 as a byte would match no burst constant, since the
     * highest is 3.
     */
    public static final byte CAMERA_BURST_5NUB = 0X2;

    /**
     * 10 shots is code 3, the last burst code.
     */
    public static final byte CAMERA_BURST_10NUB = 0X3;


    /*****************************************************************************************************************/

    /*拍照延时*/

    /**
     * 1秒
     */
    public static final byte CAMERA_TIMER_SHOT_1S = 0X0;

    /**
     * 3秒
     */
    public static final byte CAMERA_TIMER_SHOT_3S = 0X1;

    /**
     * 5秒
     */
    public static final byte CAMERA_TIMER_SHOT_5S = 0X2;

    /**
     * 10秒
     */
    public static final byte CAMERA_TIMER_SHOT_10S = 0X3;

    /**
     * 20秒
     */
    public static final byte CAMERA_TIMER_SHOT_20S = 0X4;

    /**
     * 30秒
     */
    public static final byte CAMERA_TIMER_SHOT_30S = 0X5;


    /*****************************************************************************************************************/
    /*焦点反馈*/

    /**
     * 对焦成功
     */
    public static final byte CAMERA_FOCUS_STATUS_IDLE_SUCCESS = 0X0;

    /**
     * 对焦失败
     */
    public static final byte CAMERA_FOCUS_STATUS_IDLE_FAILED = 0X1;

    /**
     * 对焦中
     */
    public static final byte CAMERA_FOCUS_STATUS_FOCUSING = 0X2;

    /*****************************************************************************************************************/
    /*对焦设定*/

    /**
     * 手动对焦
     */
    public static final byte CAMERA_FOCUS_MF = 0X0;

    /**
     * 单次自动对焦
     */
    public static final byte CAMERA_FOCUS_AFS = 0X1;

    /**
     * 连续自动对焦
     */
    public static final byte CAMERA_FOCUS_AFC = 0X2;
    /*****************************************************************************************************************/

    /*连拍*/

    /**
     * 快速连拍
     * <p>
     * eNtsrcShootSubState_ContinuShoot_PC
     */
    public static final byte CAMERA_SUB_WORK_QUICKLY_CONTINUESHOT = 0x00;

    /**
     * 普通模式连拍
     * <p>
     * eNtsrcShootSubState_ContinuShoot_AC
     */
    public static final byte CAMERA_SUB_WORK_NORMAL_CONTINUESHOT = 0x02;

    /**
     * 全景拍摄
     */
    public static final byte CAMERA_SUB_WORK_PANORAMA_SHOT = 0x03;

    /**
     * AEB连拍
     * <p>
     * eNtsrcShootSubState_MulitShoot_AEB_Shoot
     */
    public static final byte CAMERA_SUB_WORK_AEB_CONTINUTESHOT = 0x04;

    /**
     * 单拍
     * <p>
     * eNtsrcShootSubState_Normal_Shoot
     */
    public static final byte CAMREA_SUB_WORK_SINGLE_TAKEPHOTO = 0x00;

    /**
     * 多拍
     * <p>
     * eNtsrcShootSubState_MulitShoot_AEB_3Z
     */
    public static final byte CAMREA_SUB_WORK_MULTI_TAKEPHOTO = 0x01;
    /********************************************
     * ** 报错信息
     * *****************************************
     */

    /**
     * 未插入SD卡
     */
    public static final byte REMO_PDT_REC_ERR_SD_NOTINSERT = 0x00;

    /**
     * 存储空间不足
     */
    public static final byte REMO_PDT_REC_ERR_SD_FULL = 0x01;

    /**
     * SD卡错误
     */
    public static final byte REMO_PDT_REC_ERR_SD_ERROR = 0x02;

    /**
     * 开始录制失败
     */
    public static final byte REMO_PDT_REC_ERR_START_FAIL = 0x03;

    /**
     * 停止录制失败
     */
    public static final byte REMO_PDT_REC_ERR_STOP_FAIL = 0x04;

    /**
     * 分卷失败说明SD卡存储不够
     */
    public static final byte REMO_PDT_REC_ERR_SPLIT_FAIL = 0x05;

    /**
     * 视频文件错误
     */
    public static final byte REMO_PDT_REC_ERR_FILE_ERROR = 0x06;



    /**
     * 机器错误
     */
    public static final byte REMO_PDT_REC_ERR_MACHINE_ERROR = 0x07;

    /**
     * 获取录像文件的大小失败
     */
    public static final byte REMO_PDT_REC_ERR_GET_FILESIZE_FAIL = 0x08;

    /**
     * SD卡速度过慢
     */
    public static final byte REMO_PDT_REC_ERR_STOP_SD_SLOW = 0x09;

    /**
     * 开始动作
     */
    public static final byte CAMERA_ACTION_START = 0X0;

    /**
     * 停止动作
     */
    public static final byte CAMERA_ACTION_STOP = 0X1;

    //闪烁
    //关闭
    public static final byte CAMERA_BLINK_CLOSE = 0X0;

    //自动
    public static final byte CAMERA_BLINK_AUTO = 0X1;

    //50hz
    public static final byte CAMERA_BLINK_50 = 0X2;

    //60hz
    public static final byte CAMERA_BLINK_60 = 0X3;

    /*对焦模式*/
    //对焦速度 最慢
    public static final byte CAMREA_FOCUS_SLOWEST_SPEED = 0X0;
    //对焦速度 慢
    public static final byte CAMREA_FOCUS_SLOWER_SPEED = 0X1;
    //对焦速度 中
    public static final byte CAMREA_FOCUS_MIDDLE_SPEED = 0X2;
    //对焦速度 快
    public static final byte CAMREA_FOCUS_FASTER_SPEED = 0X3;
    //对焦速度 最快
    public static final byte CAMREA_FOCUS_FASTEST_SPEED = 0X4;

    //Sensitivity


    //ISO 取值 100

    public static final byte CAMERA_ISO_100 = 0X1;

    //ISO 取值 200
    public static final byte CAMERA_ISO_200 = 0X2;

    //ISO 取值 400
    public static final byte CAMERA_ISO_400 = 0X3;

    //ISO 取值 800
    public static final byte CAMERA_ISO_800 = 0X4;

    //ISO 取值 1600
    public static final byte CAMERA_ISO_1600 = 0X5;

    //ISO 取值 3200
    public static final byte CAMERA_ISO_3200 = 0X6;

    //ISO 取值 6400
    public static final byte CAMERA_ISO_6400 = 0X7;

    //ISO 取值 12800
    public static final byte CAMERA_ISO_12800 = 0X8;

    //ISO 取值 25600
    public static final byte CAMERA_ISO_25600 = 0X9;

    //光圈
    public static final byte CAMERA_DIAPHRAGM_FNO_1 = 0X0;

    /**
     * The aperture codes run from 0 at FNO_1 to 4 at FNO_4, one step per listed value, in the
     * order the names rise.
     */
    public static final byte CAMERA_DIAPHRAGM_FNO_1_4 = 0X1;

    /**
     * FNO_2 is code 2. The code equals the number in the name only here.
     */
    public static final byte CAMERA_DIAPHRAGM_FNO_2 = 0X2;

    /**
     * FNO_2_8 is 3, directly after FNO_2.
     */
    public static final byte CAMERA_DIAPHRAGM_FNO_2_8 = 0X3;

    /**
     * FNO_4 is 4, the highest aperture code.
     */
    public static final byte CAMERA_DIAPHRAGM_FNO_4 = 0X4;

    //快门速度
    public static final byte CAMREA_SHUTTER_S_AUTO = 0X00;
    /**
     * Shutter codes 0X01 to 0X39 are 57 contiguous values, one per line in the order listed, with
     * AUTO alone at 0X00. Each code is its line position in this list, not a time.
     */
    public static final byte CAMREA_SHUTTER_S_1D8000 = 0X01;
    public static final byte CAMREA_SHUTTER_S_1D5000 = 0X02;
    public static final byte CAMREA_SHUTTER_S_1D4000 = 0X03;
    public static final byte CAMREA_SHUTTER_S_1D3200 = 0X04;
    public static final byte CAMREA_SHUTTER_S_1D2500 = 0X05;
    public static final byte CAMREA_SHUTTER_S_1D2000 = 0X06;
    public static final byte CAMREA_SHUTTER_S_1D1600 = 0X07;
    public static final byte CAMREA_SHUTTER_S_1D1250 = 0X08;
    /**
     * 1D1000 is 0X09, nine steps after AUTO.
     */
    public static final byte CAMREA_SHUTTER_S_1D1000 = 0X09;
    public static final byte CAMREA_SHUTTER_S_1D800 = 0X0A;
    public static final byte CAMREA_SHUTTER_S_1D640 = 0X0B;
    public static final byte CAMREA_SHUTTER_S_1D500 = 0X0C;
    public static final byte CAMREA_SHUTTER_S_1D400 = 0X0D;
    public static final byte CAMREA_SHUTTER_S_1D320 = 0X0E;
    public static final byte CAMREA_SHUTTER_S_1D240 = 0X0F;
    public static final byte CAMREA_SHUTTER_S_1D200 = 0X10;
    public static final byte CAMREA_SHUTTER_S_1D160 = 0X11;
    public static final byte CAMREA_SHUTTER_S_1D120 = 0X12;
    public static final byte CAMREA_SHUTTER_S_1D100 = 0X13;
    public static final byte CAMREA_SHUTTER_S_1D80 = 0X14;
    /**
     * 1D60 is 0X15, that is 21.
     */
    public static final byte CAMREA_SHUTTER_S_1D60 = 0X15;
    public static final byte CAMREA_SHUTTER_S_1D50 = 0X16;
    public static final byte CAMREA_SHUTTER_S_1D40 = 0X17;
    public static final byte CAMREA_SHUTTER_S_1D30 = 0X18;
    public static final byte CAMREA_SHUTTER_S_1D25 = 0X19;
    public static final byte CAMREA_SHUTTER_S_1D20 = 0X1A;
    public static final byte CAMREA_SHUTTER_S_1D15 = 0X1B;
    /**
     * 1D12P5 is 0X1C, that is 28.
     */
    public static final byte CAMREA_SHUTTER_S_1D12P5 = 0X1C;
    public static final byte CAMREA_SHUTTER_S_1D10 = 0X1D;
    public static final byte CAMREA_SHUTTER_S_1D8 = 0X1E;
    public static final byte CAMREA_SHUTTER_S_1D6P25 = 0X1F;
    public static final byte CAMREA_SHUTTER_S_1D5 = 0X20;
    public static final byte CAMREA_SHUTTER_S_1D4 = 0X21;
    public static final byte CAMREA_SHUTTER_S_1D3 = 0X22;
    public static final byte CAMREA_SHUTTER_S_1D2P5 = 0X23;
    public static final byte CAMREA_SHUTTER_S_1D2 = 0X24;
    public static final byte CAMREA_SHUTTER_S_1D1P67 = 0X25;
    public static final byte CAMREA_SHUTTER_S_1D1P25 = 0X26;
    /**
     * CAMREA_SHUTTER_S_1 is 0X27, that is 39. The codes after it keep rising by one to 0X39.
     */
    public static final byte CAMREA_SHUTTER_S_1 = 0X27;
    public static final byte CAMREA_SHUTTER_S_1P3 = 0X28;
    public static final byte CAMREA_SHUTTER_S_1P6 = 0X29;
    public static final byte CAMREA_SHUTTER_S_2 = 0X2A;
    public static final byte CAMREA_SHUTTER_S_2P5 = 0X2B;
    public static final byte CAMREA_SHUTTER_S_3 = 0X2C;
    public static final byte CAMREA_SHUTTER_S_3P2 = 0X2D;
    /**
     * CAMREA_SHUTTER_S_4 is 0X2E, that is 46.
     */
    public static final byte CAMREA_SHUTTER_S_4 = 0X2E;
    public static final byte CAMREA_SHUTTER_S_5 = 0X2F;
    public static final byte CAMREA_SHUTTER_S_6 = 0X30;
    public static final byte CAMREA_SHUTTER_S_7 = 0X31;
    public static final byte CAMREA_SHUTTER_S_8 = 0X32;
    public static final byte CAMREA_SHUTTER_S_9 = 0X33;
    public static final byte CAMREA_SHUTTER_S_10 = 0X34;
    /**
     * CAMREA_SHUTTER_S_13 is 0X35, that is 53.
     */
    public static final byte CAMREA_SHUTTER_S_13 = 0X35;
    public static final byte CAMREA_SHUTTER_S_15 = 0X36;
    public static final byte CAMREA_SHUTTER_S_20 = 0X37;
    public static final byte CAMREA_SHUTTER_S_25 = 0X38;
    /**
     * 0X39 is 57, the highest shutter code, well under the byte limit of 127. No shutter constant
     * takes 0X3A or higher.
     */
    public static final byte CAMREA_SHUTTER_S_30 = 0X39;

    //imageformat

    /**
     * 全部拍摄模式下的照片分辨率为4000*3000
     */
    public static final byte CAMERA_TAKEPHOTO_DPI_4000_3000 = 0X1;


    /**
     * 3840_2160 is 0 and 4000_3000 is 1 for photo size, so the lower code here is not the larger
     * size.
     */
    public static final byte CAMERA_TAKEPHOTO_DPI_3840_2160 = 0X0;


    //iso 对焦反馈
    /**
     * 对焦成功
     */
    public static final byte CAMERA_FOCUSING_DEBUG_SINGLESUCESS = 0X00;

    /**
     * 默认 对焦失败
     */
    public static final byte CAMERA_FOCUSING_DEBUG_FAILED = (byte) 0XFF;

    /**
     * 多帧对焦成功
     */
    public static final byte CAMERA_FOCUSING_DEBUG_MULIT_SUCESS = 0X01;

    /**
     * 多帧对焦失败
     */
    public static final byte CAMERA_FOCUSING_DEBUG_MULIT_FAILED = (byte) 0XFE;

    /**
     * 对焦没有返回或者其他错误
     */
    public static final byte CAMERA_FOCUSING_DEBUG_MISS = (byte) 0XFD;


    //图片的分辨率
    public static final byte CAMERA_RESULUTION_0 = 0X0;

    /**
     * The photo resolution codes are bare indices from 0 to 5 and the names carry no size. Their
     * meaning comes from the device, not from anything in this class.
     */
    public static final byte CAMERA_RESULUTION_1 = 0X1;

    /**
     * CAMERA_RESULUTION_2 is 2, like each entry in this group, whose code equals its suffix.
     */
    public static final byte CAMERA_RESULUTION_2 = 0X2;

    /**
     * CAMERA_RESULUTION_3 is 3.
     */
    public static final byte CAMERA_RESULUTION_3 = 0X3;

    /**
     * CAMERA_RESULUTION_4 is 4.
     */
    public static final byte CAMERA_RESULUTION_4 = 0X4;

    /**
     * CAMERA_RESULUTION_5 is 5, the last of the six indices.
     */
    public static final byte CAMERA_RESULUTION_5 = 0X5;


    //网络单播

    //网络单播 夜景
    public static final byte CAMERA_TAKEPHOTO_MODE_NIGHT_SCENE = 0x0;

    //网络单播 黄昏
    public static final byte CAMERA_TAKEPHOTO_MODE_DUSK = 0x1;

    //网络单播 高清连拍
    public static final byte CAMERA_TAKEPHOTO_ = 0x2;

    //网络单播 培训模式
    public static final byte CAMERA_TAKEPHOTO_TRAINING_ROOM = 0x3;


    /*存储颜色空间*/
    public static final byte CAMERA_PAL_MODE = 0X01;

    /**
     * FILM is 2 here, as in the FILM constant at the top.
     */
    public static final byte CAMERA_PAL_FILM = 0X02;

    /**
     * NTSC is 0 here, as in the NTSC constant at the top. The three values in this group repeat
     * that earlier set under new names.
     */
    public static final byte CAMERA_PAL_NTSC = 0X00;

    //曝光锁定 未开启
    public static final byte CAMERA_AELOCK_CLOSE = 0X00;

    //曝光锁定 已开启
    public static final byte CAMERA_AELOCK_OPEN = 0X01;

    //智能降噪 未开启
    public static final byte SMART_CLOSE = 0X00;
    //智能降噪 开启
    public static final byte SMART_OPEN = 0X01;


    /**********************************************************************************************************/
    /*防抖*/
    /**
     * 防抖模式_自锁(低速抖动)
     */
    public static final byte CAMERA_GIMBAL_CONTROL_MODE_AUTO = 0x0;

    /**
     * 防抖模式_力矩(高速抖动)
     */
    public static final byte CAMERA_GIMBAL_CONTROL_MODE_MANUAL = 0x1;

    /**********************************************************************************************************/

    /*云台发送的数据*/
    //待机
    public static final byte CAMERA_ROTATE_0 = 0X0;
    //正反转动
    public static final byte CAMERA_ROTATE_90 = 0X1;
    //180转动
    public static final byte CAMERA_ROTATE_180 = 0X2;
    //360转动
    public static final byte CAMERA_ROTATE_360 = 0X3;
    //禁止转动
    public static final byte CAMERA_ROTATE_SHADOW = 0X4;

    /**
     * The SHADOW variants continue after CAMERA_ROTATE_SHADOW at 4: 90 is 5, 180 is 6 and 270 is
     * 7. The plain rotate codes above are 0 to 3.
     */
    public static final byte CAMERA_ROTATE_90_SHADOW = 0X5;

    /**
     * 180_SHADOW is 6, while the non-shadow CAMERA_ROTATE_180 is 2, so the two are four codes
     * apart.
     */
    public static final byte CAMERA_ROTATE_180_SHADOW = 0X6;

    /**
     * 270_SHADOW is 7, the highest rotate code. No non-shadow constant for 270 appears in this
     * group.
     */
    public static final byte CAMERA_ROTATE_270_SHADOW = 0X7;


    /**
     * This is a single constant with value 1 and no sibling codes in this class.
     */
    public static final byte CAMERA_FOCUS_SPEED_TIME = 0X1;

    //测光 点测光
    public static final byte CAMERA_METERING_POINT = 0X1;

    //测光 全局测光
    public static final byte CAMERA_METERING_GOBAL = 0X00;

    /**********************************************************************************************************/
    /**
     * 格式化 快速格式化
     */
    public static final byte CAMERA_FORMATETYPE_FAST = 0X00;

    /**
     * 格式化 慢速格式化
     */
    public static final byte CAMERA_FORMATETYPE_SLOW = 0X01;

    /**********************************************************************************************************/

    /**
     * 视频预览流分辨率 720P
     */
    public static final byte STREAM_RESOLUTION_720P = 0x00;

    /**
     * 视频预览流分辨率 1080p
     */
    public static final byte STREAM_RESOLUTION_1080P = 0x01;

    /**
     * 视频预览流分辨率 1024*576*30fps 25fps
     */
    public static final byte CAMERA_PREVIEW_DPI_1024_576_30_25 = 0X00;

    /**
     * 视频预览流分辨率 1024*576*60fps 50fps
     */
    public static final byte CAMERA_PREVIEW_DPI_1024_576_60_50 = 0X01;

    /**
     * 视频预览流分辨率 1280*720*30fps 25fps
     */
    public static final byte CAMERA_PREVIEW_DPI_1280_720_30_25 = 0X02;

    /**
     * 视频预览流分辨率 1280*720*60fps 50fps
     */
    public static final byte CAMERA_PREVIEW_DPI_1280_720_60_50 = 0X03;

    /**
     * 视频预览流分辨率 1920*1080*30fps 25fps
     */
    public static final byte CAMERA_PREVIEW_DPI_1920_1080_30_25 = 0X04;

    /**
     * ABSOLUTE is 0, and no other focus control code appears in this class.
     */
    public static final byte CAMERA_FOCUS_CONTROL_ABSOLUTE = 0X00;

    /**
     * 存储格式 DCF 自动创建
     */
    public static final byte CAMERA_DCFCREATE_AUTO = 0X00;

    /**
     * 存储格式 DCF 手动创建
     */
    public static final byte CAMERA_DCFCREATE_MANUAL = 0X01;

    /**********************************************************************************************************/
    /*初始化会话*/
    //初始化会话 获取文件图片
    public static final byte CAMERA_QUERY_TUMBNAIL = 0X00;

    //普通录制
    public static final byte CAMERA_SUB_WORK_RECORD_VIDEO = 0X00;

    //循环录制
    public static final byte CAMERA_SUB_WORK_CYCLE_VIDEO = 0X01;

    //延时摄影
    public static final byte CAMERA_SUB_WORK_LAPSE_SHOT = 0X01;

    //延时录像
    public static final byte CAMERA_SUB_WORK_FLEXIBLE_VIDEO = 0X02;

    //同拍
    public static final byte CAMERA_SUB_WORK_RECORD_AND_SHOT = 0X03;

    //慢速录制
    public static final byte CAMERA_SUB_WORK_SLOW_ACTION_RECORD = 0X04;

    //循环录制10分钟
    public static final byte CAMERA_CYCLE_RECORD_TIME_10_MIN = 0X02;

    //循环录制25分钟
    public static final byte CAMERA_CYCLE_RECORD_TIME_25_MIN = 0X03;

    //循环录制2分钟
    public static final byte CAMERA_CYCLE_RECORD_TIME_2_MIN = 0X00;

    //循环录制5分钟
    public static final byte CAMERA_CYCLE_RECORD_TIME_5_MIN = 0X01;

    //延时摄影时间
    //时间 30秒
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_30S = 0X0;
    //时间 1分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_1_MIN = 0X1;
    //时间 2分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_2_MIN = 0X2;
    //时间 3分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_3_MIN = 0X3;
    //时间 5分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_5_MIN = 0X4;
    //时间 8分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_8_MIN = 0X5;
    //时间 10分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_10_MIN = 0X6;
    //时间 20分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_20_MIN = 0X7;
    //时间 30分钟
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_30_MIN = 0X8;
    //时间 1小时
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_1_HORUS = 0X9;
    //时间 2小时
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_2_HORUS = 0XA;
    //时间 5小时
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_5_HORUS = 0XB;
    //时间 无限制
    public static final byte CAMERA_LAPSE_CONTINUE_TIME_NO_LIMIT = 0XC;

    //延时摄影
    //时间 0.5秒
    public static final byte CAMERA_LAPSE_PERIOD_0_5S = 0X0;
    //时间 1秒
    public static final byte CAMERA_LAPSE_PERIOD_1S = 0X1;
    //时间 2秒
    public static final byte CAMERA_LAPSE_PERIOD_2S = 0X2;
    //时间 3秒
    public static final byte CAMERA_LAPSE_PERIOD_3S = 0X3;
    //时间 5秒
    public static final byte CAMERA_LAPSE_PERIOD_5S = 0X4;
    //时间 8秒
    public static final byte CAMERA_LAPSE_PERIOD_8S = 0X5;
    //时间 10秒
    public static final byte CAMERA_LAPSE_PERIOD_10S = 0X6;
    //时间 20秒
    public static final byte CAMERA_LAPSE_PERIOD_20S = 0X7;
    //时间 30秒
    public static final byte CAMERA_LAPSE_PERIOD_30S = 0X8;
    //时间 1分钟
    public static final byte CAMERA_LAPSE_PERIOD_1_MIN = 0X9;
    //时间 2分钟
    public static final byte CAMERA_LAPSE_PERIOD_2_MIN = 0XA;
    //时间 3分钟
    public static final byte CAMERA_LAPSE_PERIOD_3_MIN = 0XB;

    //自由录像
    //时间 30秒
    public static final byte CAMERA_FLEIBE_RECORD_TIME_30S = 0X0;
    //时间 1分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_1MIN = 0X1;
    //时间 2分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_2MIN = 0X2;
    //时间 3分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_3MIN = 0X3;
    //时间 5分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_5MIN = 0X4;
    //时间 8分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_8MIN = 0X5;
    //时间 10分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_10MIN = 0X6;
    //时间 20分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_20MIN = 0X7;

    //时间 30分钟
    public static final byte CAMERA_FLEIBE_RECORD_TIME_30MIN = 0X8;
    //时间 1小时
    public static final byte CAMERA_FLEIBE_RECORD_TIME_1_HOURS = 0X9;
    //时间 2小时
    public static final byte CAMERA_FLEIBE_RECORD_TIME_2_HOURS = 0XA;
    //时间 5小时
    public static final byte CAMERA_FLEIBE_RECORD_TIME_5_HOURS = 0XB;
    //时间 无限制
    public static final byte CAMERA_FLEIBE_RECORD_TIME_NO_LIMIT = 0XC;


    //自由录像间隔
    //时间 0.5秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_0_5S = 0X0;
    //时间 1秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_1S = 0X1;
    //时间 2秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_2S = 0X2;
    //时间 3秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_3S = 0X3;
    //时间 5秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_5S = 0X4;
    //时间 8秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_8S = 0X5;
    //时间 10秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_10S = 0X6;
    //时间 20秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_20S = 0X7;
    //时间 30秒
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_30S = 0X8;
    //时间 1分钟
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_1MIN = 0X9;
    //时间 2分钟
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_2MIN = 0XA;
    //时间 5分钟
    public static final byte CAMERA_FLEXIBE_RECORD_PERIOD_5MIN = 0XB;

}

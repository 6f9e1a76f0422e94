/*
 * Keeps one shared, lazily created object holding the latest camera event values: a main event, a
 * reason, an error code, a continuous-shot count and a photo count, all ints that start at 0.
 * Callers get it through obtain() and read or overwrite the fields with plain getters and setters,
 * which do no range checks. The static constants are the event, SD state and storage error codes
 * defined alongside them, and the class itself never compares against them.
 */
package com.pelbero.obsbot.biz.command;

import com.pelbero.obsbot.utils.CheckNotNull;

public  class CameraEventManager {

    private int eventMain;
    private int eventReason;
    private int eventErrorCode;
    private int continueShotCount;

    /**
     * Single instance returned by obtain(); it stays null until the first call.
     */
    private static CameraEventManager mCameraEventManager;

    public static final  int EVEN_PHOTO = 0;
    public static final  int EVEN_VIDEO = 1;



    /**
     * SD卡相关的状态信息
     *
     */
    public static final int EVENT_SD                = 0x0002;

    public static final int SD_DEV_OUT              = 0x0000;
    public static final int SD_START_INIT           = 0x0001;
    public static final int SD_INIT_DONE            = 0x0002;
    public static final int SD_START_FORMAT         = 0x0003;
    public static final int SD_FORMAT_DONE          = 0x0004;
    public static final int SD_START_REPAIR         = 0x0005;
    public static final int SD_START_REPAIR_DONE    = 0x0006;
    public static final int SD_DEV_FULL             = 0x0007;
    public static final int SD_ERROR                = 0x0008;
    /**
     * The storage error codes below reuse 0-7, the same numbers as SD_DEV_OUT through SD_DEV_FULL,
     * so an int alone does not say which set it belongs to.
     */
    public static final int SD_WARNING              = 0x0009;

    /* block数据结构有误 */
    public static final int REMO_PDT_STORAGE_ERR_FRAGMENT_SEVERELY      = 0;
    /* cluster链条结构错误 */
    public static final int REMO_PDT_STORAGE_ERR_CLUSTER_ERROR          = 1;
    /* 文件系统检查有误 */
    public static final int REMO_PDT_STORAGE_ERR_FS_CHECK_ERROR         = 2;
    /* 文件系统速度不足,只提醒用户更换适配的sd卡即可,不影响SD卡的录制,请参考ffmpeg的log */
    public static final int REMO_PDT_STORAGE_ERR_LOW_SPEED_DEV          = 3;
    /* 创建挂载文件系统失败 */
    public static final int REMO_PDT_STORAGE_ERR_MOUNT_FAILED           = 4;
    /* 理解sd卡有问题,建议格式化sd卡,比如sd卡是硬盘 */
    public static final int REMO_PDT_STORAGE_ERR_MACHINE_ERROR          = 5;
    /* Sd卡不支持的文件系统,建议格式化 */
    public static final int REMO_PDT_STORAGE_ERR_FSTYPE_UNSUPPORT       = 6;
    /* 文件系统修复失败,建议格式化,0xfe ~ 0xff 的sd卡 */
    public static final int REMO_PDT_STORAGE_ERR_FSTYPE_REPAIR_FAILED   = 7;

    /**
     * Private, so outside code has to go through obtain().
     */
    private CameraEventManager(){

    }


    public static  CameraEventManager obtain(){
        // Creates the instance only when CheckNotNull reports the field as null; later calls
        // return that same object, so every caller shares its state.
        if(CheckNotNull.isNull(mCameraEventManager)){
            mCameraEventManager = new CameraEventManager();
        }


        return mCameraEventManager;
    }

    public int getEventMain() {
        return eventMain;
    }

    public void setEventMain(int eventMain) {
        this.eventMain = eventMain;
    }

    public int getEventReason() {
        return eventReason;
    }

    public void setEventReason(int eventReason) {
        this.eventReason = eventReason;
    }

    public int getEventErrorCode() {
        return eventErrorCode;
    }

    public void setEventErrorCode(int eventErrorCode) {
        this.eventErrorCode = eventErrorCode;
    }

    public int getContinueShotCount() {
        return continueShotCount;
    }

    public void setContinueShotCount(int continueShotCount) {
        this.continueShotCount = continueShotCount;
    }


    private int takePhotoCount;

    public int getTakePhotoCount() {
        return takePhotoCount;
    }

    public void setTakePhotoCount(int takePhotoCount) {
        this.takePhotoCount = takePhotoCount;
    }



    public @interface EVENEMUN{

    }



}

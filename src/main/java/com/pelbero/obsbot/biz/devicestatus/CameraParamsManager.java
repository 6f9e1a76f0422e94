/*
 * Holds the app's in-memory copy of camera settings in one process-wide instance reached through
 * obtain(). Most settings come as a pair: a current byte value and a byte array of the values the
 * device supports, each with a getter and a setter that store what is passed. A few setters do
 * more. Two store the argument minus one, the SSID setter posts a WiFiParamsEvent through
 * EventsUtils, and the connect-mode setter also saves a boolean through SPStoreManager. Nothing
 * here talks to the device; callers fill the fields and read them back.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class CameraParamsManager {
    /**
     * The single shared instance, created lazily by obtain(). It is volatile so that a thread
     * seeing a non-null reference also sees the constructor's finished writes.
     */
    private static volatile CameraParamsManager mCameraParamsManager;

    /**
     * Private so that obtain() is the only way to get an instance.
     */
    private CameraParamsManager() {
    }

    /**
     * Double-checked locking. The unlocked first check skips the lock once the instance exists.
     * The second check, inside the class lock, stops two threads that both saw null from each
     * creating one. Every call after creation returns the same object.
     */
    public static CameraParamsManager obtain() {
        if (CheckNotNull.isNull(mCameraParamsManager)) {
            synchronized (CameraParamsManager.class) {
                if (CheckNotNull.isNull(mCameraParamsManager)) {
                    mCameraParamsManager = new CameraParamsManager();
                }
            }
        }
        return mCameraParamsManager;
    }

    /*******************************************
     * 白平衡
     ******************************************/
    //当前的还平衡白值
    private byte currentWhiteBalance = -1;
    //支持的白平衡的值的范围
    private byte[] supportWhiteBalanceRange;

    /**
     * Returns -1 until setCurrentWhiteBalance stores a value. Like the other current-value fields
     * initialised to -1 here, nothing in this class checks for that marker.
     */
    public byte getCurrentWhiteBalance() {
        return currentWhiteBalance;
    }

    public void setCurrentWhiteBalance(byte currentWhiteBalance) {
        this.currentWhiteBalance = currentWhiteBalance;
    }

    /**
     * Returns the exact array reference the setter stored, or null before any set. The array is
     * not copied, so a change a caller makes to it is seen by every later reader.
     */
    public byte[] getSupportWhiteBalanceRange() {
        return supportWhiteBalanceRange;
    }

    public void setSupportWhiteBalanceRange(byte[] supportWhiteBalanceRange) {
        this.supportWhiteBalanceRange = supportWhiteBalanceRange;
    }


    /******************************************
     * 当前画面的锐度画面字段列表值
     *****************************************/
    private byte currentAcutity = -1;
    /**
     * Supported sharpness values; null until setSupportAcutityRange is called.
     */
    private byte[] supportAcutityRange;

    public byte getCurrentAcutity() {
        return currentAcutity;
    }

    public void setCurrentAcutity(byte currentAcutity) {
        this.currentAcutity = currentAcutity;
    }

    public byte[] getSupportAcutityRange() {
        return supportAcutityRange;
    }

    public void setSupportAcutityRange(byte[] supportAcutityRange) {
        this.supportAcutityRange = supportAcutityRange;
    }


    /******************************************
     * 当前的画面的清晰度设置
     *****************************************/
    private byte currentBlink = -1;
    //支持的清晰度的范围列表值
    private byte[] supportBlinkRange;

    /**
     * Starts at -1 like the white-balance and sharpness values, and changes only through the
     * setter below.
     */
    public byte getCurrentBlink() {
        return currentBlink;
    }

    public void setCurrentBlink(byte currentBlink) {
        this.currentBlink = currentBlink;
    }

    public byte[] getSupportBlinkRange() {
        return supportBlinkRange;
    }

    public void setSupportBlinkRange(byte[] supportBlinkRange) {
        this.supportBlinkRange = supportBlinkRange;
    }


    //当前曝光（自动手动）
    private byte currentExposure = -1;
    //当前自动曝光选项值，p这个值对应的是shutter
    private byte[] supportExposurePRange;
    //当前手动曝光选项值 ，s这个对应的是ISO
    private byte[] supportExposureSRange;
    //曝光的值如果对其他的影响
    private byte selectExposureP = 0;
    /**
     * Both selected exposure values start at 0 rather than -1, so a read before any set looks the
     * same as a stored 0.
     */
    private byte selectExposureS = 0;

    public byte[] getSupportExposurePRange() {
        return supportExposurePRange;
    }

    /**
     * Stored independently of selectExposureP and currentExposure; nothing here checks that a
     * selected value appears in this array.
     */
    public void setSupportExposurePRange(byte[] supportExposurePRange) {
        this.supportExposurePRange = supportExposurePRange;
    }

    public byte[] getSupportExposureSRange() {
        return supportExposureSRange;
    }

    public void setSupportExposureSRange(byte[] supportExposureSRange) {
        this.supportExposureSRange = supportExposureSRange;
    }

    public byte getCurrentExposure() {
        return currentExposure;
    }

    public void setCurrentExposure(byte currentExposure) {
        this.currentExposure = currentExposure;
    }

    private byte currentMIsoValue = -1;//iso额当前值

    public byte getCurrentMIsoValue() {
        return currentMIsoValue;
    }

    /**
     * 保存的值为传入值减1
     */

    public void setCurrentMIsoValue(byte currentMIsoValue) {
        // Stores the argument minus one: passing 3 stores 2, and passing 0 stores -1, the same as
        // the untouched default. The byte cast wraps at the edge, so -128 becomes 127.
        // getCurrentMIsoValue returns the adjusted value, not the argument.
        this.currentMIsoValue = (byte) (currentMIsoValue - 1);
    }

    private byte currentHDR = -1;//当前的HDR的值

    public byte getCurrentHDR() {
        return currentHDR;
    }

    public void setCurrentHDR(byte currentHDR) {
        this.currentHDR = currentHDR;
    }

    //---AE LOCK

    private byte currentAELOCK = -1;

    public byte getCurrentAELOCK() {
        return currentAELOCK;
    }

    public void setCurrentAELOCK(byte currentAELOCK) {
        this.currentAELOCK = currentAELOCK;
    }


    //慢动作

    private byte currentSlowRecord = -1;

    public byte getCurrentSlowRecord() {
        return currentSlowRecord;
    }

    public void setCurrentSlowRecord(byte currentSlowRecord) {
        this.currentSlowRecord = currentSlowRecord;
    }

    private byte[] supportSlowRecordRange;

    public byte[] getSupportSlowRecordRange() {
        return supportSlowRecordRange;
    }

    public void setSupportSlowRecordRange(byte[] supportSlowRecordRange) {
        this.supportSlowRecordRange = supportSlowRecordRange;
    }

    //连拍连拍张数
    //当前的连拍张数
    private byte currentBurstNumber;

    /**
     * This field has no initializer, so it reads 0 until set, unlike the -1 defaults above. The
     * same holds for currentTimerIntercal.
     */
    public byte getCurrentBurstNumber() {
        return currentBurstNumber;
    }

    public void setCurrentBurstNumber(byte currentBurstNumber) {
        this.currentBurstNumber = currentBurstNumber;
    }

    //支持的连拍的范围
    private byte[] supportBurstRange;

    public byte[] getSupportBurstRange() {
        return supportBurstRange;
    }

    public void setSupportBurstRange(byte[] supportBurstRange) {
        this.supportBurstRange = supportBurstRange;
    }


    //延时摄影时间
    private byte currentTimerIntercal;

    public byte getCurrentTimerIntercal() {
        return currentTimerIntercal;
    }

    public void setCurrentTimerIntercal(byte currentTimerIntercal) {
        this.currentTimerIntercal = currentTimerIntercal;
    }

    //延时摄影时间范围
    private byte[] supportTimerIntercalRange;

    public byte[] getSupportTimerIntercalRange() {
        return supportTimerIntercalRange;
    }

    public void setSupportTimerIntercalRange(byte[] supportTimerIntercalRange) {
        this.supportTimerIntercalRange = supportTimerIntercalRange;
    }


    /**
     * Stays null until setWifiSSID runs, so getWifiSSID can return null.
     */
    private String wifiSSID;

    /**
     * Null until setWifiPassWord runs.
     */
    private String wifiPassWord;

    public byte getSelectExposureP() {
        return selectExposureP;
    }

    public void setSelectExposureP(byte selectExposureP) {
        this.selectExposureP = selectExposureP;
    }

    public byte getSelectExposureS() {
        return selectExposureS;
    }

    public void setSelectExposureS(byte selectExposureS) {
        this.selectExposureS = selectExposureS;
    }

    /******************************************
     * Photo 拍照的图片的Format类型
     *****************************************/
    private byte currentPhotoFormatType = -1;
    //photo的照片格式类型的支持的列表信息
    private byte[] supportPhotoFormTypeRange;

    public byte getCurrentPhotoFormatType() {
        return currentPhotoFormatType;
    }

    public void setCurrentPhotoFormatType(byte currentPhotoFormatType) {
        this.currentPhotoFormatType = currentPhotoFormatType;
    }

    public byte[] getSupportPhotoFormTypeRange() {
        return supportPhotoFormTypeRange;
    }

    public void setSupportPhotoFormTypeRange(byte[] supportPhotoFormTypeRange) {
        this.supportPhotoFormTypeRange = supportPhotoFormTypeRange;
    }

    /*********************************************
     * 拍照的质量
     ********************************************/
    private byte currentPhotoQuality = -1;
    private byte[] supportPhotoQualityRange;

    public byte getCurrentPhotoQuality() {
        return currentPhotoQuality;
    }

    public void setCurrentPhotoQuality(byte currentPhotoQuality) {
        this.currentPhotoQuality = currentPhotoQuality;
    }

    public byte[] getSupportPhotoQualityRange() {
        return supportPhotoQualityRange;
    }

    public void setSupportPhotoQualityRange(byte[] supportPhotoQualityRange) {
        this.supportPhotoQualityRange = supportPhotoQualityRange;
    }

    //变焦模式
    private byte currentZoomFoucesMode = -1;
    private byte[] supportZoomFocesModeRange;

    public byte getCurrentZoomFoucesMode() {
        return currentZoomFoucesMode;
    }

    public void setCurrentZoomFoucesMode(byte currentZoomFoucesMode) {
        this.currentZoomFoucesMode = currentZoomFoucesMode;
    }

    public byte[] getSupportZoomFocesModeRange() {
        return supportZoomFocesModeRange;
    }

    public void setSupportZoomFocesModeRange(byte[] supportZoomFocesModeRange) {
        this.supportZoomFocesModeRange = supportZoomFocesModeRange;
    }

    //当前的视频录制的清晰度
    private byte currentVideoRecordDpi = -1;
    //当前的视频支持的清晰度范围
    private byte[] supportVideoRecordDpiRange;

    public byte getCurrentVideoRecordDpi() {
        return currentVideoRecordDpi;
    }

    public void setCurrentVideoRecordDpi(byte currentVideoRecordDpi) {
        this.currentVideoRecordDpi = currentVideoRecordDpi;
    }

    public byte[] getSupportVideoRecordDpiRange() {
        return supportVideoRecordDpiRange;
    }

    public void setSupportVideoRecordDpiRange(byte[] supportVideoRecordDpiRange) {
        this.supportVideoRecordDpiRange = supportVideoRecordDpiRange;
    }

    //相机的工作模式
    private byte currentCameraWorkMode = -1;
    private byte[] supportCameraWorkModeRange;

    public byte getCurrentCameraWorkMode() {
        return currentCameraWorkMode;
    }

    public void setCurrentCameraWorkMode(byte currentCameraWorkMode) {
        this.currentCameraWorkMode = currentCameraWorkMode;
    }

    public byte[] getSupportCameraWorkModeRange() {
        return supportCameraWorkModeRange;
    }

    public void setSupportCameraWorkModeRange(byte[] supportCameraWorkModeRange) {
        this.supportCameraWorkModeRange = supportCameraWorkModeRange;
    }

    //循环录制的时间
    private byte currentRecycleRecordTime = -1;
    private byte[] supportRecycleRecordTimeRange;

    public byte getCurrentRecycleRecordTime() {
        return currentRecycleRecordTime;
    }

    public void setCurrentRecycleRecordTime(byte currentRecycleRecordTime) {
        this.currentRecycleRecordTime = currentRecycleRecordTime;
    }

    public byte[] getSupportRecycleRecordTimeRange() {
        return supportRecycleRecordTimeRange;
    }

    public void setSupportRecycleRecordTimeRange(byte[] supportRecycleRecordTimeRange) {
        this.supportRecycleRecordTimeRange = supportRecycleRecordTimeRange;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        // Calls equals on the argument, so a null SSID throws NullPointerException before anything
        // is stored or any event is sent. A stored null is replaced, because a non-null string
        // never equals null.
        if (!wifiSSID.equals(this.wifiSSID)) {
            this.wifiSSID = wifiSSID;
        }
        // Sent on every successful call, even when the SSID is unchanged, so one WiFiParamsEvent
        // goes out per set.
        EventsUtils.sendNormalEvent(new WiFiParamsEvent());
    }

    public String getWifiPassWord() {
        return wifiPassWord;
    }

    public void setWifiPassWord(String wifiPassWord) {
        // Unlike setWifiSSID, this accepts null and sends no event.
        this.wifiPassWord = wifiPassWord;
    }


    /**
     * The int Wi-Fi fields default to 0 and are stored without any range check.
     */
    private int wifiChannel;

    public int getWifiChannel() {
        return wifiChannel;
    }

    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }


    private int wifiBand;

    public int getWifiBand() {
        return wifiBand;
    }

    public void setWifiBand(int wifiBand) {
        this.wifiBand = wifiBand;
    }

    /**
     * Null until setCountry is called; the stored array is the caller's own reference.
     */
    private byte country[];

    public byte[] getCountry() {
        return country;
    }

    public void setCountry(byte[] country) {
        this.country = country;
    }

    private byte shutterRangeM[];

    public byte[] getShutterRangeM() {
        return shutterRangeM;
    }

    public void setShutterRangeM(byte[] shutterRangeM) {
        this.shutterRangeM = shutterRangeM;
    }

    private byte shutterRangeS[];

    public byte[] getShutterRangeS() {
        return shutterRangeS;
    }

    public void setShutterRangeS(byte[] shutterRangeS) {
        this.shutterRangeS = shutterRangeS;
    }

    /**
     * Starts at 0, but setSelectShutterM stores the argument minus one. After any set, the value
     * is one below what was passed.
     */
    private byte selectShutterM = 0;

    public byte getSelectShutterM() {
        return selectShutterM;
    }

    //保存的值为传入值减1
    public void setSelectShutterM(byte selectShutterM) {
        // Stores the argument minus one: passing 5 stores 4, and passing 0 stores -1.
        // setSelectShutterS below stores its argument unchanged, so the two shutter selections map
        // their inputs differently.
        this.selectShutterM = (byte) (selectShutterM - 1);
    }

    private byte selectShutterS = 0;

    public byte getSelectShutterS() {
        return selectShutterS;
    }

    public void setSelectShutterS(byte selectShutterS) {
        this.selectShutterS = selectShutterS;
    }

    /**
     * Kept separate from supportExposureSRange; each array is set through its own setter.
     */
    private byte[] supportMISORange;

    public byte[] getSupportMISORange() {
        return supportMISORange;
    }

    public void setSupportMISORange(byte[] supportMISORange) {
        this.supportMISORange = supportMISORange;
    }

    /**
     * From here on, each byte field has no initializer and reads 0 until its setter runs.
     */
    private byte warnTone;

    public byte getWarnTone() {
        return warnTone;
    }

    public void setWarnTone(byte warnTone) {
        this.warnTone = warnTone;
    }


    private byte currentEncoding;

    public byte getCurrentEncoding() {
        return currentEncoding;
    }

    public void setCurrentEncoding(byte currentEncoding) {
        this.currentEncoding = currentEncoding;
    }

    /**
     * Null until set; the getter hands back the stored reference.
     */
    private byte supportCameraEncodingRange[];

    public byte[] getSupportCameraEncodingRange() {
        return supportCameraEncodingRange;
    }

    public void setSupportCameraEncodingRange(byte[] supportCameraEncodingRange) {
        this.supportCameraEncodingRange = supportCameraEncodingRange;
    }

    private byte smartAE;

    public byte getSmartAE() {
        return smartAE;
    }

    public void setSmartAE(byte smartAE) {
        this.smartAE = smartAE;
    }

    private byte streamResolution;

    public byte getStreamResolution() {
        return streamResolution;
    }

    public void setStreamResolution(byte streamResolution) {
        this.streamResolution = streamResolution;
    }

    /**
     * Defaults to 0 in memory, but the saved flag is written only when setCurrentConnectMode is
     * called.
     */
    private byte currentConnectMode;

    public byte getCurrentConnectMode() {
        return currentConnectMode;
    }

    public void setCurrentConnectMode(byte currentConnectMode) {
        // The field is assigned first, so the check below reads the new mode.
        this.currentConnectMode = currentConnectMode;
        // Mode 0 saves true under Local_WiFi_Connect_Type and every other mode saves false. The
        // flag is rewritten on each call, even when the mode has not changed.
        if (this.currentConnectMode == 0) {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
        } else {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
        }
    }

    private byte usbMode;

    public byte getUsbMode() {
        return usbMode;
    }

    /**
     * A plain store with no range check, like the remaining setters.
     */
    public void setUsbMode(byte usbMode) {
        this.usbMode = usbMode;
    }

    private byte delayTime;

    public byte getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(byte delayTime) {
        this.delayTime = delayTime;
    }


    /**
     * Reads 0 until setLogVideoState runs. No code in this class reads or changes it otherwise.
     */
    private byte logVideoState;

    public byte getLogVideoState() {
        return logVideoState;
    }

    public void setLogVideoState(byte logVideoState) {
        this.logVideoState = logVideoState;
    }
}

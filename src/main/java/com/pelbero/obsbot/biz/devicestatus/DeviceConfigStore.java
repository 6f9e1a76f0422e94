/*
 * Caches camera settings and the lists of allowed values the device reports, in one shared
 * instance. Values come in through the setters and most getters return them unchanged. The
 * exceptions: the manual ISO and manual shutter indexes are stored one lower, the Wi-Fi work mode
 * is also saved to shared preferences, and the log video state and SSID setters post events.
 * Several byte settings start at -1, so a value never reported can be told from one reported as 0.
 * Range arrays stay null until reported and are kept as the very arrays passed in.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.events.OLogStateEvent;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class DeviceConfigStore {

    private static volatile DeviceConfigStore instance;
    private byte smartAe;
    private byte previewResolution;
    /**
     * Allowed-value arrays for the settings. Each one is null until its setter runs.
     */
    private byte[] programEvRange;
    private byte[] sharpnessRange;
    private byte[] shutterPriorityEvRange;
    private byte[] manualIsoRange;
    private byte[] focusModeRange;
    private byte[] whiteBalanceRange;
    private byte[] shutterRange;
    private byte wifiWorkMode;
    private byte logVideoState;
    private byte encodeMode;
    private String password;
    private String ssid;
    private byte warningTone;
    private int wifiChannel;
    private int wifiBand;
    private byte usbMode;
    private byte delayTime;
    private byte whiteBalance;
    private byte recordResolution;
    private byte photoFormat;
    private byte photoQuality;
    private byte loopPeriod;
    private byte aeLock;
    private byte slowMotion;
    private byte hdr;
    private byte manualIsoIndex;
    private byte palNtscMode;
    private byte exposureMode;
    private byte antiFlicker;
    private byte sharpness;
    private byte[] countryCode;
    private byte focusMode = -1;
    /**
     * focusMode starts at -1 like the constructor's fields. The two EV values start at 0, so an
     * unreported EV reads the same as a reported 0.
     */
    private byte programEv = 0;
    private byte shutterPriorityEv = 0;
    private byte manualShutterIndex;
    private byte shutterIndex;
    private byte[] manualShutterRange;
    private byte burstCount;
    private byte[] timerIntervalRange;
    private byte[] antiFlickerRange;
    private byte[] burstCountRange;
    private byte timerInterval;

    private DeviceConfigStore() {
        // These start at -1 so a field never reported differs from one reported as 0. Fields not
        // set here start at 0, except focusMode, which is -1 in its declaration.
        this.recordResolution = -1;
        this.palNtscMode = -1;
        this.loopPeriod = -1;
        this.whiteBalance = -1;
        this.sharpness = -1;
        this.antiFlicker = -1;
        this.exposureMode = -1;
        this.manualIsoIndex = -1;
        this.hdr = -1;
        this.aeLock = -1;
        this.slowMotion = -1;
        this.photoFormat = -1;
        this.photoQuality = -1;
    }

    public static DeviceConfigStore getInstance() {
        // Double-checked creation on the volatile field, so every caller shares one store.
        if (CheckNotNull.isNull(DeviceConfigStore.instance)) {
            synchronized (DeviceConfigStore.class) {
                if (CheckNotNull.isNull(DeviceConfigStore.instance)) {
                    DeviceConfigStore.instance = new DeviceConfigStore();
                }
            }
        }
        return DeviceConfigStore.instance;
    }

    public byte[] getShutterRange() {
        return shutterRange;
    }

    public byte getSmartAe() {
        return smartAe;
    }

    public byte getPreviewResolution() {
        return previewResolution;
    }

    public void setReservedHeader(byte[] reservedHeader) {
    }

    public byte[] getSharpnessRange() {
        return sharpnessRange;
    }

    public void setReservedBlock(byte[] reservedBlock) {
    }

    public byte[] getAntiFlickerRange() {
        return antiFlickerRange;
    }

    public byte[] getBurstCountRange() {
        return burstCountRange;
    }

    public byte[] getProgramEvRange() {
        return programEvRange;
    }

    public byte[] getShutterPriorityEvRange() {
        return shutterPriorityEvRange;
    }

    public byte[] getManualIsoRange() {
        return manualIsoRange;
    }

    public byte[] getTimerIntervalRange() {
        return timerIntervalRange;
    }

    public byte[] getWhiteBalanceRange() {
        return whiteBalanceRange;
    }

    public byte[] getFocusModeRange() {
        return focusModeRange;
    }

    public byte getUsbMode() {
        return usbMode;
    }

    public byte getWarningTone() {
        return warningTone;
    }

    public int getWifiBand() {
        return wifiBand;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isLogVideoOn() {
        // True only for state 1. The initial 0 and any other value read as off.
        return this.logVideoState == 1;
    }


    /**
     * Keeps the caller's array itself, so getCountryCode and getCountryCodeBytes return that same
     * array.
     */
    public void setCountryCode(byte[] countryCode) {
        this.countryCode = countryCode;
    }

    public void setAeLock(byte aeLock) {
        this.aeLock = aeLock;
    }

    public void setSharpness(byte sharpness) {
        this.sharpness = sharpness;
    }

    public void setAntiFlicker(byte antiFlicker) {
        this.antiFlicker = antiFlicker;
    }

    public void setBurstCount(byte burstCount) {
        this.burstCount = burstCount;
    }

    public void setPalNtscMode(byte palNtscMode) {
        this.palNtscMode = palNtscMode;
    }

    public void setWifiWorkMode(byte wifiWorkMode) {
        this.wifiWorkMode = wifiWorkMode;
        // Each call writes the preference, true only for mode 0, so the stored flag follows the
        // latest report even when the mode did not change.
        if (wifiWorkMode == 0) {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
        } else {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
        }
    }

    public byte getPalNtscMode() {
        return palNtscMode;
    }

    public void setEncodeMode(byte encodeMode) {
        this.encodeMode = encodeMode;
    }

    public void setExposureMode(byte exposureMode) {
        this.exposureMode = exposureMode;
    }

    public void setHdr(byte hdr) {
        this.hdr = hdr;
    }

    public void setManualIsoIndex(byte manualIsoIndex) {
        // Stores one less than the reported index, so 4 becomes 3. A report of 0 becomes -1, the
        // same as the unset value, and -128 wraps to 127 through the byte cast.
        this.manualIsoIndex = (byte) (manualIsoIndex - 1);
    }

    public void setPhotoFormat(byte photoFormat) {
        this.photoFormat = photoFormat;
    }

    public void setPhotoQuality(byte photoQuality) {
        this.photoQuality = photoQuality;
    }

    public void setLoopPeriod(byte loopPeriod) {
        this.loopPeriod = loopPeriod;
    }

    public void setSlowMotion(byte slowMotion) {
        this.slowMotion = slowMotion;
    }

    public void setTimerInterval(byte timerInterval) {
        this.timerInterval = timerInterval;
    }


    public void setReservedPayload(byte[] reservedPayload) {

    }

    public void setRecordResolution(byte recordResolution) {
        this.recordResolution = recordResolution;
    }

    public void setWhiteBalance(byte whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public void setFocusMode(byte focusMode) {
        this.focusMode = focusMode;
    }

    public void setDelayTime(byte delayTime) {
        this.delayTime = delayTime;
    }

    public void setLogVideoState(byte logVideoState) {
        // Posts OLogStateEvent only on a change, with true for state 1. A first report of 0
        // matches the initial 0 and posts nothing.
        if (this.logVideoState != logVideoState) {
            this.logVideoState = logVideoState;
            EventsUtils.sendNormalEvent(new OLogStateEvent(logVideoState == 1));
        }
    }

    public void setProgramEv(byte programEv) {
        this.programEv = programEv;
    }

    public void setShutterPriorityEv(byte shutterPriorityEv) {
        this.shutterPriorityEv = shutterPriorityEv;
    }


    public void setManualShutterIndex(byte manualShutterIndex) {
        // Same one-lower shift as setManualIsoIndex, e.g. 3 becomes 2.
        this.manualShutterIndex = (byte) (manualShutterIndex - 1);
    }

    public void setShutterIndex(byte shutterIndex) {
        this.shutterIndex = shutterIndex;
    }

    public void setManualShutterRange(byte[] manualShutterRange) {
        // Like every range setter here, it stores the reference it is given, not a copy, so later
        // writes to that array by the caller show through getManualShutterRange.
        this.manualShutterRange = manualShutterRange;
    }

    public void setShutterRange(byte[] shutterRange) {
        this.shutterRange = shutterRange;
    }

    public void setSmartAe(byte smartAe) {
        this.smartAe = smartAe;
    }

    public void setPreviewResolution(byte previewResolution) {
        this.previewResolution = previewResolution;
    }

    public void setProgramEvRange(byte[] programEvRange) {
        this.programEvRange = programEvRange;
    }

    public void setSharpnessRange(byte[] sharpnessRange) {
        this.sharpnessRange = sharpnessRange;
    }

    public void setShutterPriorityEvRange(byte[] shutterPriorityEvRange) {
        this.shutterPriorityEvRange = shutterPriorityEvRange;
    }

    public void setAntiFlickerRange(byte[] antiFlickerRange) {
        this.antiFlickerRange = antiFlickerRange;
    }

    public void setManualIsoRange(byte[] manualIsoRange) {
        this.manualIsoRange = manualIsoRange;
    }

    public void setBurstCountRange(byte[] burstCountRange) {
        this.burstCountRange = burstCountRange;
    }

    public void setTimerIntervalRange(byte[] timerIntervalRange) {
        this.timerIntervalRange = timerIntervalRange;
    }

    public void setWhiteBalanceRange(byte[] whiteBalanceRange) {
        this.whiteBalanceRange = whiteBalanceRange;
    }

    public void setFocusModeRange(byte[] focusModeRange) {
        this.focusModeRange = focusModeRange;
    }

    public void setUsbMode(byte usbMode) {
        this.usbMode = usbMode;
    }

    public void setWarningTone(byte warningTone) {
        this.warningTone = warningTone;
    }

    public void setWifiBand(int wifiBand) {
        this.wifiBand = wifiBand;
    }

    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }

    public void setPassword(String password) {
        // Stores the value without posting an event. WiFiParamsEvent comes only from setSsid.
        this.password = password;
    }

    public void setSsid(String ssid) {
        // equals is called on the argument, so a null SSID throws NullPointerException before
        // anything is stored or posted.
        if (!ssid.equals(this.ssid)) {
            this.ssid = ssid;
        }
        // Posts on every call, whether or not the SSID changed.
        EventsUtils.sendNormalEvent(new WiFiParamsEvent());
    }

    public void setReservedExtension(byte[] reservedExtension) {
    }

    public void setReservedTrailer(byte[] reservedTrailer) {
    }

    public void setReservedPadding(byte[] reservedPadding) {
    }

    public void setReservedOptions(byte[] reservedOptions) {
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    public byte getAeLock() {
        return aeLock;
    }

    public byte getSharpness() {
        return sharpness;
    }

    public byte getAntiFlicker() {
        return antiFlicker;
    }

    public byte getBurstCount() {
        return burstCount;
    }

    public byte getSlowMotion() {
        return slowMotion;
    }

    public byte getWifiWorkMode() {
        return wifiWorkMode;
    }

    public byte getEncodeMode() {
        return encodeMode;
    }

    public byte getExposureMode() {
        return exposureMode;
    }

    public byte getHdr() {
        return hdr;
    }

    public byte getManualIsoIndex() {
        // Returns the shifted value, not the index the device sent, so adding 1 gives back the
        // reported index.
        return manualIsoIndex;
    }

    public byte getPhotoFormat() {
        return photoFormat;
    }

    public byte getPhotoQuality() {
        return photoQuality;
    }

    public byte getLoopPeriod() {
        return loopPeriod;
    }

    public byte getTimerInterval() {
        return timerInterval;
    }

    public byte getRecordResolution() {
        return recordResolution;
    }

    public byte getWhiteBalance() {
        return whiteBalance;
    }

    public byte getFocusMode() {
        return focusMode;
    }

    public byte getDelayTime() {
        return delayTime;
    }

    public byte getLogVideoState() {
        return logVideoState;
    }

    public byte getProgramEv() {
        return programEv;
    }

    public byte getShutterPriorityEv() {
        return shutterPriorityEv;
    }

    public byte getManualShutterIndex() {
        // Also one lower than the reported index, as setManualShutterIndex shifts it the same way.
        return manualShutterIndex;
    }

    public byte getShutterIndex() {
        return shutterIndex;
    }

    public byte[] getManualShutterRange() {
        return manualShutterRange;
    }


    // Values the settings screens read, stored by the query replies in CameraCommandListeners.
    private byte[] loopPeriodRange;
    private byte[] palNtscModeRange;
    private byte channelLength;
    private byte[] photoFormatRange;
    private byte[] photoQualityRange;
    private byte[] slowMotionRange;
    private byte[] recordResolutionRange;
    private byte[] encodeModeRange;
    private byte continuousShotValue;
    private byte featureValue;
    private byte lockValue;
    private byte burstShotValue;

    public void setLoopPeriodRange(byte[] loopPeriodRange) {
        this.loopPeriodRange = loopPeriodRange;
    }

    public byte[] getLoopPeriodRange() {
        return loopPeriodRange;
    }

    public void setPalNtscModeRange(byte[] palNtscModeRange) {
        this.palNtscModeRange = palNtscModeRange;
    }

    public byte[] getPalNtscModeRange() {
        return palNtscModeRange;
    }

    public void setChannelLength(byte channelLength) {
        this.channelLength = channelLength;
    }

    public byte getChannelLength() {
        return channelLength;
    }

    public void setPhotoFormatRange(byte[] photoFormatRange) {
        this.photoFormatRange = photoFormatRange;
    }

    public byte[] getPhotoFormatRange() {
        return photoFormatRange;
    }

    public void setPhotoQualityRange(byte[] photoQualityRange) {
        this.photoQualityRange = photoQualityRange;
    }

    public byte[] getPhotoQualityRange() {
        return photoQualityRange;
    }

    public void setSlowMotionRange(byte[] slowMotionRange) {
        this.slowMotionRange = slowMotionRange;
    }

    public byte[] getSlowMotionRange() {
        return slowMotionRange;
    }

    public void setRecordResolutionRange(byte[] recordResolutionRange) {
        this.recordResolutionRange = recordResolutionRange;
    }

    public byte[] getRecordResolutionRange() {
        return recordResolutionRange;
    }

    public void setEncodeModeRange(byte[] encodeModeRange) {
        this.encodeModeRange = encodeModeRange;
    }

    public byte[] getEncodeModeRange() {
        return encodeModeRange;
    }

    public void setContinuousShotValue(byte continuousShotValue) {
        this.continuousShotValue = continuousShotValue;
    }

    public byte getContinuousShotValue() {
        return continuousShotValue;
    }

    public void setFeatureValue(byte featureValue) {
        this.featureValue = featureValue;
    }

    public byte getFeatureValue() {
        return featureValue;
    }

    public void setLockValue(byte lockValue) {
        this.lockValue = lockValue;
    }

    public byte getLockValue() {
        return lockValue;
    }

    public void setBurstShotValue(byte burstShotValue) {
        this.burstShotValue = burstShotValue;
    }

    public byte getBurstShotValue() {
        return burstShotValue;
    }

    // The Wi-Fi reply (1/0/0x151) is stored as ssid, password, wifiChannel, wifiBand and
    // countryCode; these are its names on the settings screens.

    public String getWifiSsid() {
        // getWifiSsid and getDeviceSsid both read the one ssid field, so they always agree.
        return getSsid();
    }

    public String getDeviceSsid() {
        return getSsid();
    }

    public String getWifiPassword() {
        return getPassword();
    }

    public byte[] getCountryCodeBytes() {
        return getCountryCode();
    }

    /**
     * The connection mode (1/0/0x152), stored as wifiWorkMode: 1 the camera's own AP (its band can
     * be changed), 0 joined to a router (live streaming).
     */
    public byte getDeviceType() {
        return getWifiWorkMode();
    }

    /**
     * Delay-shot seconds (1/0/0x11), stored as delayTime.
     */
    public byte getDelayShotMode() {
        return getDelayTime();
    }

    /**
     * Shutter (S) range (1/2/0x69), stored as shutterRange; the selected index is shutterIndex.
     */
    public byte[] getShutterPriorityOptions() {
        return getShutterRange();
    }
}

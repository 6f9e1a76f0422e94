package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.events.OLogStateEvent;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

/**
 * Process-wide store of device network and camera settings as last reported. Array setters keep
 * the array passed in, so later changes the caller makes to it show through here.
 */
public class DeviceConfigStore {

    private static volatile DeviceConfigStore instance;
    private byte channel;
    private byte subChannel;
    private byte[] serialNumber;
    private byte[] uid;
    private byte[] hardwareId;
    private byte[] extraData;
    private byte[] sessionKey;
    private byte[] deviceKey;
    private byte[] cloudKey;
    private byte localConnect;
    private byte wifiState;
    private byte networkType;
    private String password;
    private String ssid;
    private byte wifiMode;
    private int port;
    private int timeout;
    private byte encryption;
    private byte authType;
    private byte apMode;
    private byte lightMode;
    private byte zoomLevel;
    private byte filterLevel;
    private byte recordLevel;
    private byte exposureLevel;
    private byte focusMode;
    private byte gpsState;
    private byte screenIndex;
    private byte audioMode;
    private byte pairState;
    private byte signalLevel;
    private byte protocolVersion;
    private byte[] lastPacket;
    private byte autoMode = -1;
    private byte retryCount = 0;
    private byte errorCount = 0;
    private byte modeIndex;
    private byte statusFlag;
    private byte[] sensorData;
    private byte stateFlag;
    private byte[] profile;
    private byte[] token;
    private byte[] thumbnail;
    private byte sleepState;

    private DeviceConfigStore() {
        // These start at -1 so a field never reported differs from one reported as 0. Fields not
        // set here start at 0, except autoMode, which is -1 in its declaration.
        this.lightMode = -1;
        this.audioMode = -1;
        this.recordLevel = -1;
        this.apMode = -1;
        this.protocolVersion = -1;
        this.signalLevel = -1;
        this.pairState = -1;
        this.screenIndex = -1;
        this.gpsState = -1;
        this.exposureLevel = -1;
        this.focusMode = -1;
        this.zoomLevel = -1;
        this.filterLevel = -1;
    }

    /**
     * Double-checked lazy creation; every caller shares one instance.
     */
    public static DeviceConfigStore getInstance() {
        if (CheckNotNull.isNull(DeviceConfigStore.instance)) {
            synchronized (DeviceConfigStore.class) {
                if (CheckNotNull.isNull(DeviceConfigStore.instance)) {
                    DeviceConfigStore.instance = new DeviceConfigStore();
                }
            }
        }
        return DeviceConfigStore.instance;
    }

    public byte[] getCloudKey() {
        return cloudKey;
    }

    public byte getChannel() {
        return channel;
    }

    public byte getSubChannel() {
        return subChannel;
    }

    /**
     * Accepts and discards the value; the other reserved setters behave the same.
     */
    public void setReservedHeader(byte[] reservedHeader) {
    }

    public byte[] getUid() {
        return uid;
    }

    public void setReservedBlock(byte[] reservedBlock) {
    }

    public byte[] getToken() {
        return token;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public byte[] getSerialNumber() {
        return serialNumber;
    }

    public byte[] getHardwareId() {
        return hardwareId;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public byte[] getProfile() {
        return profile;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public byte getEncryption() {
        return encryption;
    }

    public byte getWifiMode() {
        return wifiMode;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Only a state of exactly 1 counts as connected, so the initial 0 does not.
     */
    public boolean isWifiConnected() {
        return this.wifiState == 1;
    }


    public void setLastPacket(byte[] lastPacket) {
        this.lastPacket = lastPacket;
    }

    public void setExposureLevel(byte exposureLevel) {
        this.exposureLevel = exposureLevel;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSignalLevel(byte signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setStateFlag(byte stateFlag) {
        this.stateFlag = stateFlag;
    }

    public void setAudioMode(byte audioMode) {
        this.audioMode = audioMode;
    }

    public void setLocalConnect(byte localConnect) {
        this.localConnect = localConnect;
        // A value of 0 saves true under Local_WiFi_Connect_Type, and any other value saves false.
        // The flag is written on every call.
        if (localConnect == 0) {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
        } else {
            SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
        }
    }

    public byte getAudioMode() {
        return audioMode;
    }

    public void setNetworkType(byte networkType) {
        this.networkType = networkType;
    }

    public void setPairState(byte pairState) {
        this.pairState = pairState;
    }

    public void setGpsState(byte gpsState) {
        this.gpsState = gpsState;
    }

    public void setScreenIndex(byte screenIndex) {
        // The index is stored one lower: 1 becomes 0, 0 becomes -1, and -128 wraps to 127 through
        // the byte cast.
        this.screenIndex = (byte) (screenIndex - 1);
    }

    public void setZoomLevel(byte zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setFilterLevel(byte filterLevel) {
        this.filterLevel = filterLevel;
    }

    public void setRecordLevel(byte recordLevel) {
        this.recordLevel = recordLevel;
    }

    public void setFocusMode(byte focusMode) {
        this.focusMode = focusMode;
    }

    public void setSleepState(byte sleepState) {
        this.sleepState = sleepState;
    }


    public void setReservedPayload(byte[] reservedPayload) {

    }

    public void setLightMode(byte lightMode) {
        this.lightMode = lightMode;
    }

    public void setApMode(byte apMode) {
        this.apMode = apMode;
    }

    public void setAutoMode(byte autoMode) {
        this.autoMode = autoMode;
    }

    public void setAuthType(byte authType) {
        this.authType = authType;
    }

    public void setWifiState(byte wifiState) {
        // Posts only on change, and the event only says whether the new state is 1. Because the
        // field starts at 0, a first report of 0 posts nothing.
        if (this.wifiState != wifiState) {
            this.wifiState = wifiState;
            EventsUtils.sendNormalEvent(new OLogStateEvent(wifiState == 1));
        }
    }

    public void setRetryCount(byte retryCount) {
        this.retryCount = retryCount;
    }

    public void setErrorCount(byte errorCount) {
        this.errorCount = errorCount;
    }


    public void setModeIndex(byte modeIndex) {
        // Same one-lower shift as setScreenIndex, e.g. 3 becomes 2.
        this.modeIndex = (byte) (modeIndex - 1);
    }

    public void setStatusFlag(byte statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setSensorData(byte[] sensorData) {
        this.sensorData = sensorData;
    }

    public void setCloudKey(byte[] cloudKey) {
        this.cloudKey = cloudKey;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setSubChannel(byte subChannel) {
        this.subChannel = subChannel;
    }

    public void setSerialNumber(byte[] serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public void setHardwareId(byte[] hardwareId) {
        this.hardwareId = hardwareId;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setProfile(byte[] profile) {
        this.profile = profile;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setEncryption(byte encryption) {
        this.encryption = encryption;
    }

    public void setWifiMode(byte wifiMode) {
        this.wifiMode = wifiMode;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        // ssid must not be null, since equals is called on it. The event is posted on every call,
        // even when the SSID is unchanged.
        if (!ssid.equals(this.ssid)) {
            this.ssid = ssid;
        }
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

    public byte[] getLastPacket() {
        return lastPacket;
    }

    public byte getExposureLevel() {
        return exposureLevel;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public byte getSignalLevel() {
        return signalLevel;
    }

    public byte getStateFlag() {
        return stateFlag;
    }

    public byte getFocusMode() {
        return focusMode;
    }

    public byte getLocalConnect() {
        return localConnect;
    }

    public byte getNetworkType() {
        return networkType;
    }

    public byte getPairState() {
        return pairState;
    }

    public byte getGpsState() {
        return gpsState;
    }

    public byte getScreenIndex() {
        return screenIndex;
    }

    public byte getZoomLevel() {
        return zoomLevel;
    }

    public byte getFilterLevel() {
        return filterLevel;
    }

    public byte getRecordLevel() {
        return recordLevel;
    }

    public byte getSleepState() {
        return sleepState;
    }

    public byte getLightMode() {
        return lightMode;
    }

    public byte getApMode() {
        return apMode;
    }

    public byte getAutoMode() {
        return autoMode;
    }

    public byte getAuthType() {
        return authType;
    }

    public byte getWifiState() {
        return wifiState;
    }

    public byte getRetryCount() {
        return retryCount;
    }

    public byte getErrorCount() {
        return errorCount;
    }

    public byte getModeIndex() {
        return modeIndex;
    }

    public byte getStatusFlag() {
        return statusFlag;
    }

    public byte[] getSensorData() {
        return sensorData;
    }


    // Values the settings screens read, stored by the query replies in CameraCommandListeners.
    private byte[] recordLevelRange;
    private byte[] audioModeRange;
    private byte channelLength;
    private byte[] channelLengthRange;
    private byte[] filterLevelRange;
    private byte[] focusModeRange;
    private byte[] lightModeRange;
    private byte[] networkTypeRange;
    private byte continuousShotValue;
    private byte featureValue;
    private byte lockValue;
    private byte burstShotValue;

    public void setRecordLevelRange(byte[] recordLevelRange) {
        this.recordLevelRange = recordLevelRange;
    }

    public byte[] getRecordLevelRange() {
        return recordLevelRange;
    }

    public void setAudioModeRange(byte[] audioModeRange) {
        this.audioModeRange = audioModeRange;
    }

    public byte[] getAudioModeRange() {
        return audioModeRange;
    }

    public void setChannelLength(byte channelLength) {
        this.channelLength = channelLength;
    }

    public byte getChannelLength() {
        return channelLength;
    }

    public void setChannelLengthRange(byte[] channelLengthRange) {
        this.channelLengthRange = channelLengthRange;
    }

    public byte[] getChannelLengthRange() {
        return channelLengthRange;
    }

    public void setFilterLevelRange(byte[] filterLevelRange) {
        this.filterLevelRange = filterLevelRange;
    }

    public byte[] getFilterLevelRange() {
        return filterLevelRange;
    }

    public void setFocusModeRange(byte[] focusModeRange) {
        this.focusModeRange = focusModeRange;
    }

    public byte[] getFocusModeRange() {
        return focusModeRange;
    }

    public void setLightModeRange(byte[] lightModeRange) {
        this.lightModeRange = lightModeRange;
    }

    public byte[] getLightModeRange() {
        return lightModeRange;
    }

    public void setNetworkTypeRange(byte[] networkTypeRange) {
        this.networkTypeRange = networkTypeRange;
    }

    public byte[] getNetworkTypeRange() {
        return networkTypeRange;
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

    // The Wi-Fi reply (1/0/0x151) is stored as ssid, password, port (channel), timeout (band)
    // and lastPacket (country code); these are its names on the settings screens.

    public String getWifiSsid() {
        return getSsid();
    }

    public String getDeviceSsid() {
        return getSsid();
    }

    public String getWifiPassword() {
        return getPassword();
    }

    public int getWifiBand() {
        return getTimeout();
    }

    public byte[] getCountryCodeBytes() {
        return getLastPacket();
    }

    /**
     * The connection mode (1/0/0x152), stored as localConnect: 1 the camera's own AP (its band can
     * be changed), 0 joined to a router (live streaming).
     */
    public byte getDeviceType() {
        return getLocalConnect();
    }

    /**
     * Delay-shot seconds (1/0/0x11), stored as authType.
     */
    public byte getDelayShotMode() {
        return getAuthType();
    }

    /**
     * Shutter (S) range (1/2/0x69), stored as cloudKey; the selected index is statusFlag.
     */
    public byte[] getShutterPriorityOptions() {
        return getCloudKey();
    }
}

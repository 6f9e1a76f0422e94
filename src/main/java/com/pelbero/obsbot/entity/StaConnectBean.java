package com.pelbero.obsbot.entity;

/**
 * A camera found on the home network (STA mode): its Wi-Fi name, address and MAC, and whether the
 * user picked it in the list.
 */
public class StaConnectBean {
    private String deviceSSID;
    private String deviceIp;
    private String deviceMac;
    private boolean isSelect;

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * The same camera (name and address) reported twice is one entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StaConnectBean)) {
            return false;
        }
        StaConnectBean other = (StaConnectBean) o;
        return java.util.Objects.equals(deviceSSID, other.deviceSSID) && java.util.Objects.equals(deviceIp, other.deviceIp);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(deviceSSID, deviceIp);
    }
}

/*
 * Serializable option entry holding an itemName, a selected flag and a one-byte sendValue, with
 * obtain building a filled instance in one call.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class CameraSettingBean implements Serializable {
    private static final long serialVersionUID = 5143183756865722995L;
    private String itemName;
    private boolean isSelect;
    /**
     * A byte holds -128 to 127, so a wider int must be cast by the caller, and toString prints the
     * value as a signed decimal.
     */
    private byte sendValue;

    /**
     * Creates a new instance on every call and fills it through the three setters. Nothing is
     * cached, so two calls with the same arguments give distinct objects.
     */
    public static CameraSettingBean obtain(String itemName, boolean isSelect, byte sendValue) {
        CameraSettingBean cameraSettingBean = new CameraSettingBean();
        cameraSettingBean.setItemName(itemName);
        cameraSettingBean.setSelect(isSelect);
        cameraSettingBean.setSendValue(sendValue);
        return cameraSettingBean;
    }

    public String getItemName() {
        return itemName;
    }

    public byte getSendValue() {
        return sendValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSendValue(byte sendValue) {
        this.sendValue = sendValue;
    }

    @Override
    public String toString() {
        return "CameraSettingBean{" +
                "itemName='" + itemName + '\'' +
                ", isSelect=" + isSelect +
                ", sendValue=" + sendValue +
                '}';
    }
}

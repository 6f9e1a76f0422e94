/*
 * Holds a setting row as an item name, a content value string, a NormalSetType and an isShowNarrow
 * flag, built by obtain or the setters. It is Serializable with a fixed serialVersionUID, so a
 * serialized copy keeps matching while that id is left unchanged. toString quotes both strings and
 * prints the type and the flag.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.enumtype.NormalSetType;

import java.io.Serializable;

public class WifiSettingBean implements Serializable {

    private static final long serialVersionUID = 3147748673002378777L;

    private String itemName;
    private String contentValue;
    private NormalSetType normalSetType;
    /**
     * The accessors for this field follow the is/set pattern as isShowNarrow and setShowNarrow,
     * and the field defaults to false.
     */
    private boolean isShowNarrow;

    /**
     * Sets all four fields in one call through the setters. No argument is checked, so nulls are
     * stored as given.
     */
    public static WifiSettingBean obtain(String itemName,String contentValue, NormalSetType normalSetType,boolean isShowNarrow){
        WifiSettingBean wifiSettingBean = new WifiSettingBean();
        wifiSettingBean.setItemName(itemName);
        wifiSettingBean.setContentValue(contentValue);
        wifiSettingBean.setNormalSetType(normalSetType);
        wifiSettingBean.setShowNarrow(isShowNarrow);

        return wifiSettingBean;
    }


    public String getContentValue() {
        return contentValue;
    }

    public String getItemName() {
        return itemName;
    }

    public NormalSetType getNormalSetType() {
        return normalSetType;
    }

    public boolean isShowNarrow() {
        return isShowNarrow;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setNormalSetType(NormalSetType normalSetType) {
        this.normalSetType = normalSetType;
    }

    public void setShowNarrow(boolean showNarrow) {
        isShowNarrow = showNarrow;
    }

    @Override
    public String toString() {
        return "WifiSettingBean{" +
                "itemName='" + itemName + '\'' +
                ", contentValue='" + contentValue + '\'' +
                ", normalSetType=" + normalSetType +
                ", isShowNarrow=" + isShowNarrow +
                '}';
    }
}

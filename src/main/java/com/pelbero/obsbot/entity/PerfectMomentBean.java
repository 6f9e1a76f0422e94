/*
 * Pairs a display item name with a SettingConfigData.SettingType value, built through obtain or
 * the setters. It is Serializable, so it can be passed whole where Java serialization is used, and
 * toString quotes itemName and prints the type's own string.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;

import java.io.Serializable;

public class PerfectMomentBean implements Serializable {

    private static final long serialVersionUID = -8181613742977873306L;

    private String itemName;
    private SettingConfigData.SettingType settingType;

    /**
     * Builds a new instance through the no-arg constructor and the two setters. Neither argument
     * is checked, so either may be null.
     */
    public static PerfectMomentBean obtain(String itemName, SettingConfigData.SettingType settingType){
        PerfectMomentBean perfectMomentBean = new PerfectMomentBean();

        perfectMomentBean.setItemName(itemName);
        perfectMomentBean.setSettingType(settingType);

        return  perfectMomentBean;

    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public SettingConfigData.SettingType getSettingType() {
        return settingType;
    }

    public void setSettingType(SettingConfigData.SettingType settingType) {
        this.settingType = settingType;
    }

    @Override
    public String toString() {
        return "PerfectMomentBean{" +
                "itemName='" + itemName + '\'' +
                ", settingType=" + settingType +
                '}';
    }
}

/*
 * Pairs a label with its value text and a category code for one battery info row.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

/**
 * One row of the battery info page; categoryType is a BatteryInfoType code.
 */
public class BatteryInfoBean implements Serializable {

    private String itemName;
    private String contentValue;
    private int categoryType;

    /**
     * Sets all three fields at once; categoryType has no setter, so this factory is the only way
     * to give it a value.
     */
    public static BatteryInfoBean createBattertInfo(String itemName, String contentValue, int categoryType) {
        BatteryInfoBean batteryInfoBean = new BatteryInfoBean();
        batteryInfoBean.itemName = itemName;
        batteryInfoBean.contentValue = contentValue;
        batteryInfoBean.categoryType = categoryType;
        return batteryInfoBean;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }
}

/*
 * Holds one setting entry: an item name, a byte sendValue, a VideoSettingType, and three flags,
 * isCategory, isShowSwitch and isSlect, each false until set. There is no toString override or
 * factory, so every field is filled through the setters.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.enumtype.VideoSettingType;

public class VideoSettingModel {

    private String itemName;
    /**
     * This is a signed Java byte, so values above 127 cannot be stored directly. A caller passing
     * 200 must cast it as (byte) 200, which reads back as -56.
     */
    private byte sendValue;
    private boolean isCategory;
    private boolean isShowSwitch;//是否显示switch
    private boolean isSlect;//是否选择
    private VideoSettingType mVideoSettingType;//设置类型

    public String getItemName() {
        return itemName;
    }

    public byte getSendValue() {
        return sendValue;
    }

    public VideoSettingType getmVideoSettingType() {
        return mVideoSettingType;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public boolean isShowSwitch() {
        return isShowSwitch;
    }

    public boolean isSlect() {
        return isSlect;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSendValue(byte sendValue) {
        this.sendValue = sendValue;
    }

    public void setShowSwitch(boolean showSwitch) {
        isShowSwitch = showSwitch;
    }

    public void setSlect(boolean slect) {
        isSlect = slect;
    }

    public void setmVideoSettingType(VideoSettingType mVideoSettingType) {
        this.mVideoSettingType = mVideoSettingType;
    }

}

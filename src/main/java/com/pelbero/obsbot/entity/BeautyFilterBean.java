/*
 * Mutable state for one beauty or filter item. It holds a display name, type, selected item and
 * drawable, selection flags, the original beauty and filter levels, current whitening, reddening
 * and strength values, and a video effect package id with its intensity. The four-argument
 * constructor sets only the display part and leaves every other field at its Java default, while
 * the fourteen-argument constructor sets all fields at once. No setter checks or clamps a value.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.DrawableRes;

public class BeautyFilterBean {

    private String name;
    private String type;
    private String selectItem;
    private boolean selectFlag;
    @DrawableRes
    private int imageResource;

    private boolean isSelectFilter;
    private boolean isSelectBeauty;
    private int levelBeauty;//原始美白磨皮等级
    private int levelFilter;//原始滤镜等级

    /**
     * These three current values are floats, kept apart from the int original levels in
     * levelBeauty and levelFilter, and no code here links the two.
     */
    private float currrentWhitening;
    private float currrentReddening;
    private float currrentStrength;

    private boolean isSetVideoFx;
    private String fxPackgeId;
    private float filterIntensity;


    public float getCurrrentReddening() {
        return currrentReddening;
    }

    public float getCurrrentStrength() {
        return currrentStrength;
    }

    public float getCurrrentWhitening() {
        return currrentWhitening;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public String getFxPackgeId() {
        return fxPackgeId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getLevelBeauty() {
        return levelBeauty;
    }

    public int getLevelFilter() {
        return levelFilter;
    }

    public String getName() {
        return name;
    }

    /**
     * getSelectFlag and isSelectFlag both read the same selectFlag field, so either accessor gives
     * the same value.
     */
    public boolean getSelectFlag() {
        return selectFlag;
    }

    public String getSelectItem() {
        return selectItem;
    }

    public String getType() {
        return type;
    }

    public boolean isSelectBeauty() {
        return isSelectBeauty;
    }

    public boolean isSelectFilter() {
        return isSelectFilter;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public boolean isSetVideoFx() {
        return isSetVideoFx;
    }

    public void setCurrrentReddening(float currrentReddening) {
        this.currrentReddening = currrentReddening;
    }

    public void setCurrrentStrength(float currrentStrength) {
        this.currrentStrength = currrentStrength;
    }

    public void setCurrrentWhitening(float currrentWhitening) {
        this.currrentWhitening = currrentWhitening;
    }

    public void setFilterIntensity(float filterIntensity) {
        this.filterIntensity = filterIntensity;
    }

    public void setFxPackgeId(String fxPackgeId) {
        this.fxPackgeId = fxPackgeId;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setLevelBeauty(int levelBeauty) {
        this.levelBeauty = levelBeauty;
    }

    public void setLevelFilter(int levelFilter) {
        this.levelFilter = levelFilter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectBeauty(boolean selectBeauty) {
        isSelectBeauty = selectBeauty;
    }

    public void setSelectFilter(boolean selectFilter) {
        isSelectFilter = selectFilter;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public void setSetVideoFx(boolean setVideoFx) {
        isSetVideoFx = setVideoFx;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves both selection flags false, both levels 0, the three current values and
     * filterIntensity at 0f, isSetVideoFx false and fxPackgeId null.
     */
    public BeautyFilterBean(String name, String type, String selectItem, @DrawableRes int imageResource) {
        this.name = name;
        this.type = type;
        this.selectItem = selectItem;
        this.imageResource = imageResource;
    }

    /**
     * Arguments are positional and several share a type. levelFilter comes before levelBeauty, and
     * the float trio runs whitening, reddening, strength, so swapped arguments of the same type
     * compile without warning and land in the other field.
     */
    public BeautyFilterBean(String name, String type, String selectItem, @DrawableRes int imageResource, boolean isSelectFilter, boolean isSelectBeauty, int levelFilter, int levelBeauty, float currrentWhitening, float currrentReddening, float currrentStrength, boolean isSetVideoFx, String fxPackgeId, float filterIntensity) {
        this.name = name;
        this.type = type;
        this.selectItem = selectItem;
        this.imageResource = imageResource;
        this.isSelectFilter = isSelectFilter;
        this.isSelectBeauty = isSelectBeauty;
        this.levelBeauty = levelBeauty;
        this.levelFilter = levelFilter;
        this.currrentReddening = currrentReddening;
        this.currrentStrength = currrentStrength;
        this.currrentWhitening = currrentWhitening;
        this.isSetVideoFx = isSetVideoFx;
        this.fxPackgeId = fxPackgeId;
        this.filterIntensity = filterIntensity;
    }

    /**
     * Leaves every field at its default, with name, type, selectItem and fxPackgeId null and
     * imageResource 0.
     */
    public BeautyFilterBean() {
    }
}

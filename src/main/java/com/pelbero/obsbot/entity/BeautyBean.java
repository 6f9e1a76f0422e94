/*
 * Serializable holder for one beauty or filter choice. It carries the beauty and filter levels,
 * the strength, whitening and reddening amounts, an effect package id and filter intensity, a
 * drawable and a string resource id for display, and three selection flags. The accessors read and
 * write the fields directly with no checks, and toString prints every field. A standalone main
 * builds a fastjson object using some of the same property names and prints its JSON text.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BeautyBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible class changes, as long as
     * this value stays the same.
     */
    private static final long serialVersionUID = 217932109980174128L;
    private int levelBeauty;//美颜等级
    private int levelFilter;//滤镜等级
    private float currrentStrength;
    private float currrentWhitening;
    private float currrentReddening;
    private String fxPackgeId;
    /**
     * Marks the field as holding a drawable resource id, which lets Android lint check the values
     * assigned to it.
     */
    @DrawableRes
    private int drawRes;
    private boolean isSelectBeauty;
    private boolean isSelectFilter;
    private boolean isSetVideoFx;
    private float filterIntensity;
    /**
     * Marks the field as holding a string resource id, likewise for lint.
     */
    @StringRes
    private int textRes;

    public int getLevelBeauty() {
        return levelBeauty;
    }

    public void setLevelBeauty(int levelBeauty) {
        this.levelBeauty = levelBeauty;
    }

    public int getLevelFilter() {
        return levelFilter;
    }

    public void setLevelFilter(int levelFilter) {
        this.levelFilter = levelFilter;
    }

    public float getCurrrentStrength() {
        return currrentStrength;
    }

    public void setCurrrentStrength(float currrentStrength) {
        this.currrentStrength = currrentStrength;
    }

    public float getCurrrentWhitening() {
        return currrentWhitening;
    }

    public void setCurrrentWhitening(float currrentWhitening) {
        this.currrentWhitening = currrentWhitening;
    }

    public float getCurrrentReddening() {
        return currrentReddening;
    }

    public void setCurrrentReddening(float currrentReddening) {
        this.currrentReddening = currrentReddening;
    }

    public String getFxPackgeId() {
        return fxPackgeId;
    }

    public void setFxPackgeId(String fxPackgeId) {
        this.fxPackgeId = fxPackgeId;
    }

    public int getDrawRes() {
        return drawRes;
    }

    public void setDrawRes(int drawRes) {
        this.drawRes = drawRes;
    }

    public boolean isSelectBeauty() {
        return isSelectBeauty;
    }

    public void setSelectBeauty(boolean selectBeauty) {
        isSelectBeauty = selectBeauty;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    public boolean isSelectFilter() {
        return isSelectFilter;
    }

    public void setSelectFilter(boolean selectFilter) {
        isSelectFilter = selectFilter;
    }

    public boolean isSetVideoFx() {
        return isSetVideoFx;
    }

    /**
     * The setter name follows the JavaBean pattern for a boolean property named setVideoFx, whose
     * getter is isSetVideoFx.
     */
    public void setSetVideoFx(boolean setVideoFx) {
        isSetVideoFx = setVideoFx;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public void setFilterIntensity(float filterIntensity) {
        this.filterIntensity = filterIntensity;
    }

    @Override
    public String toString() {
        // fxPackgeId is the only String field, so it is the only value wrapped in quotes.
        return "BeautyBean{" +
                "levelBeauty=" + levelBeauty +
                ", levelFilter=" + levelFilter +
                ", currrentStrength=" + currrentStrength +
                ", currrentWhitening=" + currrentWhitening +
                ", currrentReddening=" + currrentReddening +
                ", fxPackgeId='" + fxPackgeId + '\'' +
                ", drawRes=" + drawRes +
                ", isSelectBeauty=" + isSelectBeauty +
                ", isSelectFilter=" + isSelectFilter +
                ", isSetVideoFx=" + isSetVideoFx +
                ", filterIntensity=" + filterIntensity +
                ", textRes=" + textRes +
                '}';
    }

    /**
     * Plain Java entry point that runs outside Android; it prints a sample JSON object whose keys
     * match the bean's property names, including the triple-r spellings.
     */
    public static void main(String[] args) {
        String videoFxPackgeName="0A13CF20-494B-4D45-9685-81777F7E1E2A.2.videofx";

        JSONObject jsonObject=new JSONObject();
        // The level fields, resource ids and selection flags are left out, so the sample covers
        // only the effect amounts and package id.
        jsonObject.put("currrentStrength",0.5f);
        jsonObject.put("currrentWhitening",0.5f);
        jsonObject.put("currrentReddening",0.5f);
        jsonObject.put("fxPackgeId",videoFxPackgeName);
        jsonObject.put("filterIntensity",1.0f);

        // print adds no trailing newline after the JSON text.
        System.out.print(jsonObject.toJSONString());
    }
}

/*
 * Mutable display state for one handle button. It holds icon and background drawables for the
 * normal and selected states, a title and text resource, optional right-side drawables, a text
 * color, and flags for selection, text and right-drawable visibility and clickability, plus int
 * currentType and stopType. Every field starts at 0 or false and changes only through setters,
 * which make no checks.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CbHandleModel {
    @DrawableRes
    private int normalRes;//默认图标
    @DrawableRes
    private int normalBackgroundRes;//默认背景
    @DrawableRes
    private int selectBackgroundRes;//选中背景
    private boolean isSelect;//是否选中
    private boolean isShowText;//是否展示title文字
    @StringRes
    private int itemCategoryRes;//标题id
    /**
     * Unlike normalRes and the two background fields, rightDrawable and rightDrawableSelect carry
     * no resource annotation, so any int is stored as given.
     */
    private int rightDrawable;//右侧图标
    private int rightDrawableSelect;//右侧展开选中图标
    /**
     * currentType and stopType are plain int codes. Nothing here limits their values, and 0 is
     * both a possible code and the unset default.
     */
    private int currentType;//当前type
    private int textRes;//文字id
    private boolean isShowRightDrawable;//是否展示右边图片
    /**
     * Defaults to false, so a model never given setClickAble(true) reports isClickAble as false.
     */
    private boolean isClickAble;//按钮是否可点击
    private int stopType;//停止录像类型
    @ColorRes
    private int textNormalColor;//文字颜色

    public int getCurrentType() {
        return currentType;
    }

    public int getItemCategoryRes() {
        return itemCategoryRes;
    }

    public int getNormalBackgroundRes() {
        return normalBackgroundRes;
    }

    public int getNormalRes() {
        return normalRes;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public int getRightDrawableSelect() {
        return rightDrawableSelect;
    }

    public int getSelectBackgroundRes() {
        return selectBackgroundRes;
    }

    public int getStopType() {
        return stopType;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public int getTextRes() {
        return textRes;
    }


    public boolean isClickAble() {
        return isClickAble;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isShowRightDrawable() {
        return isShowRightDrawable;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setClickAble(boolean clickAble) {
        isClickAble = clickAble;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public void setItemCategoryRes(int itemCategoryRes) {
        this.itemCategoryRes = itemCategoryRes;
    }

    public void setNormalBackgroundRes(int normalBackgroundRes) {
        this.normalBackgroundRes = normalBackgroundRes;
    }

    public void setNormalRes(int normalRes) {
        this.normalRes = normalRes;
    }

    public void setRightDrawable(int rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public void setRightDrawableSelect(int rightDrawableSelect) {
        this.rightDrawableSelect = rightDrawableSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectBackgroundRes(int selectBackgroundRes) {
        this.selectBackgroundRes = selectBackgroundRes;
    }

    public void setShowRightDrawable(boolean showRightDrawable) {
        isShowRightDrawable = showRightDrawable;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }
}

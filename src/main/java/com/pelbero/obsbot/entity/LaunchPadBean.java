/*
 * Describes one tile of a launch pad: string ids for its content and category text, drawable ids
 * for its backgrounds, color ids for both texts, a type number and flags for highlighting and long
 * press. The values are Android resource ids, not the resources themselves, so they need a
 * Context's resources to become text, images or colors. createLaunchPadBean fills every field
 * except isLongClick, which stays false until setLongClick is called. toString prints the text,
 * drawable, highlight, background and type fields, but not the two text colors or the long-click
 * flag.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class LaunchPadBean implements Serializable {

    /**
     * Fixed serialization id, so serialized tiles stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 2026532862007964967L;

    /**
     * Resource ids stored as plain ints: an unset field stays 0, which is never a valid Android
     * resource id.
     */
    private int contentText;//内容文字
    private int categoryText;//分类文字
    private int categoryDrawable;//分类的背景资源
    private int contentDrawable;//内容背景资源

    private int contentTextColor;//内容文字的颜色
    private int categoryTexyColor;//分类文字颜色

    private boolean isHightLight;//是否可以高亮

    private int selectBackgroundColor;//长按选中的背景颜色
    private int normalBackgroundColor;//正常未长按选中的背景颜色
    private int forbiddenBackgroundColor;//禁止使用的背景颜色
    /**
     * Plain int with no resource annotation; its values come from callers of createLaunchPadBean.
     */
    private int padType;//类型
    /**
     * Not a factory parameter; only setLongClick changes it.
     */
    private boolean isLongClick;//是否可以被长按

    public LaunchPadBean() {

    }

    public static LaunchPadBean createLaunchPadBean(@StringRes int contentText, @StringRes int categoryText, @DrawableRes int categoryDrawable, @DrawableRes int contentDrawable, boolean isHightLight, @DrawableRes int selectBackgroundColor, @DrawableRes int normalBackgroundColor, @DrawableRes int forbiddenBackgroundColor, int padType, @ColorRes int contentTextColor, @ColorRes int categoryTexyColor) {
        LaunchPadBean launchPadBean = new LaunchPadBean();
        launchPadBean.setContentText(contentText);
        launchPadBean.setCategoryText(categoryText);
        launchPadBean.setCategoryDrawable(categoryDrawable);
        launchPadBean.setContentDrawable(contentDrawable);
        launchPadBean.setHightLight(isHightLight);
        launchPadBean.setSelectBackgroundColor(selectBackgroundColor);
        launchPadBean.setNormalBackgroundColor(normalBackgroundColor);
        launchPadBean.setForbiddenBackgroundColor(forbiddenBackgroundColor);
        launchPadBean.setPadType(padType);
        launchPadBean.setContentTextColor(contentTextColor);
        launchPadBean.setCategoryTexyColor(categoryTexyColor);
        return launchPadBean;
    }

    public int getCategoryDrawable() {
        return categoryDrawable;
    }

    public int getCategoryText() {
        return categoryText;
    }

    public int getCategoryTexyColor() {
        return categoryTexyColor;
    }

    public int getContentDrawable() {
        return contentDrawable;
    }

    public int getContentText() {
        return contentText;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public int getForbiddenBackgroundColor() {
        return forbiddenBackgroundColor;
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public int getPadType() {
        return padType;
    }

    public int getSelectBackgroundColor() {
        return selectBackgroundColor;
    }

    public boolean isHightLight() {
        return isHightLight;
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public void setCategoryDrawable(int categoryDrawable) {
        this.categoryDrawable = categoryDrawable;
    }

    public void setCategoryText(int categoryText) {
        this.categoryText = categoryText;
    }

    public void setCategoryTexyColor(int categoryTexyColor) {
        this.categoryTexyColor = categoryTexyColor;
    }

    public void setContentDrawable(int contentDrawable) {
        this.contentDrawable = contentDrawable;
    }

    public void setContentText(int contentText) {
        this.contentText = contentText;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public void setForbiddenBackgroundColor(int forbiddenBackgroundColor) {
        this.forbiddenBackgroundColor = forbiddenBackgroundColor;
    }

    public void setHightLight(boolean hightLight) {
        isHightLight = hightLight;
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }

    public void setNormalBackgroundColor(int normalBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
    }

    public void setPadType(int padType) {
        this.padType = padType;
    }

    public void setSelectBackgroundColor(int selectBackgroundColor) {
        this.selectBackgroundColor = selectBackgroundColor;
    }

    @Override
    public String toString() {
        return "LaunchPadBean{" +
                "contentText=" + contentText +
                ", categoryText=" + categoryText +
                ", categoryDrawable=" + categoryDrawable +
                ", contentDrawable=" + contentDrawable +
                ", isHightLight=" + isHightLight +
                ", selectBackgroundColor=" + selectBackgroundColor +
                ", normalBackgroundColor=" + normalBackgroundColor +
                ", forbiddenBackgroundColor=" + forbiddenBackgroundColor +
                ", padType=" + padType +
                '}';
    }
}

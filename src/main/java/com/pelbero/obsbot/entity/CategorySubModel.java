/*
 * Mutable selectable entry holding a string resource for its name, separate color resources for
 * the selected and normal states, a selected flag and an int value, all starting at 0 or false.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

public class CategorySubModel {
    @StringRes
    private int itemNameRes;
    @ColorRes
    private int selectColorRes;
    @ColorRes
    private int normalColorRes;
    private boolean isSelect;
    /**
     * Plain int with no range check. Because 0 is both the default and a value that can be set, an
     * entry that was never set cannot be told apart from one set to 0.
     */
    private int value;

    public int getItemNameRes() {
        return itemNameRes;
    }

    public int getNormalColorRes() {
        return normalColorRes;
    }

    public int getSelectColorRes() {
        return selectColorRes;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setItemNameRes(int itemNameRes) {
        this.itemNameRes = itemNameRes;
    }

    public void setNormalColorRes(int normalColorRes) {
        this.normalColorRes = normalColorRes;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectColorRes(int selectColorRes) {
        this.selectColorRes = selectColorRes;
    }

    public void setValue(int value) {
        this.value = value;
    }
}

/*
 * Holds the display and selection state of one effect entry: a category, a package id string, a
 * selected flag, and four int values for text, selected drawable, normal drawable and color. The
 * static factory fills every field through the setters in one call, while the plain getters and
 * setters read and write single fields with no checks. toString prints all seven fields for
 * logging. Fields left unset keep Java defaults: 0, false or null.
 */
package com.pelbero.obsbot.biz.meishe.dataInfo;

import com.pelbero.obsbot.biz.enumtype.EffectType;

public class EffectRecycleBean {

    /**
     * The category is marked with the EffectType.CategoryEffectType annotation, which states the
     * values it is meant to hold; until set, it is 0.
     */
    @EffectType.CategoryEffectType
    private int category;
    /**
     * May be null, in which case toString prints fxPackageId='null'.
     */
    private String fxPackageId;
    /**
     * Selection flag, exposed as isSelect() and setSelect() in the usual boolean bean naming.
     */
    private boolean isSelect;
    private int textRes;
    private int selectDrawableRes;
    private int normalDrawableRes;
    private int colorRes;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getFxPackageId() {
        return fxPackageId;
    }

    public void setFxPackageId(String fxPackageId) {
        this.fxPackageId = fxPackageId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    public int getSelectDrawableRes() {
        return selectDrawableRes;
    }

    public void setSelectDrawableRes(int selectDrawableRes) {
        this.selectDrawableRes = selectDrawableRes;
    }

    public int getNormalDrawableRes() {
        return normalDrawableRes;
    }

    public void setNormalDrawableRes(int normalDrawableRes) {
        this.normalDrawableRes = normalDrawableRes;
    }

    public int getColorRes() {
        return colorRes;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }


    /**
     * Builds a fully populated bean in one call by passing each argument to its setter. No
     * argument is checked, so a null fxPackageId or a 0 resource value is stored as given.
     */
    public static EffectRecycleBean createEffectRecycleBean(@EffectType.CategoryEffectType int category,
                                                            String fxPackageId,
                                                            boolean isSelect,
                                                            int textRes,
                                                            int selectDrawableRes,
                                                            int normalDrawableRes,
                                                            int colorRes) {
        EffectRecycleBean effectRecycleBean = new EffectRecycleBean();
        effectRecycleBean.setCategory(category);
        effectRecycleBean.setFxPackageId(fxPackageId);
        effectRecycleBean.setSelect(isSelect);
        effectRecycleBean.setTextRes(textRes);
        effectRecycleBean.setSelectDrawableRes(selectDrawableRes);
        effectRecycleBean.setNormalDrawableRes(normalDrawableRes);
        effectRecycleBean.setColorRes(colorRes);
        return effectRecycleBean;
    }

    /**
     * Only fxPackageId is wrapped in quotes, because it is the sole String field.
     */
    @Override
    public String toString() {
        return "EffectRecycleBean{" +
                "category=" + category +
                ", fxPackageId='" + fxPackageId + '\'' +
                ", isSelect=" + isSelect +
                ", textRes=" + textRes +
                ", selectDrawableRes=" + selectDrawableRes +
                ", normalDrawableRes=" + normalDrawableRes +
                ", colorRes=" + colorRes +
                '}';
    }
}

/*
 * Describes one language choice: a string resource id for its display name, the Locale it stands
 * for and whether it is currently selected. createLanguageBean sets the name and locale, while
 * selection starts false and changes only through setSelect.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.StringRes;

import java.io.Serializable;
import java.util.Locale;

public class LanguageBean implements Serializable {


    private static final long serialVersionUID = -5373003858913568599L;
    private boolean isSelect;//是否选择

    @StringRes
    private int nameRes;//名称资源

    private Locale locale;//语言

    /**
     * Leaves locale null and nameRes 0 until the setters run.
     */
    public LanguageBean() {

    }

    /**
     * New beans start unselected because isSelect is not set here and keeps its default of false.
     */
    public static LanguageBean createLanguageBean(int nameRes, Locale locale) {
        LanguageBean languageBean = new LanguageBean();
        languageBean.setNameRes(nameRes);
        languageBean.setLocale(locale);
        return languageBean;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getNameRes() {
        return nameRes;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

/*
 * Holds a drawable resource id, a name string in paltformName and a boolean selection flag, with
 * plain accessors and a toString listing all three. It is not Serializable.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.DrawableRes;

public class ShareItemBean {

    @DrawableRes
    private int  imageRes;
    private String paltformName;
    private boolean isSelect;


    public int getImageRes() {
        return imageRes;
    }

    public String getPaltformName() {
        return paltformName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setPaltformName(String paltformName) {
        this.paltformName = paltformName;
    }

    public void setImageRes(int  imageRes) {
        this.imageRes = imageRes;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "ShareItemBean{" +
                "imageRes=" + imageRes +
                ", paltformName='" + paltformName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}

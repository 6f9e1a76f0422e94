/*
 * Pairs a drawable resource id with a selected flag for one gesture icon; obtain builds a filled
 * instance in one call and the setters change it later.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.DrawableRes;

public class GestureBean {

    private int drawRes;//资源
    private boolean isSelect;//选中状态

    /**
     * Returns a new instance on each call, not a shared or pooled one, so toggling one bean's
     * selection never affects another.
     */
    public static GestureBean obtain(@DrawableRes int drawRes, boolean isSelect) {
        GestureBean gestureBean = new GestureBean();
        gestureBean.setDrawRes(drawRes);
        gestureBean.setSelect(isSelect);
        return gestureBean;
    }

    public int getDrawRes() {
        return drawRes;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDrawRes(int drawRes) {
        this.drawRes = drawRes;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "GestureBean{" +
                "drawRes=" + drawRes +
                ", isSelect=" + isSelect +
                '}';
    }
}

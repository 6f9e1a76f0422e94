/*
 * Describes one row of a settings list: its label, a NormalSetType value telling which setting it
 * is, and three display flags for a split line, the footer icon and the tail icon. All fields
 * start null or false, and only the setters fill them, since the class has no constructor or
 * factory that takes arguments.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.enumtype.NormalSetType;

public class NormalSetMode {

    private String itemName;
    /**
     * Null until setnNormalSetType is called; its accessors keep the leading n in their names.
     */
    private NormalSetType nNormalSetType;
    private boolean isShowSplitLine;
    private boolean unShowFooticon;

    private boolean tailIsNarrowIcon;


    public String getItemName() {
        return itemName;
    }


    public NormalSetType getnNormalSetType() {
        return nNormalSetType;
    }

    public boolean isShowSplitLine() {
        return isShowSplitLine;
    }

    public boolean isTailIsNarrowIcon() {
        return tailIsNarrowIcon;
    }

    public boolean isUnShowFooticon() {
        return unShowFooticon;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setShowSplitLine(boolean showSplitLine) {
        isShowSplitLine = showSplitLine;
    }

    public void setTailIsNarrowIcon(boolean tailIsNarrowIcon) {
        this.tailIsNarrowIcon = tailIsNarrowIcon;
    }

    public void setUnShowFooticon(boolean unShowFooticon) {
        this.unShowFooticon = unShowFooticon;
    }

    public void setnNormalSetType(NormalSetType nNormalSetType) {
        this.nNormalSetType = nNormalSetType;
    }
}

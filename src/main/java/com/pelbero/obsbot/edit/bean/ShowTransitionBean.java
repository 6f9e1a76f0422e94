package com.pelbero.obsbot.edit.bean;

/**
 * One entry of the transition list: its id (0 = none), its name, its picture and whether it is
 * the chosen one.
 */
public class ShowTransitionBean {
    private int id;
    private String name;
    private int drawable;
    private boolean isSelect;

    public ShowTransitionBean(int id, String name, int drawable, boolean isSelect) {
        this.id = id;
        this.name = name;
        this.drawable = drawable;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public int getDrawable() {
        return drawable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

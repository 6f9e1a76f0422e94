package com.pelbero.obsbot.entity;

/**
 * One live platform in the picker: icon, name and whether it is selected. Two beans are equal
 * when icon and name match, whatever their selection.
 */
public class SelectLivePlatformBean {
    private int drawable;
    private String itemName;
    private boolean isSelect;

    public static SelectLivePlatformBean obtain(int drawable, String itemName, boolean isSelect) {
        SelectLivePlatformBean bean = new SelectLivePlatformBean();
        bean.drawable = drawable;
        bean.itemName = itemName;
        bean.isSelect = isSelect;
        return bean;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getItemName() {
        return itemName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectLivePlatformBean)) return false;
        SelectLivePlatformBean that = (SelectLivePlatformBean) o;
        return drawable == that.drawable && (itemName == null ? that.itemName == null : itemName.equals(that.itemName));
    }

    @Override
    public int hashCode() {
        return 31 * drawable + (itemName == null ? 0 : itemName.hashCode());
    }
}

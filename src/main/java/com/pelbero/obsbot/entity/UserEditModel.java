/*
 * Holds an item name, a UserEditItemType stored in the upper-case ItemType field, and an
 * isIconCategory flag, with plain accessors. It has no toString override, and the flag is false
 * until set.
 */
package com.pelbero.obsbot.entity;

import com.pelbero.obsbot.biz.enumtype.UserEditItemType;

/**用户编辑model*/
public class UserEditModel {

    private String itemName;
    private UserEditItemType ItemType;
    private boolean isIconCategory;

    public String getItemName() {
        return itemName;
    }

    public UserEditItemType getItemType() {
        return ItemType;
    }

    public boolean isIconCategory() {
        return isIconCategory;
    }

    public void setIconCategory(boolean iconCategory) {
        isIconCategory = iconCategory;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(UserEditItemType itemType) {
        ItemType = itemType;
    }


}

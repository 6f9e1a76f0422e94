package com.pelbero.obsbot.contract;

/**
 * Value picked in a settings submenu
 */
public interface ItemSelectListener {

    void feedBackSelectValue(Object selectValue);
}

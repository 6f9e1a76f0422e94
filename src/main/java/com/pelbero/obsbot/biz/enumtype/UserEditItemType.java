package com.pelbero.obsbot.biz.enumtype;

/**
 * Rows of the user profile editor
 */
public enum UserEditItemType {
    HEADICON,
    NICKNAME,
    GENDER,
    BIRTHDAY
}

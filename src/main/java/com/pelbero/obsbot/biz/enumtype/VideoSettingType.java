package com.pelbero.obsbot.biz.enumtype;

/**
 * Rows of the video settings screen
 */
public enum VideoSettingType {
    DPI,
    CHOICE_MODE_DPI,
    FOCUSMODE,
    CYCLERECORD,
    RECEPTION,
    TRACKBOX
}

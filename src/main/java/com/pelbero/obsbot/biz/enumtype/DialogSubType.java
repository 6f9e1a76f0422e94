package com.pelbero.obsbot.biz.enumtype;

/**
 * The sub dialog opened from the advanced or video dialog.
 */
public enum DialogSubType {
    ADVANCEASSIST, ADVANCEEXPOSE, GIMBALSETTING, ZOOMDIALOG, GIMBALRANGE
}

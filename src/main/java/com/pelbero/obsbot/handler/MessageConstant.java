/*
 * Defines twelve int message codes, 0x01 through 0x0c, each a distinct value with no gaps.
 */
package com.pelbero.obsbot.handler;

/**
 * A new code must use a value not already listed here, or handling keyed on these codes could not
 * tell the two apart.
 */
public class MessageConstant {
    public static final int queryVideoDuration = 0x01;
    public static final int updateVideoDuration = 0x02;
    public static final int ERGODICFOLDER = 0x03;
    public static final int INGORYUPDATE = 0x04;
    public static final int RESHADAPTER = 0x05;
    public static final int ADDNEWITEM = 0x06;
    public static final int NOTIFTADDNEWITEM = 0x07;
    public static final int CATEGORYSELECT = 0x08;
    public static final int CATEGORYSELECTUPDATE = 0x09;
    public static final int GET_CAMER_LIB = 0x0a;
    public static final int createBitmapThum = 0x0b;
    public static final int updateItemThum = 0x0c;
}

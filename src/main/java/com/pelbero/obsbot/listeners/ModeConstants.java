package com.pelbero.obsbot.listeners;

public class ModeConstants {

    /**
     * Values skip 2, 5 and 6, so they are not consecutive indexes.
     */
    public static int defaultValue = 0;
    public static int modeSingle = 1;
    public static int modeBurst = 3;
    public static int modeTimelapse = 4;
    public static int modeHdr = 7;
    public static int modeNight = 8;

    /** Camera command set under the names some callers use (FTP service, photo settings). */
    public static int DEFAULT_MODE = 1;
    public static int SETTING_TARGET = 1;
    /** AI board command set. */
    public static int SWITCH_TARGET = 3;
}

package com.pelbero.obsbot.listeners;

/**
 * Command sets, which are also the receiver ids (same values as CommandSetConstant).
 */
public class ModeConstants {

    /**
     * Values skip 2, 5 and 6, so they are not consecutive indexes.
     */
    public static int generalCommand = 0;
    public static int cameraCommand = 1;
    public static int aiCommand = 3;
    public static int batteryCommand = 4;
    public static int carCommand = 7;
    public static int upgradeCommand = 8;
}

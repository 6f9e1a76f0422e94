package com.pelbero.obsbot.listeners;

/**
 * Command sets as the queries in CameraCommandListeners name them (same values as
 * CommandSetConstant): camera 1, AI board 3, battery 4, customer/car 7, upgrade 8.
 */
public class CmdDataContants {

    public static int modeSingle = 1;
    public static int modeBurst = 3;
    public static int modeTimelapse = 4;
    public static int modeSensor = 7;
    public static int modeHdr = 8;
}

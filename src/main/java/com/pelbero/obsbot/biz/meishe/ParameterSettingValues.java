package com.pelbero.obsbot.biz.meishe;

/**
 * Compile settings: resolution grade (engine grades 0 = 360p … 3 = 1080p, 4 = 2160p), bitrate in
 * Mbps (0 leaves the engine's own) and whether the hardware encoder is off. The app has no
 * screen that changes them, so they keep these values.
 */
public class ParameterSettingValues {
    private static ParameterSettingValues parameterValues;

    private int compileResolutionGrade = 2;
    private double compileBitrate = 0;
    private boolean disableDeviceEncorder = false;

    private ParameterSettingValues() {
    }

    public static ParameterSettingValues instance() {
        if (parameterValues == null) {
            synchronized (ParameterSettingValues.class) {
                if (parameterValues == null) {
                    parameterValues = new ParameterSettingValues();
                }
            }
        }
        return parameterValues;
    }

    public int getCompileResolutionGrade() {
        return compileResolutionGrade;
    }

    public double getCompileBitrate() {
        return compileBitrate;
    }

    public boolean disableDeviceEncorder() {
        return disableDeviceEncorder;
    }
}

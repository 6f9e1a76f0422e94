/*
 * Turns a pair of bytes into one code from 0 to 9. BatteryStatusManager passes it the charge
 * status and power source from a battery notify packet.
 */
package com.pelbero.obsbot.biz.devicestatus;

public class WorkModeMapper {

    public static int toModeCode(byte workMode, byte subMode) {
        // Pairs are checked in order. (0,0) through (4,0) give 0 to 4, (5,0) and (5,1) give 5 and
        // 6, and (6,0) through (6,2) give 7 to 9. Any other pair, for example (2,1), also returns
        // 0, the same as (0,0).
        if ((workMode == 0 && subMode == 0)) {
            return 0;
        } else if ((workMode == 1 && subMode == 0)) {
            return 1;
        } else if ((workMode == 2 && subMode == 0)) {
            return 2;
        } else if ((workMode == 3 && subMode == 0)) {
            return 3;
        } else if ((workMode == 4 && subMode == 0)) {
            return 4;
        } else if ((workMode == 5 && subMode == 0)) {
            return 5;
        } else if ((workMode == 5 && subMode == 1)) {
            return 6;
        } else if ((workMode == 6 && subMode == 0)) {
            return 7;
        } else if ((workMode == 6 && subMode == 1)) {
            return 8;
        } else if (workMode == 6 && subMode == 2) {
            return 9;
        }
        return 0;
    }

}

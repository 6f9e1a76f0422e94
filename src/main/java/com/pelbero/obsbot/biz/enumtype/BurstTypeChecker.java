package com.pelbero.obsbot.biz.enumtype;

/**
 * Photo types that stand for a group of shots: 2 snap, 6 HDR/MCTF, 7 time-lapse/burst.
 */
public class BurstTypeChecker {

    public static boolean isBurstType(int photoType) {
        return photoType == 2 || photoType == 6 || photoType == 7;
    }
}

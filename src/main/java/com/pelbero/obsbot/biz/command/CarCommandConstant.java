/*
 * Three int command ids for the car board: status query 0x0001, status setting 0x0002 and
 * steering-engine adjust 0x0003.
 */
package com.pelbero.obsbot.biz.command;

public class CarCommandConstant {

    public static final int CAR_STATUS_QUERY            = 0x0001;
    public static final int CAR_STATUS_SETTING          = 0x0002;
    public static final int CAR_STEERING_ENGINE_ADJUST  = 0x0003;


}

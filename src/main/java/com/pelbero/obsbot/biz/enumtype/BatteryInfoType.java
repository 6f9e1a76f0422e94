/*
 * Int keys 1 to 5 for which battery figure is meant: capacity, voltage, total capacity, remaining
 * time or cycle count, limited to these by the Category IntDef.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class BatteryInfoType {

    public static final int CAPACITY = 1;

    public static final int VOLTAGE = 2;

    public static final int TOTALCAPACITY = 3;

    public static final int REMAINTIME = 4;

    public static final int CYCLECOUNT = 5;

    @IntDef({CAPACITY, VOLTAGE, TOTALCAPACITY, REMAINTIME, CYCLECOUNT})
    public @interface Category {
    }
}

/*
 * Byte codes 0 to 9 for battery and power notifications, such as shutdown, power-key presses, mic
 * and DC plug changes and charge completion, gathered into one IntDef type.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class BatteryEvent {
    /*     *    0:预留1
     *     1:预留2
     *     2:关机
     *     3:电源按键单击
     *     4:电源按键双击
     *     5:MIC插出
     *     6:MIC插入
     *     7:DC插出
     *     8:DC插入
     *     9:充电完成*/
    public static final byte RESERVE_ONE_EVENT = 0;
    public static final byte RESERVE_SENCOND_EVENT = 1;
    public static final byte TURN_OFF_EVENT = 2;
    public static final byte CLICK_EVENT = 3;
    public static final byte DOUBLE_CLICK_EVENT = 4;
    /**
     * In each plug pair the plugged-in event has the higher code: mic out is 5 and in is 6, and DC
     * out is 7 and in is 8. This matches the list above, which is why these constants are declared
     * out of numeric order.
     */
    public static final byte MIC_DIAL_IN_EVENT = 6;
    public static final byte MIC_DIAL_OUT_EVENT = 5;
    public static final byte DC_DIAL_IN_EVENT = 8;
    public static final byte DC_DIAL_OUT_EVENT = 7;
    public static final byte CHARGE_COMPLETE_EVENT = 9;

    @IntDef({RESERVE_ONE_EVENT,
            RESERVE_SENCOND_EVENT, TURN_OFF_EVENT,
            CLICK_EVENT, DOUBLE_CLICK_EVENT,
            MIC_DIAL_IN_EVENT, MIC_DIAL_OUT_EVENT,
            DC_DIAL_IN_EVENT, DC_DIAL_OUT_EVENT,
            CHARGE_COMPLETE_EVENT})
    public @interface BatteryNotifyEventType {
    }
}

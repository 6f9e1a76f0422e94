/*
 * Maps a battery event id and its argument to one flat code from 0 to 9. The known pairs are
 * numbered in order, so ids 5 and 6 take several codes by argument: for example, (6, 1) gives 8.
 */
package com.pelbero.obsbot.biz.devicestatus;

public class BatteryEvnetUtils {

    /**
     * 将事件和参数转换为相应的数据
     */
    public static int handleEvent(final byte eventId, final byte args) {
        if (eventId == 0 && args == 0) {
            return 0;
        } else if (eventId == 1 && args == 0) {
            return 1;
        } else if (eventId == 2 && args == 0) {
            return 2;
        } else if (eventId == 3 && args == 0) {
            return 3;
        } else if (eventId == 4 && args == 0) {
            return 4;
        } else if (eventId == 5 && args == 0) {
            return 5;
        } else if (eventId == 5 && args == 1) {
            return 6;
        } else if (eventId == 6 && args == 0) {
            return 7;
        } else if (eventId == 6 && args == 1) {
            return 8;
        } else if (eventId == 6 && args == 2) {
            return 9;
        }
        // Any other pair falls back to 0, the same code as (0, 0). This includes a known id with
        // an unlisted argument.
        return 0;
    }
}

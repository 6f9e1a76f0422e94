/*
 * Int codes for the stages of a firmware upgrade, from connecting the device through preload,
 * sending the command and waiting for a notification to flashing. There are also error codes for
 * three of those stages.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class UpgradeStep {

    /**
     * 连接设备
     */
    public final static int CONNECTDEVICE = 1;

    /**
     * 设备升级预加载
     */
    public final static int UPDATELOADFIRMWARE = 2;

    /**
     * 发送升级指令
     */
    public final static int SENDUPGRADECOMMAND = 3;

    /**
     * 等待升级通知
     */
    public final static int WAITUPGRADENOTIFY = 4;

    /**
     * 正在升级固件：
     */
    public final static int UPGRADINGFIRMWARE = 6;

    /**
     * 设备升级预加载失败
     */
    public final static int UPDATELOADFIRMWARE_ERROR = 7;

    /**
     * 升级失败（发送升级指令）
     */
    public final static int SENDUPGRADECOMMAND_ERROR = 8;


    /**
     * 升级失败（等待升级通知）
     */

    public final static int WAITUPGRADENOTIFY_ERROR = 9;

    /**
     * The value 5 is not assigned. Each error code pairs with one stage: 7, 8 and 9 mean failure
     * at stages 2, 3 and 4.
     */
    @IntDef({CONNECTDEVICE, UPDATELOADFIRMWARE, SENDUPGRADECOMMAND,
            WAITUPGRADENOTIFY, UPGRADINGFIRMWARE, UPDATELOADFIRMWARE_ERROR,
            SENDUPGRADECOMMAND_ERROR, WAITUPGRADENOTIFY_ERROR})
    public @interface RememberUpgradeStep {
    }

}

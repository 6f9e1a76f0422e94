/*
 * Int codes 1 to 8 for what a download holds, from photo kinds and video to firmware and app
 * packages, plus a check for which kinds go to a photo directory.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class DownLoadType {

    /**
     * 存储类型
     * 普通照片
     * 连拍照片
     * 全景照片
     * 视频
     * 固件升级
     * snapshot
     */

    public static final int NORMAL_SHOT = 1;

    public static final int BURST_SHOT = 2;

    public static final int PANORAMA_SHOT = 3;

    public static final int NORM_VIDEO = 4;

    public static final int FIRMWARE = 5;

    public static final int SNAPSHOT = 6;

    public static final int CONTINUE_SHOT = 7;

    /**
     * APP 升级
     */
    public static final int APP = 8;

    /**
     * Returns true only for BURST_SHOT (2), SNAPSHOT (6) and CONTINUE_SHOT (7). Every other code
     * gives false, including NORMAL_SHOT (1) and PANORAMA_SHOT (3).
     */
    public static boolean isPhotoDirectory(@DiscernPhotoType int currentDownloadType) {
        if (currentDownloadType == BURST_SHOT
                || currentDownloadType == SNAPSHOT
                || currentDownloadType == CONTINUE_SHOT) {
            return true;
        }

        return false;
    }

    @IntDef({
            NORMAL_SHOT,
            BURST_SHOT,
            PANORAMA_SHOT,
            NORM_VIDEO,
            FIRMWARE,
            SNAPSHOT,
            CONTINUE_SHOT,
            APP
    })
    public @interface DiscernPhotoType {
    }
}

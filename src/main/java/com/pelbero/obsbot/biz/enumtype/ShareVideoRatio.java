/*
 * Int codes 1 to 5 for the aspect ratio of a clip chosen for sharing. Here 16:9 is 1 and 9:16 is
 * 2, the reverse of ContentRatioType, so a value from one set does not mean the same ratio in the
 * other.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class ShareVideoRatio {

    /**
     * 分享视频的 选取某一段视频后，视频的数据比例
     */
    public static final int SIZE_16_9 = 1;

    public static final int SIZE_9_16 = 2;

    public static final int SIZE_3_4 = 3;

    public static final int SIZE_4_3 = 4;

    public static final int SIZE_1_1 = 5;

    @IntDef({
            SIZE_16_9,
            SIZE_9_16,
            SIZE_3_4,
            SIZE_4_3,
            SIZE_1_1
    })
    public @interface ShareVideoPlayRatio {
    }

}

/*
 * Byte codes 1 to 5 for content aspect ratios, with 9:16 as 1 and 16:9 as 2, under an IntDef named
 * BurstPhotoType. ShareVideoRatio numbers the same ratios differently.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class ContentRatioType {

    public static final byte SIZE_9_16 = 1;

    public static final byte SIZE_16_9 = 2;

    public static final byte SIZE_3_4 = 3;

    public static final byte SIZE_4_3 = 4;

    public static final byte SIZE_1_1 = 5;

    @IntDef({
            SIZE_9_16,
            SIZE_16_9,
            SIZE_3_4,
            SIZE_4_3,
            SIZE_1_1
    })
    public @interface BurstPhotoType {
    }
}

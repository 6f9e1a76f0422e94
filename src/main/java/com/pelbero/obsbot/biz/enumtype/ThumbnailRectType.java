/*
 * Byte codes 1 to 5 for device thumbnail rectangles, in the order 16:9, 4:3, 9:16, 3:4, 1:1. This
 * order differs from both ContentRatioType and ShareVideoRatio.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class ThumbnailRectType {


    /**
     * 建立连接上以及断开时获取的设备缩略图
     */
    public final static byte RECT_16_9 = 1;

    public final static byte RECT_4_3 = 2;

    public final static byte RECT_9_16 = 3;

    public final static byte RECT_3_4 = 4;

    public final static byte RECT_1_1 = 5;

    @IntDef({
            RECT_16_9,
            RECT_4_3,
            RECT_9_16,
            RECT_3_4,
            RECT_1_1
    })
    public @interface RectType {

    }

}

package com.pelbero.obsbot.biz.enumtype;

/**
 * Photo ratio of the camera (1/0/0x10: 0 4:3, 1 16:9, 2 1:1); IDEL until the camera answered.
 */
public enum ScreenRectType {
    IDEL,
    RECT4_3,
    RECT16_9,
    RECT1_1
}

/*
 * Int codes for video effects and timeline modes that share one IntDef. Effects take 0 to 5 and
 * timeline modes take 6 to 9, so a single value can hold either kind without a clash.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class EffectType {

    public static final int SHAKE = 0;

    public static final int SOUL = 1;

    public static final int SIGNAL = 2;

    public static final int MIRROR = 3;

    public static final int ILLUSION = 4;

    public static final int MATRIX = 5;

    //时间线几种模式 value值，区别于其他值
    //无时间线
    public static final int NONE_TIMELINE_MODE = 6;

    //慢动作
    public static final int SLOW_TIMELINE_MODE = 9;
    //回溯
    public static final int REVERSE_TIMELINE_MODE = 7;
    //反复
    public static final int RELAPSE_TIMELINE_MODE = 8;

    /**
     * The timeline codes are not in declaration order: reverse is 7, relapse is 8 and slow motion
     * is 9.
     */
    @IntDef({
            SHAKE,
            SOUL,
            SIGNAL,
            MIRROR,
            ILLUSION,
            MATRIX,
            NONE_TIMELINE_MODE,
            SLOW_TIMELINE_MODE,
            REVERSE_TIMELINE_MODE,
            RELAPSE_TIMELINE_MODE,
    })
    public @interface CategoryEffectType {
    }


}

/*
 * Two private int codes, effects (0) and timeline (1), that back the EffectCategory IntDef.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class BeautyCategory {

    private static final int EFFECTS = 0;

    private static final int TIMELINE = 1;

    @IntDef({EFFECTS, TIMELINE})
    public @interface EffectCategory {
    }


}

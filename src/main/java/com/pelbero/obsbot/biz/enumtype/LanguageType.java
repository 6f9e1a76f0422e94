/*
 * Int codes for the app language: simplified Chinese is 0 and English is 1.
 */
package com.pelbero.obsbot.biz.enumtype;

import androidx.annotation.IntDef;

public class LanguageType {

    public static final int SIMPLIFIED_CHINESE = 0;

    public static final int ENGLISH = 1;

    @IntDef({SIMPLIFIED_CHINESE, ENGLISH})
    public @interface LanguageCategory {
    }

}

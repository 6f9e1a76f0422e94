/*
 * Callback reporting the LanguageBean of the language row the user picked.
 */
package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.LanguageBean;

/**
 * Language row picked
 */
public interface LanguageSelectCallback {

    void callBackSelect(LanguageBean languageBean);
}

/*
 * A callback that passes the chosen LanguageBean.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.LanguageBean;

public interface ISwitchSelect {
    void callBackSelect(LanguageBean languageBean);
}

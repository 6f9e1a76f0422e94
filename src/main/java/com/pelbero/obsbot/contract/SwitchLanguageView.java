package com.pelbero.obsbot.contract;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.adapter.SwitchLanguageRvAdapter;

/**
 * Language page
 */
public interface SwitchLanguageView extends BaseMvpView {

    void setLanguageAdapter(SwitchLanguageRvAdapter languageAdapter);

    /**
     * The language was switched: restart the main screen.
     */
    void returnToMain();
}

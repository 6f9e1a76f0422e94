/*
 * MVP contract for language switching. The presenter builds language data, and the view receives a
 * SwitchLanguageRvAdapter and can restart its activity.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.adapter.SwitchLanguageRvAdapter;

public interface ISwitchLanguageContract {
    interface View extends BaseMvpView {
        void initLanguageRecyvleView(SwitchLanguageRvAdapter languageRvAdapter);

        void reStartActivity();
    }

    interface Presenter {
        void initLanguageData();

    }
}

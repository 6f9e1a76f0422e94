/*
 * Base for the app's MVP activities, keeping their language in step with the app setting. The base
 * context is wrapped with the chosen locale, and the language is resynced on configuration
 * changes, on resume and in setWindowParam.
 */
package com.pelbero.obsbot.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.welmerio.mvpframework.view.AbstractMvpAppCompatActivity;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.utils.SystemUtils;

public abstract class BaseAbstractMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AbstractMvpAppCompatActivity<V, P> {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here applies the locale before the activity loads any resource.
        super.attachBaseContext(SystemUtils.changeLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemUtils.syncCurrentAppLanguage(EESmartAppContext.getContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemUtils.syncCurrentAppLanguage(EESmartAppContext.getContext());
    }

    @Override
    public void setWindowParam() {
        SystemUtils.syncCurrentAppLanguage(EESmartAppContext.getContext());
    }

}

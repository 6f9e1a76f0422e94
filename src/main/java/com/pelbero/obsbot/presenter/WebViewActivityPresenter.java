package com.pelbero.obsbot.presenter;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;

/**
 * Adds nothing to BaseMvpPresenter; its view type is Object.
 */
public class WebViewActivityPresenter extends BaseMvpPresenter<Object> {
}

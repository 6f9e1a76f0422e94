package com.pelbero.obsbot.presenter;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.obsbot.interfaces.IwebViewContract;

/**
 * Adds nothing to BaseMvpPresenter.
 */
public class WebViewActivityPresenter extends BaseMvpPresenter<IwebViewContract.View> {
}

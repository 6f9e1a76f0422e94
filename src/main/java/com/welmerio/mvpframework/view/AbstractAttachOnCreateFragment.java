package com.welmerio.mvpframework.view;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;

/**
 * Same hooks as AbstractFragment, but the presenter gets its view already in onCreate, so
 * subclasses can use getMvpPresenter() there.
 */
public abstract class AbstractAttachOnCreateFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AbstractFragment<V, P> {

    @Override
    protected boolean attachOnCreate() {
        return true;
    }
}

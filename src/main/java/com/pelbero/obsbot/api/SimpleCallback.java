/*
 * Base callback that passes completion and errors on to an optional BaseView and leaves onNext to
 * subclasses; with a null view both do nothing.
 */
package com.pelbero.obsbot.api;

import com.welmerio.mvpframework.view.BaseView;
import com.pelbero.obsbot.utils.CheckNotNull;

public abstract class SimpleCallback<T> implements ApiCallback<T> {

    private BaseView mView;

    public SimpleCallback(BaseView view) {
        this.mView = view;
    }

    @Override
    public void onCompleted() {
        if (!CheckNotNull.isNull(mView)) {
            mView.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!CheckNotNull.isNull(mView)) {
            mView.onError(e);
        }
    }
}

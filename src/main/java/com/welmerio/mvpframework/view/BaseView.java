/*
 * Extends BaseMvpView with callbacks for completion, errors and showing progress.
 */
package com.welmerio.mvpframework.view;

/**
 * 界面基础接口
 */

public interface BaseView extends BaseMvpView {
    void onCompleted();

    void onError(Throwable e);

    void showProgress();
}

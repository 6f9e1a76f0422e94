package com.welmerio.mvpframework.view;

/**
 * Marker for every view that a BaseMvpPresenter can be attached to.
 */
public interface BaseMvpView {
}

/*
 * Sets an activity up in a fixed order inside onCreate: window parameters, content view, presenter
 * creation and attachment, then initView, initData and eventLinster, so those hooks can already
 * find views and use getMvpPresenter(). Saving hands the bundle to the presenter before the
 * subclass's saveInstanceState hook, and onDestroy detaches the view before destroying the
 * presenter.
 */
package com.welmerio.mvpframework.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welmerio.mvpframework.factory.PresenterMvpFactory;
import com.welmerio.mvpframework.presenter.BaseMvpPresenter;

/**
 * Activity base: setWindowParam, content view, presenter from @CreatePresenter, then
 * initView, initData and eventLinster.
 */
public abstract class AbstractMvpAppCompatActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AppCompatActivity {

    private P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and features must be set before the content view.
        setWindowParam();
        int layoutId = contentLayoutId();
        // A contentLayoutId() of 0 skips setContentView here.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        mPresenter = PresenterMvpFactory.createPresenter(getClass());
        if (mPresenter != null) {
            mPresenter.onCreatePersenter(savedInstanceState);
            // Unlike the fragment base, the view is attached at once, before initView, because the
            // content view already exists.
            mPresenter.onAttachMvpView((V) this);
        }
        initView();
        initData();
        eventLinster();
    }

    public P getMvpPresenter() {
        return mPresenter;
    }

    public abstract int contentLayoutId();

    public void setWindowParam() {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void eventLinster() {
    }

    public void saveInstanceState(Bundle outState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
        saveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetachMvpView();
            mPresenter.onDestroyPersenter();
        }
    }
}

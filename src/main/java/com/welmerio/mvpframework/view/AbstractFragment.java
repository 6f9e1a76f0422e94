/*
 * Runs a fragment's presenter and page setup across its lifecycle: onCreate builds the presenter,
 * onCreateView inflates once and attaches the view unless attachOnCreate did so, and onDestroy
 * detaches and destroys it. Visibility reports from onViewCreated, setUserVisibleHint and
 * onHiddenChanged all go through changeVisible, which drops repeats and fires
 * onFragmentFirstVisible once, before the first lazyLoadData. rootView outlives the view, so a
 * returning fragment reuses its tree without repeating setup.
 */
package com.welmerio.mvpframework.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welmerio.mvpframework.factory.PresenterMvpFactory;
import com.welmerio.mvpframework.presenter.BaseMvpPresenter;

/**
 * Fragment base: inflates contentLayoutId, runs initView, reSavedInstanceState, initData and
 * eventLinster; lazyLoadData runs whenever the page becomes visible (user hint or show/hide), and
 * onFragmentVisibleChange reports each change. The presenter is attached with the view.
 */
public abstract class AbstractFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends Fragment {

    /**
     * Set by subclasses once their data is loaded.
     */
    public boolean hasLoadData;
    protected Context context;
    private P mPresenter;
    protected View rootView;
    private boolean isFragmentVisible;
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() is the concrete page class; a page without the annotation gets a null
        // presenter, and each presenter call in this class is guarded.
        mPresenter = PresenterMvpFactory.createPresenter(getClass());
        if (mPresenter != null) {
            mPresenter.onCreatePersenter(savedInstanceState);
            if (attachOnCreate()) {
                mPresenter.onAttachMvpView((V) this);
            }
        }
    }

    /**
     * True attaches the presenter's view in onCreate, before the content view exists.
     */
    protected boolean attachOnCreate() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A second onCreateView returns the same tree without rerunning the hooks; the else branch
        // takes it off its old parent, since a view can have only one.
        if (rootView == null) {
            rootView = inflater.inflate(contentLayoutId(), container, false);
            // Attaching here, before initView, lets the setup hooks already use the presenter's
            // view.
            if (mPresenter != null && !attachOnCreate()) {
                mPresenter.onAttachMvpView((V) this);
            }
            initView(rootView);
            // Only a recreated page has a state to restore; the pages read it without a check.
            if (savedInstanceState != null) {
                reSavedInstanceState(savedInstanceState);
            }
            initData();
            eventLinster();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUserVisibleHint and onHiddenChanged ignore calls while rootView is null, so a page
        // already shown when its view is created is announced here.
        if (getUserVisibleHint() && !isHidden()) {
            changeVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (rootView != null) {
            changeVisible(!hidden);
        }
    }

    /**
     * Only a real change passes: onViewCreated and a later setUserVisibleHint(true) both reporting
     * visible run lazyLoadData once.
     */
    private void changeVisible(boolean visible) {
        if (visible == isFragmentVisible) {
            return;
        }
        isFragmentVisible = visible;
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            lazyLoadData();
        }
        onFragmentVisibleChange(visible);
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public P getMvpPresenter() {
        return mPresenter;
    }

    public abstract int contentLayoutId();

    public void initView(View view) {
    }

    public void initData() {
    }

    public void eventLinster() {
    }

    public void lazyLoadData() {
    }

    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void onFragmentFirstVisible() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag lets the next onViewCreated count as a change and load again;
        // isFirstVisible stays false.
        isFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Done in onDestroy rather than onDestroyView, so the presenter keeps its view while
            // the view is rebuilt.
            mPresenter.onDetachMvpView();
            mPresenter.onDestroyPersenter();
        }
    }
}

/*
 * Base presenter that holds a view reference: onAttachMvpView sets it and onDetachMvpView clears
 * it, so getMvpView returns null before attach and after detach. The lifecycle hooks are empty
 * here.
 */
package com.welmerio.mvpframework.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welmerio.mvpframework.view.BaseMvpView;

public class BaseMvpPresenter<V extends BaseMvpView>{
    public void onCreatePersenter(@Nullable Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onDestroyPersenter() {

    }

    private V mView;

    /**
     * 返回当前使用MVP的View
     */
    public V getMvpView(){
        return mView;
    }

    public void onAttachMvpView(V mvpView) {
        mView = mvpView;
    }

    public void onDetachMvpView() {
        this.mView = null;
    }
}

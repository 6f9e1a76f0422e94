/*
 * Bare MVP activity: every framework hook is empty and contentLayoutId returns 0.
 */
package com.pelbero.obsbot.ui;

import android.os.Bundle;

import com.welmerio.mvpframework.view.AbstractMvpAppCompatActivity;
import com.welmerio.mvpframework.view.BaseMvpView;

public class LocalMediaDetilaActivity extends AbstractMvpAppCompatActivity implements BaseMvpView {

    @Override
    public int contentLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void saveInstanceState(Bundle state) {

    }

    @Override
    public void setWindowParam() {

    }
}

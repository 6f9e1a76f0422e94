/*
 * Hosts the login pages in R.id.container and acts as their LoginPageListener, deciding whether
 * going back pops a page or closes the screen.
 */
package com.pelbero.obsbot.ui.login;

import android.os.Bundle;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.LoginPageListener;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;

public class LoginActivity extends BaseAbstractMvpActivity implements BaseMvpView, LoginPageListener {
    private LoginMainPageFragment mainFragment;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void initData() {
        // After recreation the FragmentManager restores the fragment, so a new one is created and
        // added only when none is found.
        mainFragment = (LoginMainPageFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (CheckNotNull.isNull(mainFragment)) {
            mainFragment = new LoginMainPageFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mainFragment).commit();
        }
    }

    @Override
    public void navigateBack(int type) {
        // With two or more back-stack entries, the top one is popped using type as flags; with one
        // or none, the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack(null, type);
        } else {
            finish();
        }
    }
}

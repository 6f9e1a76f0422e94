/*
 * Activity on the project's MVP base that supplies the iperf connection layout through
 * contentLayoutId. Of its lifecycle hooks, only initView does anything, looking up the cancel
 * TextView; the others are empty.
 */
package com.pelbero.obsbot.demo;

import android.os.Bundle;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;

public class IperfTextActivity extends BaseAbstractMvpActivity implements BaseMvpView {
    @Override
    public int contentLayoutId() {
        return R.layout.b10_connetion_iperf_layout;
    }

    @Override
    public void initView() {
        TextView tvCancel = findViewById(R.id.tv_cancel_iperf);
    }

    @Override
    public void initData() {

    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }
}

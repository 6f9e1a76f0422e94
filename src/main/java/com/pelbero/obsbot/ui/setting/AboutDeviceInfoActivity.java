/*
 * Shows a vertical list whose items and adapter the presenter builds. initView binds the back
 * button, title and RecyclerView and attaches a vertical layout manager. initData asks the
 * presenter for the version items, and the presenter hands the finished adapter back through
 * setVersionAdapter. The back button and the finish override close the page with an exit
 * animation.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.AboutDeviceInfoView;
import com.pelbero.obsbot.presenter.setting.AboutDeviceInfoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;

/**
 * 关于设备的item 更新信息
 */
@CreatePresenter(AboutDeviceInfoPresenter.class)
public class AboutDeviceInfoActivity extends BaseAbstractMvpActivity<AboutDeviceInfoView, AboutDeviceInfoPresenter> implements AboutDeviceInfoView {

    private ImageView backButton;

    private TextView titleView;

    private RecyclerView recyclerView;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_about_device_info;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.quit_sub_set_iv);
        titleView = findViewById(R.id.sub_title_tv);
        recyclerView = findViewById(R.id.version_rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
    }

    @Override
    public void initData() {
        // The presenter answers through setVersionAdapter, which dereferences recyclerView, so
        // initView must already have assigned that field when this call leads to the callback.
        getMvpPresenter().initVersionItemInfo();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutDeviceInfoActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means the screen revealed underneath gets no animation, and only
        // the exit resource is applied to this page.
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    public void setVersionAdapter(RecyclerView.Adapter adapter) {
        // Unlike the camera-setting pages, a null adapter is not filtered here; RecyclerView
        // accepts null and then shows an empty list.
        recyclerView.setAdapter(adapter);
    }
}

/*
 * Camera WiFi settings page that shows a presenter-built list of WiFi entries set through
 * setWifiAdapter. initView binds back, close and the list, eventLinster wires the buttons, and
 * initData registers the activity, may lock landscape and asks the presenter for the WiFi data.
 * When a page opened from here returns, onActivityResult asks the presenter to update its item.
 * Back reports the WIFI setting type's ordinal as the result code, and close posts a quit event.
 * The navigation bar is hidden when focus is gained and on every system UI change.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.contract.CameraWifiSetingView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.CameraWifiSetingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 相机 WiFi 设置页面
 */
@CreatePresenter(CameraWifiSetingPresenter.class)
public class CameraWifiSetingActivity extends BaseAbstractMvpActivity<CameraWifiSetingView,CameraWifiSetingPresenter> implements CameraWifiSetingView {
    private ImageView backButton;
    private TextView closeButton;
    private RecyclerView wifiList;

    @Override
    public void setWifiAdapter(RecyclerView.Adapter adapter) {
        // A null adapter leaves the list unchanged.
        if(!CheckNotNull.isNull(adapter)){
            wifiList.setAdapter(adapter);
        }
    }

    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only posts the quit event; finishing is left to whatever handles it.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WIFI ordinal becomes the result code; it is set before finish so the
                // caller's onActivityResult receives it.
                setResult(SettingConfigData.SettingType.WIFI.ordinal());
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_camera_wifi_seting;
    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Landscape is locked only when the screen is reported as landscape.
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The WiFi entries are built by the presenter and arrive through setWifiAdapter.
        getMvpPresenter().initWiFiDatas();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.camera_setting_back);

        closeButton = findViewById(R.id.close_button);

        wifiList = findViewById(R.id.camera_setting_list);

        // This page binds no title view, so only the close button gets the regular font.
        FontUtils.changeRegularFont(getApplicationContext(),closeButton);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical layout with the overscroll glow turned off.
        wifiList.setLayoutManager(linearLayoutManager);
        wifiList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter updates its item for every returning page, whatever the request or result
        // code.
        getMvpPresenter().updateItem();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // The bar is hidden again only when focus is gained.
        if(focus){
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hides on any visibility change rather than only when the bars reappear.
                SystemUtils.hideNavigationBar(getWindow());
            }
        });
    }
}

/*
 * Lets the user pick the camera's WiFi band from a list the presenter builds and delivers through
 * setWiFiBandAdapter. It also leaves for the main screen when the camera connection drops.
 * initView binds the list and its vertical layout, eventLinster wires back and close, and initData
 * registers the activity, may lock landscape and asks the presenter for the band items. The
 * activity is on the event bus from onStart until onDestroy. A ConnectSocketEvent that reports no
 * connection triggers returnToMain, which finishes this page and starts MainActivity in a fresh
 * task.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.contract.CameraModifyWiFiBandView;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.CameraModifyWiFiBandPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.wheelview.WheelPickerDialog;

import java.util.concurrent.ScheduledFuture;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换 WiFi 频段
 */
@CreatePresenter(CameraModifyWiFiBandPresenter.class)
public class CameraModifyWiFiBandActivity extends BaseAbstractMvpActivity<CameraModifyWiFiBandView, CameraModifyWiFiBandPresenter> implements CameraModifyWiFiBandView {
    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView bandList;

    private ScheduledFuture scheduledTask;  //延迟任务

    private WheelPickerDialog bandPicker;

    @Override
    public void setWiFiBandAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is skipped, so the current list contents stay.
        if(!CheckNotNull.isNull(adapter)){
            bandList.setAdapter(adapter);
        }
    }

    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close does not finish this page itself; it only posts the quit event for its
                // subscribers.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WIFIBAND ordinal is set as the result code before finish, so the caller
                // receives it.
                setResult(SettingConfigData.SettingType.WIFIBAND.ordinal());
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
        return R.layout.activity_camera_modify_wifi_band;
    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Landscape is forced only if the screen is currently reported as landscape.
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Asks the presenter for the band entries, which come back through setWiFiBandAdapter.
        getMvpPresenter().initWiFiBandItemInfo();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.camera_setting_back);
        titleText = findViewById(R.id.camera_setting_title);
        titleText.setText(R.string.camera_wifi_band_title);

        closeButton = findViewById(R.id.close_button);

        bandList = findViewById(R.id.camera_setting_list);

        FontUtils.changeRegularFont(getApplicationContext(),titleText,closeButton);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Rows run vertically, and overscroll effects are disabled.
        bandList.setLayoutManager(linearLayoutManager);
        bandList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void dismissBandPicker() {
        if(!CheckNotNull.isNull(bandPicker)){
            if(bandPicker.isShowing()){
                bandPicker.dismiss();
            }
        }
    }

    @Override
    public void returnToMain() {
        // This page is finished first. NEW_TASK together with CLEAR_TASK then discards every
        // activity in the target task, so MainActivity becomes the only activity there and Back
        // cannot return to the setting pages.
        finish();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here and not in onStop, so events still arrive while the page
        // is stopped in the background.
        EventsUtils.unRegisterEvent(this);

        if(!CheckNotNull.isNull(scheduledTask)){
            scheduledTask.cancel(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because the subscriber is sticky, registering delivers the most recent
        // ConnectSocketEvent at once. A disconnect that was posted before this page started still
        // sends the user back.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Unlike the sibling pages, the bar is hidden on every focus change, whether focus is
        // gained or lost.
        SystemUtils.hideNavigationBar(getWindow());
    }

    /**
     * The handler runs on the main thread, which returnToMain needs because it finishes and starts
     * activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void receiveConnectSocketEvent(ConnectSocketEvent socketEvent){
        // Only a disconnect reacts; an event that reports a connection is ignored.
        if(!socketEvent.isConenct()){
            returnToMain();
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hides the bar on any visibility change, not only when every hiding flag has been
                // cleared.
                SystemUtils.hideNavigationBar(getWindow());
            }
        });
    }
}

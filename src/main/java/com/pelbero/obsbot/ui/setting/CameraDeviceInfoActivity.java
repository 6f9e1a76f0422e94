/*
 * A camera-settings sub-page that lists device information in a vertical RecyclerView. The
 * presenter builds the items and delivers the adapter through setDeviceInfoAdapter. initData
 * registers the activity with EventRegistry, locks landscape only if the screen is already
 * landscape, and then requests the items. The back button finishes with the ABOUTDEVICE ordinal as
 * the result code, and the complete button broadcasts QuitCameraSettingEvent without finishing.
 * System UI visibility and focus listeners keep the navigation bar hidden.
 */
package com.pelbero.obsbot.ui.setting;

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
import com.pelbero.obsbot.contract.CameraDeviceInfoView;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.CameraDeviceInfoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 相机设备信息页面
 */
@CreatePresenter(CameraDeviceInfoPresenter.class)
public class CameraDeviceInfoActivity extends BaseAbstractMvpActivity<CameraDeviceInfoView, CameraDeviceInfoPresenter> implements CameraDeviceInfoView {

    private ImageView backButton;

    private TextView titleView;

    private TextView quitButton;

    private RecyclerView recyclerView;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_camera_setting_page;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.quit_iv);
        titleView = findViewById(R.id.head_title_tv);
        // The shared camera-setting layout has no title text of its own here, so each page sets it
        // in code.
        titleView.setText(R.string.camera_device_info_title);
        quitButton = findViewById(R.id.complete_tv);
        recyclerView = findViewById(R.id.setting_rcv);
        FontUtils.changeRegularFont(getApplicationContext(), titleView, quitButton);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void initData() {
        // Registration comes first, so the activity is registered before the orientation request
        // and the item loading.
        EventRegistry.getInstance().register(this);
        // In portrait nothing is locked, so only a page opened in landscape stays in landscape.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initDeviceInfoItems();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the rest of the flow is left to subscribers of QuitCameraSettingEvent;
                // this page does not call finish here.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the code is an ordinal, adding or reordering SettingType constants
                // changes what the caller receives.
                CameraDeviceInfoActivity.this.setResult(SettingConfigData.SettingType.ABOUTDEVICE.ordinal());
                CameraDeviceInfoActivity.this.finish();
            }
        });
    }


    @Override
    public void setDeviceInfoAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, so an empty result never clears a list that is already shown.
        if (CheckNotNull.isNull(adapter)) {
            return;
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 leaves the revealed page unanimated, and only the exit resource is
        // applied.
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Only the all-clear value 0 counts as visible; partially shown bars do not
                // trigger this.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus regained after an overlay closes can leave the bar visible, so it is hidden again.
        if (hasFocus) {
            SystemUtils.hideNavigationBar(getWindow());
        }
    }
}

/*
 * Shows the default focus-mode picker: a titled screen whose vertical RecyclerView gets its
 * adapter from FocusModePresenter through setOptionAdapter. initData registers with EventRegistry,
 * may lock landscape, then asks the presenter to build the focus-mode options. eventLinster
 * depends on initView having filled the view fields first. The back arrow reports FOCUSMODE's
 * ordinal as the result and closes with an exit animation. The close control posts a
 * QuitCameraSettingEvent, and the navigation bar is kept hidden through focus and system-UI
 * callbacks.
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
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.contract.FocusModeView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.FocusModePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(FocusModePresenter.class)
public class FocuesModeActivity extends BaseAbstractMvpActivity<FocusModeView, FocusModePresenter> implements FocusModeView {

    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView optionList;

    @Override
    public void eventLinster() {
        // Requires initView to have run; with closeButton or backButton still null, attaching a
        // listener throws.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only broadcasts the event; whether this screen closes depends on whoever handles
                // QuitCameraSettingEvent.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is the enum position of FOCUSMODE, so the value follows the
                // declaration order of SettingType.
                FocuesModeActivity.this.setResult(SettingConfigData.SettingType.FOCUSMODE.ordinal());
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied directly after super.finish(): the screen beneath appears without animation (0),
        // and this one leaves with activity_anim_out.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initData() {
        // Registration happens before the orientation request and the presenter call.
        EventRegistry.getInstance().register(this);

        // Only a landscape report from SystemUtils locks the orientation; otherwise nothing is
        // requested.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initFocusModeDatas();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        titleText = findViewById(R.id.text_setting_title);
        titleText.setText(R.string.setting_default_focus_mode);

        closeButton = findViewById(R.id.text_btn_close);
        optionList = findViewById(R.id.recycler_options);
        FontUtils.changeRegularFont(getApplicationContext(), titleText, closeButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(layoutManager);
        // Disables the edge effect shown when the option list is dragged beyond its first or last
        // row.
        optionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again when focus returns, for example after an overlapping
            // dialog closes.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this runs only after every hide flag has been
                // cleared, and it puts the hidden navigation bar back.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void setOptionAdapter(RecyclerView.Adapter adapter) {
        // A null adapter leaves the list unchanged; optionList must already have been set by
        // initView.
        if (!CheckNotNull.isNull(adapter)) {
            optionList.setAdapter(adapter);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_common_option_options;
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

}

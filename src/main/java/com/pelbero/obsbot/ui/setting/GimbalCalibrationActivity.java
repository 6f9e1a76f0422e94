/*
 * Offers gimbal calibration. Each of two buttons posts a GimbalCaliBrationEvent with a different
 * number (1 or 2), then a QuitCameraSettingEvent, so the calibration request is posted before the
 * quit request. The first button, its label and the first hint are shown only when SystemUtils
 * reports landscape; otherwise just the second calibration is reachable. No @CreatePresenter is
 * declared, and no presenter method is called here. The back arrow returns GIMBAL's ordinal as the
 * result code and closes with an exit animation. The navigation bar is kept hidden as in the other
 * setting screens.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.events.GimbalCaliBrationEvent;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

public class GimbalCalibrationActivity extends BaseAbstractMvpActivity implements BaseMvpView {

    private TextView titleText, landscapeLabelOne, calibrateButtonOne, hintText, calibrateButtonTwo;
    private ImageView backButton;
    private TextView closeButton;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_gimbal_calibration;
    }

    @Override
    public void initData() {
        // Registers with EventRegistry before the orientation check, as the other setting screens
        // in this package do.
        EventRegistry.getInstance().register(this);
        // Locks landscape only when SystemUtils reports the app context as landscape; the same
        // check in initView decides which calibration controls are shown.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        // All listeners here need the fields assigned in initView; calling this first would throw
        // on a null view.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is the ordinal of GIMBAL, so it shifts if constants are added or
                // moved before it in SettingType.
                GimbalCalibrationActivity.this.setResult(SettingConfigData.SettingType.GIMBAL.ordinal());
                finish();
            }
        });

        calibrateButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests calibration 1 and then asks the camera settings to close; other code
                // listening for these events carries out both steps.
                EventsUtils.sendNormalEvent(new GimbalCaliBrationEvent(1));
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        calibrateButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the first button, with calibration number 2.
                EventsUtils.sendNormalEvent(new GimbalCaliBrationEvent(2));
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

    }


    @Override
    public void finish() {
        super.finish();
        // Must directly follow super.finish(): 0 gives the underlying screen no animation, and
        // activity_anim_out animates this one out.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        titleText = findViewById(R.id.text_setting_title);
        closeButton = findViewById(R.id.text_btn_close);
        landscapeLabelOne = findViewById(R.id.text_horizontal_one);
        calibrateButtonOne = findViewById(R.id.btn_calibration_one);
        hintText = findViewById(R.id.text_hint2);
        calibrateButtonTwo = findViewById(R.id.btn_calibration_two);

        // GONE hides these views and frees their space, so in portrait the layout closes up around
        // the second calibration controls.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            landscapeLabelOne.setVisibility(View.VISIBLE);
            calibrateButtonOne.setVisibility(View.VISIBLE);
            findViewById(R.id.text_hint1).setVisibility(View.VISIBLE);
        } else {
            landscapeLabelOne.setVisibility(View.GONE);
            calibrateButtonOne.setVisibility(View.GONE);
            findViewById(R.id.text_hint1).setVisibility(View.GONE);
        }

        // The first-row views get the font even when they are GONE, so it is already in place if
        // they are shown.
        FontUtils.changeRegularFont(getApplicationContext(), titleText, closeButton, landscapeLabelOne, calibrateButtonOne, hintText, calibrateButtonTwo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar again whenever focus returns, for example once a dialog
            // over this screen is gone.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this matches only when no hide flags remain and
                // the bars have come back; the navigation bar is then hidden again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

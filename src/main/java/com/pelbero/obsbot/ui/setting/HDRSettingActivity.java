/*
 * Shows an option list for the HDR setting, titled with the proRAW string, in a vertical
 * RecyclerView. initData registers with EventRegistry, may lock landscape, then asks
 * HDRSettingPresenter to build the options; the presenter's adapter comes in through
 * setOptionAdapter. initView must run before eventLinster, since the listeners attach to the views
 * it finds. The back arrow sets HDR's ordinal as the result and finishes with an exit animation.
 * The close control posts a QuitCameraSettingEvent, and the navigation bar is hidden again on
 * focus and system-UI changes.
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
import com.pelbero.obsbot.contract.HDRSettingView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.HDRSettingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(HDRSettingPresenter.class)
public class HDRSettingActivity extends BaseAbstractMvpActivity<HDRSettingView, HDRSettingPresenter> implements HDRSettingView {

    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView optionList;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_common_option_options;
    }

    @Override
    public void initData() {
        // Registration runs first, before the orientation check and the presenter call.
        EventRegistry.getInstance().register(this);
        // Landscape is requested only on a landscape report from SystemUtils; otherwise the
        // orientation stays as it is.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initHdrDatas();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting the event does not finish this activity itself; it closes only if a
                // receiver of QuitCameraSettingEvent closes it.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is HDR's ordinal in SettingType, so the number depends on the
                // order of the enum's constants.
                HDRSettingActivity.this.setResult(SettingConfigData.SettingType.HDR.ordinal());
                finish();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Placed right after super.finish() so the transition applies to this exit: no animation
        // (0) for the revealed screen, and activity_anim_out for this one.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        titleText = findViewById(R.id.text_setting_title);
        titleText.setText(R.string.proRAW);

        closeButton = findViewById(R.id.text_btn_close);
        optionList = findViewById(R.id.recycler_options);
        FontUtils.changeRegularFont(getApplicationContext(), titleText, closeButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(layoutManager);
        // Turning off over-scroll removes the edge effect when the list is pulled past its ends.
        optionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // When focus comes back, for example after a dialog closes, the navigation bar may be
            // showing again, so it is hidden here.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this runs only once all hide flags have been
                // cleared and the bars are back; the navigation bar is then hidden again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void setOptionAdapter(RecyclerView.Adapter adapter) {

        // A null adapter changes nothing and the list keeps its current adapter; optionList must
        // already be set, so this is only valid after initView.
        if (!CheckNotNull.isNull(adapter)) {
            optionList.setAdapter(adapter);
        }
    }
}

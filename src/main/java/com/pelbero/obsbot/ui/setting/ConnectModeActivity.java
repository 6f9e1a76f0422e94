/*
 * Shows a connect-mode picker: a titled screen holding a vertical RecyclerView of options.
 * initData asks ConnectModePresenter to build the options, and the adapter comes back through
 * setOptionAdapter, a ConnectModeView method. initView must run before eventLinster, because the
 * listeners attach to the views it looks up. The back arrow returns a result code and closes with
 * an exit animation. The navigation bar is hidden again each time the window regains focus or the
 * system bars become visible.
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
import com.pelbero.obsbot.contract.ConnectModeView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.ConnectModePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(ConnectModePresenter.class)
public class ConnectModeActivity extends BaseAbstractMvpActivity<ConnectModeView, ConnectModePresenter> implements ConnectModeView {

    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView optionList;

    @Override
    public void setOptionAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, so the list keeps any adapter it already had. optionList must
        // already be assigned by initView, or this line throws a NullPointerException.
        if (!CheckNotNull.isNull(adapter)) {
            optionList.setAdapter(adapter);
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_common_option_options;
    }

    @Override
    public void initData() {
        // The orientation is locked to landscape only when SystemUtils reports the app context as
        // landscape; otherwise the requested orientation is left as it is.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initConnectModeDatas();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        // Runs after initView; if closeButton or backButton were still null here,
        // setOnClickListener would throw.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is the ordinal of a SettingType constant, so reordering that
                // enum changes the number the calling activity receives.
                ConnectModeActivity.this.setResult(SettingConfigData.SettingType.HDR.ordinal());
                finish();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the transition applies to this exit: 0 gives the
        // screen underneath no enter animation, and activity_anim_out animates this one away.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        titleText = findViewById(R.id.text_setting_title);
        titleText.setText(R.string.connect_mode);

        closeButton = findViewById(R.id.text_btn_close);
        // INVISIBLE hides the button but keeps its space in the shared layout, and an invisible
        // view receives no touches, so the quit listener from eventLinster cannot fire on this
        // screen.
        closeButton.setVisibility(View.INVISIBLE);

        optionList = findViewById(R.id.recycler_options);
        FontUtils.changeRegularFont(getApplicationContext(), titleText, closeButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(layoutManager);
        // Turning off over-scroll removes the edge effect when the option list is dragged past
        // either end.
        optionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-hides the navigation bar whenever focus comes back, for example after a dialog or
            // another window on top has closed.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this matches only when no hide flags remain set,
                // meaning the bars have reappeared, and hides the navigation bar again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

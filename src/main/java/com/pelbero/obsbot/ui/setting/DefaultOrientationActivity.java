/*
 * Shows the default-orientation picker as a list of options in a vertical RecyclerView. initData
 * registers the activity with EventRegistry, may lock landscape, then has
 * DefaultOrientationPresenter build the options; the adapter arrives through setOptionAdapter. The
 * close control posts a QuitCameraSettingEvent for other screens to react to. The back arrow sets
 * a result code from SettingType before finishing with an exit animation. Focus and system-UI
 * callbacks keep the navigation bar hidden.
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
import com.pelbero.obsbot.contract.DefaultOrientationView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.DefaultOrientationPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(DefaultOrientationPresenter.class)
public class DefaultOrientationActivity extends BaseAbstractMvpActivity<DefaultOrientationView, DefaultOrientationPresenter> implements DefaultOrientationView {

    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView optionList;

    @Override
    public void setOptionAdapter(RecyclerView.Adapter adapter) {
        // If the adapter is null nothing changes and the earlier adapter stays in place;
        // optionList comes from initView, so this must not be called before it.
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
        // Registration comes first, before the presenter is asked for data.
        EventRegistry.getInstance().register(this);
        // Landscape is requested only when SystemUtils reports the app context as landscape; in
        // every other case the orientation request is left untouched.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initOrientationDatas();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; this activity stays open unless a receiver of
                // QuitCameraSettingEvent closes it.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code equals ORITATION's position in SettingType, so adding or moving
                // constants before it changes the code the caller sees.
                DefaultOrientationActivity.this.setResult(SettingConfigData.SettingType.ORITATION.ordinal());
                finish();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() for Android to use it on this exit: the revealed screen gets
        // no animation (0), and this one leaves with activity_anim_out.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        titleText = findViewById(R.id.text_setting_title);
        // Same shared layout as the other option pickers; only the title text set here tells them
        // apart on screen.
        titleText.setText(R.string.orietation_type);

        closeButton = findViewById(R.id.text_btn_close);
        optionList = findViewById(R.id.recycler_options);
        FontUtils.changeRegularFont(getApplicationContext(), titleText, closeButton);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(layoutManager);
        // With over-scroll off, dragging past either end of the list shows no edge effect.
        optionList.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus, for example when a dialog on top closes, can leave the navigation
            // bar showing, so it is hidden again here.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this matches only once every hide flag has been
                // cleared and the bars are back; the navigation bar is then hidden again.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }


}

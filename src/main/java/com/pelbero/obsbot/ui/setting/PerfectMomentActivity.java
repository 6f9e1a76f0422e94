/*
 * Screen listing perfect-moment options, whose rows come from PerfectMomentPresenter (created
 * through @CreatePresenter). initView fixes the RecyclerView layout, and initData registers with
 * EventRegistry and asks the presenter to build its data. The presenter hands the finished adapter
 * back through setMomentAdapter. The exit button posts QuitCameraSettingEvent, while back returns
 * to the caller with a result code. The navigation bar is hidden again whenever focus returns or
 * system UI visibility changes.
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
import com.pelbero.obsbot.contract.MomentsView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.PerfectMomentPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(PerfectMomentPresenter.class)
public class PerfectMomentActivity extends BaseAbstractMvpActivity<MomentsView, PerfectMomentPresenter> implements MomentsView {

    private ImageView backButton;
    private TextView titleView;
    private TextView exitButton;
    private RecyclerView momentList;

    @Override
    public int contentLayoutId() {
        return R.layout.remo__setting_fragment_moments_layout;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.setting_back_button);
        titleView = findViewById(R.id.moments_title_tv);
        titleView.setText(R.string.perfect_moment_title);
        exitButton = findViewById(R.id.setting_exit_button);
        momentList = findViewById(R.id.moments_list_rv);
        FontUtils.changeRegularFont(getApplicationContext(), titleView, exitButton);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        momentList.setLayoutManager(linearLayoutManager);
        // The layout manager is set here, before initData calls the presenter, so the list can
        // draw as soon as setMomentAdapter supplies the adapter.
        momentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Orientation is locked to landscape only when SystemUtils reports the screen as
        // landscape; otherwise the requested orientation is left unchanged.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initPerfectMomentDatas();
    }

    @Override
    public void eventLinster() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; this screen does not finish itself here.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code itself, the MOMENTS ordinal, tells the caller which settings
                // screen closed; no data Intent is set.
                setResult(SettingConfigData.SettingType.MOMENTS.ordinal());
                finish();
            }
        });
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void setMomentAdapter(RecyclerView.Adapter adapter) {
        momentList.setAdapter(adapter);
    }

    /**
     * Any result from a child screen, whatever its codes, redraws the current rows; nothing
     * happens until the presenter has set an adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!CheckNotNull.isNull(momentList.getAdapter())) {
            momentList.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * Applies the exit animation on every close path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.setting_fragment_exit);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    /**
     * The listener hides the navigation bar again after any system UI visibility change, so a bar
     * brought back by the system does not stay visible.
     */
    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUtils.hideNavigationBar(getWindow());
            }
        });
    }

}

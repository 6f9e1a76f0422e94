/*
 * Lets the user choose the clip duration from a presenter-built vertical list delivered through
 * setClipTimeAdapter. It shares its layout with the other setting pages and sets its title in
 * initView. initData registers the activity, may lock landscape and asks the presenter for the
 * duration options. Back sets a result and finishes, while close only posts a quit event. The
 * navigation bar is hidden again when focus returns or the bars reappear.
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
import com.pelbero.obsbot.contract.ClipTimeSettingView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.ClipTimePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 片段时长设置页面
 */
@CreatePresenter(ClipTimePresenter.class)
public class ClipTimeSettingActivity extends BaseAbstractMvpActivity<ClipTimeSettingView, ClipTimePresenter> implements ClipTimeSettingView{
    private ImageView backButton;
    private TextView titleText;
    private TextView closeButton;
    private RecyclerView timeList;

    @Override
    public void setClipTimeAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, so the existing rows stay.
        if(!CheckNotNull.isNull(adapter)){
            timeList.setAdapter(adapter);
        }
    }

    @Override
    public void eventLinster() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is left to subscribers of the quit event; this handler does not finish
                // the page.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish because a result set after finish no longer
                // reaches the caller.
                setResult(SettingConfigData.SettingType.HDR.ordinal());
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
        // This is the shared setting-page layout; the title is filled in by initView.
        return R.layout.activity_camera_setting_page;
    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Landscape is locked only when the screen is reported as landscape; otherwise the
        // orientation is untouched.
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Duration options come from the presenter and arrive back through setClipTimeAdapter.
        getMvpPresenter().initClipTimeDatas();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.camera_setting_back);
        titleText = findViewById(R.id.camera_setting_title);
        // Sets the page-specific title, since the layout is shared with other pages.
        titleText.setText(R.string.camera_clip_time_title);

        closeButton = findViewById(R.id.close_button);

        timeList = findViewById(R.id.camera_setting_list);

        FontUtils.changeRegularFont(getApplicationContext(),titleText,closeButton);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A vertical list with no overscroll glow.
        timeList.setLayoutManager(linearLayoutManager);
        timeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // The bar is hidden only on gaining focus, not on losing it.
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
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this fires only once every hiding flag has been
                // cleared, and the bar is then hidden again.
                if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

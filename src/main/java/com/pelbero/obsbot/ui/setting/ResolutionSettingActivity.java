/*
 * Page for the resolution setting that also shows a one-line option text split by '/' and
 * highlights the entry for the device's current mode, read from DeviceConfigStore. initData reads
 * that mode, highlights it and asks ResolutionSettingPresenter for the matching list. Tapping the
 * option text sends the next mode to the presenter, and applyResolution later re-highlights and
 * reloads the list for the index it is given. Lists are attached only through setRecyclerAdapter.
 * Close and quit work as on the other setting pages, and the navigation bar is hidden again on any
 * focus or system UI visibility change.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.contract.ResolutionSettingView;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.ResolutionSettingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(ResolutionSettingPresenter.class)
public class ResolutionSettingActivity extends BaseAbstractMvpActivity<ResolutionSettingView,ResolutionSettingPresenter>
        implements ResolutionSettingView{

    private ImageView closeButton;

    private TextView titleView;

    private TextView quitButton;

    private RecyclerView recyclerView;

    private TextView optionTitleView;

    private TextView resolutionView;

    private TextView hintView;


    /**
     * Colors the "/"-separated option text so that the part at the given index is highlighted.
     */
    private void highlightResolution(TextView view, int resolution) {

        // Reading the text back as a plain String drops the spans from an earlier call, so each
        // call starts from uncolored text.
        String optionString = view.getText().toString();
        if (!TextUtils.isEmpty(optionString)) {

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(optionString);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.textOptionSelected));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.whiteFontColor));

            // Example with "ab/cd/ef", whose separators sit at 2 and 5. Index 0 colors 0-2 "ab" as
            // selected and 2-8 white. Index 1 colors 0-2 white, 3-5 "cd" as selected and 5-8
            // white, leaving the first '/' uncolored. Any other index colors 0-5 white and 6-8
            // "ef" as selected. The text needs two '/' separators, because with none indexOf
            // returns -1 and setSpan rejects the negative bound.
            int firstSeparator = optionString.indexOf("/");
            int lastSeparator = optionString.lastIndexOf("/");
            if (resolution == 0) {
                stringBuilder.setSpan(colorSpan1, 0, firstSeparator, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpan2, firstSeparator, optionString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (resolution == 1) {
                stringBuilder.setSpan(colorSpan2, 0, firstSeparator, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpan1, firstSeparator + 1, lastSeparator, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                stringBuilder.setSpan(colorSpan2, lastSeparator, optionString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                stringBuilder.setSpan(colorSpan2, 0, lastSeparator, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(colorSpan1, lastSeparator + 1, optionString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            view.setText(stringBuilder);
        }
    }


    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {

        // A null adapter is ignored, keeping the current one.
        if (!CheckNotNull.isNull(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void eventLinster() {
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result code is SettingType.HDR's ordinal, so reordering the enum changes
                // what the caller receives.
                setResult(SettingConfigData.SettingType.HDR.ordinal());
                finish();
            }
        });

        resolutionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycle to the next mode: 0 -> 1 -> 2 -> 0
                byte currentVideoModeIndex = DeviceConfigStore.getInstance().getPalNtscMode();
                byte targetMode;
                // Any stored value other than 0 or 1, such as 5 or -1, wraps to 0. The click does
                // not change the highlight itself; only initData and applyResolution do.
                if (currentVideoModeIndex == 0) {
                    targetMode = 1;
                }else if (currentVideoModeIndex==1) {
                    targetMode = 2;
                }else {
                    targetMode = 0;
                }

                getMvpPresenter().settingSystemMode(targetMode);
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so every finish path slides out.
        overridePendingTransition(0, R.anim.slide_right_activity_out);
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Forces landscape only when the screen is landscape already.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // One read feeds both the highlight and the presenter, so the text and the list start on
        // the same mode.
        byte audioMode = DeviceConfigStore.getInstance().getPalNtscMode();
        highlightResolution(resolutionView, audioMode);
        getMvpPresenter().initResolutionDatas(audioMode);
    }

    @Override
    public void initView() {

        closeButton = findViewById(R.id.st_format_close_id);
        titleView = findViewById(R.id.st_format_title_id);

        quitButton = findViewById(R.id.quit_setting_mode);

        recyclerView = findViewById(R.id.st_format_item_list);
        optionTitleView = findViewById(R.id.resolution_option_title);
        resolutionView = findViewById(R.id.resolution_option_view);
        hintView = findViewById(R.id.resolution_tip_info);
        FontUtils.changeRegularFont(getApplicationContext(), titleView, quitButton,
                optionTitleView, resolutionView, hintView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Turns off the overscroll edge effect on the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }


    @Override
    public int contentLayoutId() {
        return R.layout.activity_resoluton_setting;
    }


    @Override
    public void applyResolution(int which) {

        // Skipped while resolutionView is null. Otherwise the highlight and the list are both
        // rebuilt for the given index, as in initData.
        if (!CheckNotNull.isNull(resolutionView)) {
            highlightResolution(resolutionView, which);
            getMvpPresenter().initResolutionDatas(which);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Unlike the other setting pages, this hides the bar on losing focus as well as gaining
        // it.
        SystemUtils.hideNavigationBar(getWindow());
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Hides the bar on every visibility change, not only when the bars become visible.
                SystemUtils.hideNavigationBar(getWindow());
            }
        });
    }
}

/*
 * Lists the video encoding options for the camera settings. initView sets up the title and a
 * vertical RecyclerView with no overscroll. initData registers the activity with EventRegistry,
 * forces landscape when SystemUtils reports a landscape screen, and asks the presenter for the
 * encoding data, which comes back through setEncodingAdapter. The quit button broadcasts
 * QuitCameraSettingEvent, and the back button returns the VIDEOENCODING ordinal as the result code
 * before finishing.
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
import com.pelbero.obsbot.contract.VideoEncodingSettingView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.VideoEncodingSettingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 视频编码的选项的界面
 */

@CreatePresenter(VideoEncodingSettingPresenter.class)
public class VideoEncodingSettingActivity extends BaseAbstractMvpActivity<VideoEncodingSettingView, VideoEncodingSettingPresenter>
        implements VideoEncodingSettingView {
    private ImageView backView;
    private TextView titleView;
    private TextView quitView;
    private RecyclerView encodingList;


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit animation applies to this closing activity.
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    public void setEncodingAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, and any adapter already set stays in place.
        if (!(CheckNotNull.isNull(adapter))) {
            encodingList.setAdapter(adapter);
        }
    }


    @Override
    public void initView() {
        backView = findViewById(R.id.view_videoencoding_back);
        titleView = findViewById(R.id.title_tv);
        titleView.setText(R.string.camera_video_encoding_title);

        quitView = findViewById(R.id.quit_camera_setting_tv);
        encodingList = findViewById(R.id.rv_encoding);
        FontUtils.changeRegularFont(getApplicationContext(), titleView, quitView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        encodingList.setLayoutManager(linearLayoutManager);
        // Turns off the overscroll glow and stretch effect at the list edges.
        encodingList.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_camera_setting_page;
    }


    @Override
    public void saveInstanceState(Bundle savedState) {

    }

    @Override
    public void initData() {
        // Registering lets this activity receive events dispatched through EventRegistry.
        EventRegistry.getInstance().register(this);
        // Only switches to landscape; a non-landscape reading leaves the requested orientation
        // unchanged.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initEncodingDatas();
    }

    @Override
    public void eventLinster() {
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent through EventsUtils; this handler does not finish the activity
                // itself.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is the enum position of VIDEOENCODING, so reordering SettingType
                // changes the value the caller receives.
                setResult(SettingConfigData.SettingType.VIDEOENCODING.ordinal());
                finish();
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window regains focus, for example after a dialog closes, the
            // navigation bar is hidden again.
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is 0, so this fires only when no hiding flags remain.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

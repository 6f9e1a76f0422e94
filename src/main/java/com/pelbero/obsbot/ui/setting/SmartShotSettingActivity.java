/*
 * Page listing smart shot choices, driven by SmartShotSettingPresenter through the
 * SmartShotSettingView contract. It shares the photo format layout, so initView sets its own title
 * and prepares a vertical list that has no adapter yet. initData registers with EventRegistry,
 * locks landscape when the screen is landscape, and requests the data; the adapter arrives only
 * through setRecyclerAdapter. Close hands back a result code and slides out, while quit posts
 * QuitCameraSettingEvent, and the navigation bar is hidden again whenever focus comes back or the
 * system bars show.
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
import com.pelbero.obsbot.contract.SmartShotSettingView;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.SmartShotSettingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

@CreatePresenter(SmartShotSettingPresenter.class)
public class SmartShotSettingActivity extends BaseAbstractMvpActivity<SmartShotSettingView,SmartShotSettingPresenter>
implements SmartShotSettingView{


    private ImageView closeButton;

    private TextView titleView;

    private TextView quitButton;

    private RecyclerView recyclerView;


    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {

        // A null adapter is skipped, leaving the list's current adapter in place.
        if (!CheckNotNull.isNull(adapter)){
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void eventLinster() {


        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path only posts the event and does not finish the activity.
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns SMARTSHOT's ordinal as the result code, so changing the order of
                // SettingType changes what the caller receives.
                setResult(SettingConfigData.SettingType.SMARTSHOT.ordinal());
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Coming after super.finish, this applies the slide-out exit to every finish with no enter
        // animation.
        overridePendingTransition(0,R.anim.slide_right_activity_out);
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Locks landscape only while the screen is landscape; otherwise the orientation is not
        // touched.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getMvpPresenter().initSmartShotDatas();
    }

    @Override
    public void initView() {

        closeButton = findViewById(R.id.st_format_close_id);
        titleView = findViewById(R.id.st_format_title_id);
        // The layout is shared with other setting pages, so the title text is set here.
        titleView.setText(R.string.str_smart_photo);
        quitButton = findViewById(R.id.quit_setting_mode);

        recyclerView = findViewById(R.id.st_format_item_list);

        FontUtils.changeRegularFont(getApplicationContext(), titleView, quitButton);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Disables the overscroll edge effect on the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_photo_format;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained.
        if (hasFocus)
        {
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                // Hide the navigation bar again once the system bars become visible
                if (visibility==View.SYSTEM_UI_FLAG_VISIBLE)
                {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

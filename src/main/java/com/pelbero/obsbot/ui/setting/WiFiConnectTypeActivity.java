/*
 * Screen that lists the ways to connect over a hotspot. initView builds the vertical list, and
 * initData then asks the presenter to load the options; the adapter for them comes back through
 * setAdapter. The back button only finishes the screen, using a no-op exit animation. The
 * navigation bar is hidden when the window is set up and hidden again whenever the system UI
 * becomes visible.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.contract.WiFiConnectTypeView;
import com.pelbero.obsbot.presenter.setting.WiFiConnectTypePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 连接热点类型选择页面
 */
@CreatePresenter(WiFiConnectTypePresenter.class)
public class WiFiConnectTypeActivity extends BaseAbstractMvpActivity<WiFiConnectTypeView, WiFiConnectTypePresenter> implements WiFiConnectTypeView {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView listView;

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this transition replaces the default one; zero means no
        // enter animation.
        overridePendingTransition(0, R.anim.anim_no_animate);
    }

    @Override
    public void initData() {
        // Relies on initView having already set up listView, because setAdapter writes straight
        // into it.
        getMvpPresenter().initWiFiConnectData();
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.connect_type_back);
        titleView = findViewById(R.id.connect_wifi_title);
        titleView.setText(R.string.connect_wifi);
        listView = findViewById(R.id.connect_wifi_type_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_wifi_connect_type;
    }


    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Dereferences listView, so this works only after initView has run.
        listView.setAdapter(adapter);
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // SYSTEM_UI_FLAG_VISIBLE is zero, meaning no hide flags remain. The bars are
                // hidden again each time the system shows them.
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationNotFullScreenBar(getWindow());
                }
            }
        });
        // Hides the bars once at setup; the listener above only reacts to later visibility
        // changes.
        SystemUtils.hideNavigationNotFullScreenBar(getWindow());
    }

}

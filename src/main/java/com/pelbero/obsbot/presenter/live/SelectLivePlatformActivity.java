/*
 * Shows the live streaming platforms as a grid. initData registers for events, keeps landscape if
 * the screen is already landscape, and asks the presenter for data. The presenter answers through
 * initSelectLivePlatformRec with the adapter. initView binds the views and lays the grid out with
 * 5 columns in landscape or 3 in portrait, spaced by GridSpacingItemDecoration. The navigation bar
 * is hidden again whenever focus returns or the system bars reappear. The complete button posts a
 * QuitCameraSettingEvent. The quit button returns a result code and closes with a slide-down
 * animation.
 */
package com.pelbero.obsbot.presenter.live;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.contract.SelectLivePlatformView;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * 直播平台选择列表
 */
@CreatePresenter(SelectLivePlatformPresenter.class)
public class SelectLivePlatformActivity extends BaseAbstractMvpActivity<SelectLivePlatformView, SelectLivePlatformPresenter> implements SelectLivePlatformView {

    private ImageView quitIv;
    private TextView headTitleTv;
    private TextView completeTv;
    private RecyclerView selectLiveRcv;


    @Override
    public void eventLinster() {
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });
        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is the constant's ordinal position, so reordering SettingType
                // changes the value the caller receives.
                setResult(SettingConfigData.SettingType.LIVEPLATFORM.ordinal());
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish(). Passing 0 for the enter animation gives the revealed screen
        // no animation, while this one slides out at the bottom.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_select_live_platform;
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // A value of SYSTEM_UI_FLAG_VISIBLE (0) means no hiding flags are set, so the bars
                // are shown again and get re-hidden at once.
                if (i == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        // Only a screen already in landscape locks landscape; in portrait no orientation is
        // requested.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The presenter calls back initSelectLivePlatformRec, which needs selectLiveRcv already
        // bound by initView.
        getMvpPresenter().initSelectLivePlatformDatas();
    }

    @Override
    public void initView() {
        quitIv = findViewById(R.id.quit_iv);
        headTitleTv = findViewById(R.id.head_title_tv);
        headTitleTv.setText(R.string.select_live_platform);
        completeTv = findViewById(R.id.complete_tv);
        selectLiveRcv = findViewById(R.id.select_live_rcv);

        FontUtils.changeRegularFont(getApplicationContext(), headTitleTv, completeTv);

        // The column count must match the one given to the decoration, because the spacing maths
        // splits the gap by spanCount.
        int spanCount = 0;
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            spanCount = 5;
        } else {
            spanCount = 3;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        selectLiveRcv.setLayoutManager(layoutManager);
        selectLiveRcv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // A 60 dp gap converted to pixels for the current density.
        int spacing = (int) SystemUtils.dp2px(EESmartAppContext.getContext(), 60.0F);
        selectLiveRcv.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void saveInstanceState(Bundle bundle) {

    }

    @Override
    public void initSelectLivePlatformRec(RecyclerView.Adapter selectLivePlatformtAdapter) {
        // A null adapter is ignored, so any adapter already set stays.
        if (!CheckNotNull.isNull(selectLivePlatformtAdapter)) {
            selectLiveRcv.setAdapter(selectLivePlatformtAdapter);
        }
    }


    /**
     * Splits a fixed spacing so every item in a row gives up the same total width. Without edges,
     * spanCount 3 and spacing 60 give left/right 0/40, 20/20 and 40/0, so each gap between columns
     * is 60 and each item loses 40. Integer division can make this off by a pixel.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges, the outer sides also get spacing: spanCount 3 and spacing 60 give
            // left/right 60/20, 40/40 and 20/60. This activity passes false.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Only rows after the first get a top gap, so the grid starts flush with the
                // list's top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}

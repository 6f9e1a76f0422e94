/*
 * Top-level camera settings page: a vertical list of setting items whose adapter the presenter
 * supplies through setSettingAdapter. initData asks the presenter for the items first, then
 * registers the activity and may lock landscape. When a child page returns, onActivityResult has
 * the presenter refresh its items. While the page is started, a CarExitEvent rebuilds the list but
 * keeps the scroll position. The back button finishes with an exit transition, and the navigation
 * bar is hidden again when focus returns or the bars reappear.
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
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.contract.CameraSettingView;
import com.pelbero.obsbot.events.CarExitEvent;
import com.pelbero.obsbot.presenter.setting.CameraSettingPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相机设置页面
 */
@CreatePresenter(CameraSettingPresenter.class)
public class CameraSettingActivity extends BaseAbstractMvpActivity<CameraSettingView, CameraSettingPresenter> implements CameraSettingView{
    private ImageView backButton;
    private TextView titleText;
    private RecyclerView settingList;

    @Override
    public void setSettingAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored.
        if(!CheckNotNull.isNull(adapter)){
            // An adapter with zero items is not attached, so an empty result never replaces a list
            // already on screen.
            if(adapter.getItemCount()>0){
                settingList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.attr.anim_page_exit);
            }
        });
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_camera_setting;
    }

    @Override
    public void initData() {
        // Items are requested before registration and the orientation check, unlike the child
        // pages, which register first.
        getMvpPresenter().initSettingItems();

        EventRegistry.getInstance().register(this);
        // The orientation is locked to landscape only if the screen is already reported as
        // landscape.
        if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.camera_setting_back);
        titleText = findViewById(R.id.camera_setting_title);
        settingList = findViewById(R.id.camera_setting_list);

        // A vertical layout with overscroll disabled, the same as on the child setting pages.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingList.setLayoutManager(linearLayoutManager);
        settingList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Only the title gets the regular font; this page has no close button.
        FontUtils.changeRegularFont(getApplicationContext(),titleText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter refreshes its items on every return, whatever the request or result code,
        // so the child pages' result codes are not inspected here.
        super.onActivityResult(requestCode, resultCode, data);
        //相机设置界面恢复后执行该方法
        getMvpPresenter().notifyItem();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only while the page is started, so a CarExitEvent posted while it is
        // stopped is missed. This subscriber is not sticky, so the event is not replayed.
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if(focus){
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarExitEvent(CarExitEvent event) {
        // These defaults mean that an empty list, with no attached child, is restored to the top.
        int lastOffset = 0;
        int lastPosition = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) settingList.getLayoutManager();
        if(!CheckNotNull.isNull(layoutManager)){
            // Child 0 is the topmost attached row, and its top is negative when that row is partly
            // scrolled off. For example, item 5 with 40 pixels hidden gives position 5 and offset
            // -40.
            View firstView = layoutManager.getChildAt(0);
            if (!CheckNotNull.isNull(firstView)) {
                lastOffset = firstView.getTop();
                lastPosition = layoutManager.getPosition(firstView);
            }

            // The items are rebuilt first and the saved position is applied afterwards, so the
            // refresh does not jump the list back to the top.
            getMvpPresenter().initSettingItems();
            layoutManager.scrollToPositionWithOffset(lastPosition,lastOffset);
        }else{
            // With no layout manager there is no position to keep, so the items are only rebuilt.
            getMvpPresenter().initSettingItems();
        }

    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Matches only a value of 0, that is when every hiding flag has been cleared, and
                // then hides the bar again.
                if(visibility==View.SYSTEM_UI_FLAG_VISIBLE){
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }
}

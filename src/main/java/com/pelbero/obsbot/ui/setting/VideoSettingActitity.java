/*
 * Shows the video settings list and a sub-settings panel. initData asks VideoPresenter to build
 * the list, which arrives through setSubSettingAdapter. showSubSettings attaches a single reused
 * VideoSettingFragment to fl_sub_setting and has the presenter build that item's options, which
 * return through refreshSubSettings. While the panel is visible, any key press closes it instead
 * of reaching the activity.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.VideoSettingType;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.VideoSettingModel;
import com.pelbero.obsbot.presenter.setting.VideoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.widget.VideoSettingDecoration;

import java.util.List;

/**
 * The base class is raw, so presenter calls need a cast to VideoPresenter.
 */
@CreatePresenter(VideoPresenter.class)
public class VideoSettingActitity extends BaseAbstractMvpActivity implements BaseMvpView, ItemSelectListener {
    private ImageView backView;
    private TextView titleView;
    private RecyclerView settingList;
    /**
     * Created lazily and kept for the activity's lifetime. removeSettingFragment detaches it but
     * keeps the instance, so the next showSubSettings re-adds the same object.
     */
    private VideoSettingFragment settingFragment;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_video_setting;
    }

    @Override
    public void saveInstanceState(Bundle savedState) {

    }


    @Override
    public void initView() {
        backView = findViewById(R.id.view_videosetting_back);
        titleView = findViewById(R.id.title_videosetting_tv);
        settingList = findViewById(R.id.rv_setting_list);
        FontUtils.changeMediumFont(getApplicationContext(), titleView);
    }

    @Override
    public void initData() {
        ((VideoPresenter) getMvpPresenter()).initData();
    }

    @Override
    public void eventLinster() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The layout manager and decoration are set together with the adapter, so the list has no
     * layout manager until the presenter delivers an adapter.
     */
    public void setSubSettingAdapter(RecyclerView.Adapter adapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingList.setLayoutManager(linearLayoutManager);
        settingList.addItemDecoration(new VideoSettingDecoration());
        settingList.setAdapter(adapter);
    }


    public void refreshSubSettings(List<VideoSettingModel> subSettings, String itemName) {
        // Sub-settings that arrive before the fragment exists are dropped.
        if (!(CheckNotNull.isNull(settingFragment))) {
            settingFragment.showSettingList(subSettings, itemName);
        }

    }

    @Override
    public void feedBackSelectValue(Object selectValue) {
        // Selection feedback is only logged here.
        LogUtils.logError("feedBackSelectValue=" + selectValue.toString());
    }


    public void showSubSettings(VideoSettingModel model) {
        // RECEPTION and TRACKBOX items open no sub panel and skip presenter work.
        if (model.getmVideoSettingType() == VideoSettingType.RECEPTION || model.getmVideoSettingType() == VideoSettingType.TRACKBOX) {
            return;
        }
        //只创建一次
        if (CheckNotNull.isNull(settingFragment)) {
            settingFragment = new VideoSettingFragment();
        }
        // isAdded prevents adding the fragment twice. commitNowAllowingStateLoss runs the
        // transaction synchronously, so the fragment is attached before the presenter builds its
        // data below, and it does not throw after state has been saved.
        if (!settingFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.attr.anim_page_enter, 0);
            fragmentTransaction.add(R.id.fl_sub_setting, settingFragment).
                    show(settingFragment).commitNowAllowingStateLoss();
        }
        ((VideoPresenter) getMvpPresenter()).createSubListData(model);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check ignores keyCode, so any key closes the panel. isVisible is false once the
        // fragment is removed, so keys then reach the activity again.
        if (!(CheckNotNull.isNull(settingFragment)) && settingFragment.isVisible()) {
            removeSettingFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.attr.anim_page_exit);
    }


    private void removeSettingFragment() {
        if (!(CheckNotNull.isNull(settingFragment))) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The remove plays the page-exit animation; the fragment instance stays in
            // settingFragment for reuse.
            fragmentTransaction.setCustomAnimations(0, R.attr.anim_page_exit);
            fragmentTransaction.remove(settingFragment).commitNowAllowingStateLoss();
        }
    }

}

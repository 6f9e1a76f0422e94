/*
 * Fragment that shows a titled vertical list of video setting models and removes itself when its
 * back button is tapped. The base class drives initView, initData and eventLinster, and the host
 * then calls showSettingList to fill the title and the list. The hosting context is cast to
 * ItemSelectListener in onAttach, so the host must implement that interface or attaching throws
 * ClassCastException; that listener receives item selections through the adapter.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.VideoSettingNormalFragmentAdapter;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.VideoSettingModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class VideoSettingFragment extends AbstractFragment implements BaseMvpView {

    private ImageView backButton;
    private RecyclerView listView;
    private TextView titleView;
    /**
     * Created on the first showSettingList call and reused after that, so later calls only replace
     * its items.
     */
    private RecyclerView.Adapter adapter;

    /**
     * Host context captured in onAttach, handed to the adapter when it is created, and dropped in
     * onDestroy.
     */
    private ItemSelectListener callback;

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation removes this fragment from its own manager.
                // commitAllowingStateLoss lets the removal commit even after the host has saved
                // its state.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Zero means no enter animation; only the exit uses anim_no_animate.
                fragmentTransaction.setCustomAnimations(0, R.anim.anim_no_animate);
                fragmentTransaction.remove(VideoSettingFragment.this).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void initData() {
        // Runs after initView has found the list. The adapter is attached later, by
        // showSettingList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
    }

    @Override
    public void initView(View view) {
        backButton = ViewHelpUtils.findView(view, R.id.setting_title_back);
        titleView = ViewHelpUtils.findView(view, R.id.bottom_setting_page_title);
        listView = ViewHelpUtils.findView(view, R.id.bottom_setting_normal_list);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_video_setting_resolution;
    }


    public void showSettingList(List<VideoSettingModel> settingModels, String title) {
        // The title is left unchanged when the view is not bound yet or when the given title is
        // null or empty.
        if (!CheckNotNull.isNull(titleView)) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
        if (CheckNotNull.isNull(adapter)) {
            // The adapter keeps whatever callback value is held when it is first created.
            adapter = new VideoSettingNormalFragmentAdapter(callback);
        }
        if (adapter instanceof VideoSettingNormalFragmentAdapter) {
            ((VideoSettingNormalFragmentAdapter) adapter).setItems(settingModels);
        }
        // Before initView has run the list is null. The items stay in the adapter, but the adapter
        // is not attached here.
        if (!CheckNotNull.isNull(listView)) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (ItemSelectListener) context;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(callback)) {
            callback = null;
        }
    }
}

/*
 * Shows a titled vertical list of photo setting choices and sends item selections to the host
 * activity. onAttach casts the host to ItemSelectListener, and initData passes that listener into
 * the PhotoSettingFragmentAdapter. The host fills the screen by calling updatePhotoSettings, which
 * forwards the list, HDR flag and selected position to the adapter and sets the title. The close
 * button removes the fragment through its own FragmentManager with a slide-out animation.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Context;
import android.os.Bundle;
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
import com.pelbero.obsbot.adapter.PhotoSettingFragmentAdapter;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class PhotoSettingFragment extends AbstractFragment implements BaseMvpView {

    private ImageView closeButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    private PhotoSettingFragmentAdapter settingAdapter;


    /**
     * Set in onAttach from the host context and handed to the adapter in initData. If initData ran
     * before onAttach, the adapter would be built with null.
     */
    private ItemSelectListener callbackHost;

    @Override
    public void eventLinster() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager fm = getFragmentManager();
                // Enter animation id 0 means no enter animation, so only the exit slide plays.
                // commitNowAllowingStateLoss removes the fragment synchronously and does not throw
                // when the host's state is already saved.
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(0,R.anim.slide_right_activity_out);
                fragmentTransaction.remove(PhotoSettingFragment.this).
                        commitNowAllowingStateLoss();
            }
        });
    }


    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {

        settingAdapter = new PhotoSettingFragmentAdapter(callbackHost);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(settingAdapter);
    }

    @Override
    public void initView(View rootView) {

        closeButton = ViewHelpUtils.findView(rootView, R.id.st_photo_fr_close_id);
        titleView = ViewHelpUtils.findView(rootView, R.id.st_mode_title);
        recyclerView = ViewHelpUtils.findView(rootView, R.id.st_mode_item_list);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_setting_photo_mode_fragment;

    }

    /**
     * Calls made before initView or initData are not queued. A null adapter or title view just
     * skips that part of the update.
     */
    public void updatePhotoSettings(List<String> datas, String title, boolean showHdrMode,
                                    int selectPosition) {


        if (!CheckNotNull.isNull(settingAdapter)) {

            settingAdapter.setData(datas,showHdrMode,selectPosition);
        }

        if (!CheckNotNull.isNull(titleView)) {
            titleView.setText(title);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement ItemSelectListener.
        callbackHost = (ItemSelectListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(callbackHost))
        {
            callbackHost = null;
        }
    }
}

/*
 * Overlay panel that shows one titled sub-list of NormalSetMode rows for its host activity. The
 * host calls showItems to set the title and items, and notifyAdapterChanged to redraw them. Row
 * taps go to the host, which onAttach casts to ItemSelectListener, so any host must implement that
 * interface. showItems may run before the views exist: it keeps the adapter, and initData attaches
 * it once the RecyclerView has been found.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.NormalSettingFragmentAdapter;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.NormalSetMode;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import java.util.List;

public class NormalSettingFragment extends AbstractFragment implements BaseMvpView {
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Host activity, set in onAttach and cleared in onDestroy; a host that does not implement
     * ItemSelectListener fails with a ClassCastException on attach.
     */
    private ItemSelectListener callback;

    private NormalSettingFragmentAdapter adapter;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_normal_setting_fragment_layout;
    }

    @Override
    public void initView(View view) {
        backButton = ViewHelpUtils.findView(view, R.id.setting_back_imageview);
        titleView = ViewHelpUtils.findView(view, R.id.setting_title_view);
        recyclerView = ViewHelpUtils.findView(view, R.id.normal_setting_fragment_rv);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(EESmartAppContext.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // If showItems ran first, the adapter already exists and is attached here; otherwise
        // showItems attaches it later.
        if (!CheckNotNull.isNull(adapter)) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel removes itself through its own manager; unlike the host's commitNow,
                // this commit is scheduled rather than run immediately.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(0, R.anim.setting_fragment_exit);
                fragmentTransaction.remove(NormalSettingFragment.this).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.callback = (ItemSelectListener) context;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(callback)) {
            callback = null;
        }
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle outState) {

    }


    /**
     * The adapter is created once with the current callback and afterwards only receives new
     * items, so switching sub-lists reuses it. The null checks let this run before initView.
     */
    public void showItems(List<NormalSetMode> items, String title) {
        if (!CheckNotNull.isNull(titleView)) {
            titleView.setText(title);
        }
        if (CheckNotNull.isNull(adapter)) {
            adapter = new NormalSettingFragmentAdapter(callback);
        }
        adapter.setItems(items);
        if (!CheckNotNull.isNull(recyclerView)) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Does nothing until showItems has created the adapter.
     */
    public void notifyAdapterChanged() {
        if (!CheckNotNull.isNull(adapter)) {
            adapter.notifyDataSetChanged();
        }

    }

}

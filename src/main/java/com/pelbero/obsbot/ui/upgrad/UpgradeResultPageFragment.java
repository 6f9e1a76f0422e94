/*
 * Shows the per-module outcome of a firmware upgrade as a vertical list, with a tip line below it.
 * newInstance packs an UpgradeResultBean into the arguments. initData reads it back, builds the
 * rows at once through showResults and getModuleName, then posts a second pass that sets the tip's
 * visibility. initView must have bound the list and tip views before initData runs, and onAttach
 * requires the host to implement FirmwareActivityCallback, which the back icon uses to close the
 * page.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.UpgradeResultAdapter;
import com.pelbero.obsbot.contract.FirmwareActivityCallback;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.ShowUpgradeResultBean;
import com.pelbero.obsbot.entity.UpgradeResultBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UpgradeResultPageFragment extends AbstractFragment implements BaseMvpView {
    private ImageView backIcon;
    private RecyclerView resultList;
    /**
     * Set in onAttach and cleared in onDestroy, which is why the back-click handler checks it for
     * null before calling removeResultFragment.
     */
    private FirmwareActivityCallback listener;
    private TextView tipView;
    /**
     * Created lazily on the first showResults call, then cleared and refilled on each later one;
     * the same instance is passed to every new adapter.
     */
    private List<ShowUpgradeResultBean> resultItems;
    private UpgradeResultAdapter adapter;

    @Override
    public void eventLinster() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.removeResultFragment();
                }
            }
        });
    }

    /**
     * Refills the row list with one row per module whose id getModuleName recognises, in array
     * order, and skips unknown ids. For modules with ids 0x01 and 0x09, only one row, the camera
     * entry, is shown. A null module array leaves the list empty, and a new adapter is still set.
     */
    private void showResults(@NonNull UpgradeResultBean resultBean) {
        if (CheckNotNull.isNull(resultItems)) {
            resultItems = new CopyOnWriteArrayList<>();
        }
        resultItems.clear();
        UpgradeResultBean.UpdateModuleBen[] updateModuleBenAttays = resultBean.getUpdateModuleBenAttays();

        if (!CheckNotNull.isNull(updateModuleBenAttays)) {
            for (UpgradeResultBean.UpdateModuleBen updateModuleBen : updateModuleBenAttays) {
                String moduleName = getModuleName(updateModuleBen.getModuleId());
                if (!TextUtils.isEmpty(moduleName)) {
                    resultItems.add(ShowUpgradeResultBean.obtain(moduleName, updateModuleBen.getResult()));
                }
            }
        }
        // The adapter is recreated rather than notified, so a repeated call replaces whatever the
        // list showed before.
        adapter = new UpgradeResultAdapter(resultItems);
        resultList.setAdapter(adapter);
    }

    @Override
    public void initData() {

        Bundle arguments = getArguments();
        if (!CheckNotNull.isNull(arguments)) {
            // The key must match the one newInstance writes; a missing bundle or bean leaves the
            // list without an adapter and the tip in its layout state.
            final UpgradeResultBean resultBean = (UpgradeResultBean) arguments.getSerializable("Upgrade_Bean");
            if (!CheckNotNull.isNull(resultBean)) {
                showResults(resultBean);
                // Runs after showResults has returned, through the shared HandlerManager handler,
                // and scans the same module array again, so a module that getModuleName hides from
                // the list still counts here.
                HandlerManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeResultBean.UpdateModuleBen[] updateModuleBenAttays = resultBean.getUpdateModuleBenAttays();
                        // the tip is shown as soon as any module reported result 0x71
                        boolean needHangUp = false;
                        if (!CheckNotNull.isNull(updateModuleBenAttays)) {
                            for (UpgradeResultBean.UpdateModuleBen updateModuleBen : updateModuleBenAttays) {
                                if (updateModuleBen.getResult() == 0x71) {
                                    needHangUp = true;
                                    break;
                                }
                            }
                        }
                        if (needHangUp) {
                            tipView.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE keeps the tip's space in the layout.
                            tipView.setVisibility(View.INVISIBLE);
                        }

                    }
                });
            }
        }
    }

    @Override
    public void initView(View rootView) {
        backIcon = rootView.findViewById(R.id.back_last_page);
        TextView titleView = rootView.findViewById(R.id.result_title);
        resultList = rootView.findViewById(R.id.result_list);
        tipView = rootView.findViewById(R.id.result_tip);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tipView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
    }

    /**
     * The bean is stored as a Serializable under the key that initData reads, so the fragment can
     * be rebuilt from its arguments.
     */
    public static UpgradeResultPageFragment newInstance(UpgradeResultBean resultBean) {
        UpgradeResultPageFragment fragment = new UpgradeResultPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Upgrade_Bean", resultBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement
        // FirmwareActivityCallback.
        listener = (FirmwareActivityCallback) context;
    }

    /**
     * Maps a module id byte to a localized title and uses 0 as the no-match sentinel, since no
     * resource id is 0. For example, 0x04 yields the boost module title, while 0x09 falls through
     * the switch and returns null, which showResults treats as a module to leave out.
     */
    private String getModuleName(byte modulId) {
        int stringId = 0;
        switch (modulId) {
            case 0x01:
                stringId = R.string.firmwareUpgradeSubPageCameraStr;
                break;
            case 0x02:
                stringId = R.string.titleRemo;
                break;
            case 0x03:
                stringId = R.string.upgradeBleModule;
                break;
            case 0x05:
                stringId = R.string.upgradeDateStr;
                break;
            case 0x06:
                stringId = R.string.upgradeHostStr;
                break;
            case 0x07:
                stringId = R.string.firmwareUpgradeSubPageGimbalStr;
                break;
            case 0x08:
                stringId = R.string.attitudeSensorTitle;
                break;
            case 0x04:
                stringId = R.string.boostModuleTitle;
                break;

        }
        if (stringId != 0) {
            return getString(stringId);
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(listener)) {
            listener = null;
        }
    }

    @Override
    public int contentLayoutId() {
        return R.layout.layout_upgrade_result_page_view;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle outState) {

    }

    @Override
    public void lazyLoadData() {

    }


}

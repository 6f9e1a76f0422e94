/*
 * Keeps the two-entry platform list and its adapter, and handles taps that the adapter reports
 * through SelectCallback. A tap marks only the tapped bean as selected and posts a
 * QuitCameraSettingEvent at once. It also schedules a SelectLivePlatformEvent on the shared
 * handler, at most one per 1500 ms window. The list, adapter and throttle fields persist between
 * calls, so a repeated init reuses the same adapter and the same selection state.
 */
package com.pelbero.obsbot.presenter.live;

import android.os.SystemClock;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.live.SelectLivePlatformAdapter;
import com.pelbero.obsbot.contract.SelectCallback;
import com.pelbero.obsbot.contract.SelectLivePlatformView;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.SelectLivePlatformBean;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.events.SelectLivePlatformEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectLivePlatformPresenter extends BaseMvpPresenter<SelectLivePlatformView> implements SelectCallback {

    private List<SelectLivePlatformBean> selectLivePlatformBeanList;
    private SelectLivePlatformAdapter selectLivePlatformtAdapter;
    private long mLastCurrentTime;
    private SelectLivePlatformBean mLastSelectBean;

    /**
     * Builds the list and adapter only on the first call; later calls hand the same adapter back
     * to the view. The adapter gets this presenter as its callback, so its taps arrive in
     * callBackSelect.
     */
    public void initSelectLivePlatformDatas() {
        if (CheckNotNull.isNull(selectLivePlatformBeanList)) {
            selectLivePlatformBeanList = new ArrayList<>();
            selectLivePlatformBeanList.add(SelectLivePlatformBean.obtain(R.mipmap.live_select_platform_youtube, EESmartAppContext.getContext().getString(R.string.youtube), false));
            selectLivePlatformBeanList.add(SelectLivePlatformBean.obtain(R.mipmap.live_select_platform_facebook, EESmartAppContext.getContext().getString(R.string.facebook), false));

            selectLivePlatformtAdapter = new SelectLivePlatformAdapter(selectLivePlatformBeanList, this);
        }
        getMvpView().initSelectLivePlatformRec(selectLivePlatformtAdapter);
    }

    /**
     * Runs on the main thread and only logs; it changes no state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraModeChangeEvent(QuitCameraSettingEvent quitCameraSettingEvent) {
        LogUtils.logError("receiveNormalRecordEvent receiveCameraModeChangeEvent");
    }

    /**
     * Beans equal to the argument are set selected and all others cleared. If none match, the list
     * ends with nothing selected.
     */
    private void handleSelectItem(SelectLivePlatformBean mSelectLivePlatformBean) {
        for (SelectLivePlatformBean selectLivePlatformBean : selectLivePlatformBeanList) {
            if (selectLivePlatformBean.equals(mSelectLivePlatformBean)) {
                selectLivePlatformBean.setSelect(true);
            } else {
                selectLivePlatformBean.setSelect(false);
            }
        }
    }

    @Override
    public void callBackSelect(SelectLivePlatformBean mSelectLivePlatformBean) {
        handleSelectItem(mSelectLivePlatformBean);
        // The quit event goes out on every tap, including taps the throttle below skips.
        QuitCameraSettingEvent cameraEvent = new QuitCameraSettingEvent();
        EventsUtils.sendNormalEvent(cameraEvent);
        // Taps within 1500 ms of the last accepted tap skip the platform event; the pending event
        // then carries the platform tapped last. elapsedRealtime is
        // monotonic, so wall-clock changes don't affect this. The field starts at 0, so the first
        // tap passes.
        mLastSelectBean = mSelectLivePlatformBean;
        // Taps at 0, 800 and 1600 ms: the 0 ms tap schedules a send at 1000 ms, which carries the
        // 800 ms bean. The 800 ms tap is skipped. The 1600 ms tap passes because 1600 - 0 is not
        // below 1500.
        if (SystemClock.elapsedRealtime() - mLastCurrentTime < 1500) {
            return;
        }
        mLastCurrentTime = SystemClock.elapsedRealtime();
        // The event is sent 1000 ms later and carries the bean tapped last by then.
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventsUtils.sendNormalEvent(new SelectLivePlatformEvent(Constants.select_platform, mLastSelectBean));
            }
        }, 1000);
    }
}

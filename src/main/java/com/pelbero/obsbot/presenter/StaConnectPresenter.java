/*
 * Runs a scan for devices on the local network through IpScanner, collects each reported
 * StaConnectBean into one shared list, and feeds it to a StaConnectAdapter. queryRouterDeviceList
 * starts a scan, moves the state to querying, shows the loading animation and arms a 45-second
 * timeout on the handler. The first result cancels that timeout, hides the loading view and shows
 * the list; the timeout or scanComplete returns the state to idle. Tapping a bean toggles its
 * selection and clears every other bean, and the connect button follows the result.
 */
package com.pelbero.obsbot.presenter;

import android.os.Handler;
import android.os.Message;

import com.pelbero.obsbot.adapter.StaConnectAdapter;
import com.pelbero.obsbot.interfaces.IStaConnectSelect;
import com.pelbero.obsbot.contract.StaConnectView;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.StaConnectBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.IpScanner;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class StaConnectPresenter implements IStaConnectSelect, Handler.Callback {
    private StaConnectView staView;

    private List<StaConnectBean> staConnectBeanList;

    private StaConnectAdapter mStaConnectAdapter;

    private Handler handler;
    /**
     * What value of the scan-timeout message; it is sent by queryRouterDeviceList, removed by the
     * first scan result and handled in handleMessage.
     */
    private final int checkScanOutTimeTag = 100;

    public static final int STATE_IDEL = 0;
    public static final int STATE_START = 1;
    public static final int STATE_QUERYING = 2;
    public static final int STATE_END = 3;

    /**
     * Only STATE_QUERYING blocks a new query; STATE_START is held just for the duration of the
     * startScan call.
     */
    private int currentState = STATE_IDEL;

    private IpScanner mIpScanner;

    private StaConnectBean cacheSelectStaConnectBean;

    public Handler getHandler() {
        return handler;
    }

    public StaConnectPresenter(StaConnectView staView) {
        this.staView = staView;
        handler = HandlerManager.getInstance().obtainHandler(this);
    }

    public void queryRouterDeviceList() {
        // A call made while a scan is still running is ignored rather than restarting it.
        if (currentState == STATE_QUERYING) {
            return;
        }
        if (CheckNotNull.isNull(staConnectBeanList)) {
            staConnectBeanList = new ArrayList<>();
        } else {
            // Clearing keeps the same list object that an existing adapter was built with.
            staConnectBeanList.clear();
        }
        if (CheckNotNull.isNull(mIpScanner)) {
            mIpScanner = new IpScanner();
            mIpScanner.setOnScanListener(new IpScanner.OnScanListener() {
                @Override
                public void scan(StaConnectBean staConnectBean) {
                    // Relies on StaConnectBean.equals to skip a device reported more than once.
                    if (!staConnectBeanList.contains(staConnectBean)) {
                        staConnectBeanList.add(staConnectBean);
                    }
                    if (CheckNotNull.isNull(mStaConnectAdapter)) {
                        // The adapter is created on the first result, so it stays null until a
                        // scan finds something; handlerSelectItem uses it without a null check.
                        mStaConnectAdapter = new StaConnectAdapter(staConnectBeanList, StaConnectPresenter.this);
                    } else {
                        mStaConnectAdapter.setItems(staConnectBeanList);
                    }
                    if (!CheckNotNull.isNull(staView)) {
                        staView.hideGifLoading();
                        // Because the first result removes the timeout, the timeout fires only
                        // when nothing is found within 45 seconds.
                        handler.removeMessages(checkScanOutTimeTag);
                        staView.showDeviceList(mStaConnectAdapter);
                    }
                }

                @Override
                public void scanComplete() {
                    // Returning to idle lets the next queryRouterDeviceList call start a new scan.
                    setCurrentState(STATE_IDEL);
                }
            });
        }

        setCurrentState(STATE_START);
        mIpScanner.startScan();
        setCurrentState(STATE_QUERYING);
        if (!CheckNotNull.isNull(staView)) {
            staView.showGifLoading();
        }
        handler.removeMessages(checkScanOutTimeTag);
        // 45 * 1000 = 45000 ms; any earlier pending timeout is removed first, so only one is ever
        // queued.
        handler.sendEmptyMessageDelayed(checkScanOutTimeTag, 45 * 1000);
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case checkScanOutTimeTag:
                // scan timed out: hide loading and go back to idle
                if (!CheckNotNull.isNull(staView)) {
                    staView.hideGifLoading();
                    setCurrentState(STATE_IDEL);
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void selectStaBean(StaConnectBean staConnectBean) {
        cacheSelectStaConnectBean = staConnectBean;
        handlerSelectItem(staConnectBean);
    }

    public StaConnectBean getCacheSelectStaConnectBean() {
        return cacheSelectStaConnectBean;
    }

    private void handlerSelectItem(StaConnectBean staConnectBean) {
        for (StaConnectBean bean : staConnectBeanList) {
            // Each bean whose SSID matches is toggled, for example a selected one becomes
            // unselected and the button is set to false. Every other bean is cleared, so at most
            // the matching SSID stays selected.
            if (bean.getDeviceSSID().equals(staConnectBean.getDeviceSSID())) {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                staView.setConnectButtonSelected(bean.isSelect());
            } else {
                bean.setSelect(false);
            }
        }

        mStaConnectAdapter.notifyDataSetChanged();
    }

    public boolean isQuerying() {
        return currentState == STATE_QUERYING;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void stopQuerying() {
        if (!CheckNotNull.isNull(mIpScanner)) {
            // Does nothing if no scan was ever started, because the scanner is created lazily.
            mIpScanner.setBreakQuery(true);
            setCurrentState(STATE_IDEL);
        }
    }

    /**
     * Source-retained marker annotation, discarded by the compiler.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}

/*
 * Controls a Wi-Fi setup screen: it scans for access points, keeps only those whose SSID starts
 * with "REMO" or "Remo", lists them, and guides the user through connecting, disconnecting or
 * recovering from a wrong password. After setWifiBroadcastReceiver registers it, it receives
 * WifiStateListener callbacks for scan results, connections, Wi-Fi state and wrong passwords.
 * Clicks come from the refresh button, the list rows and one connect button, whose current text
 * decides which action it performs. The status field gates rescans and connection handling.
 * selectPosition indexes scanList, the list instance the adapter displays. A 15-second delayed
 * message switches the screen to a location-settings prompt if no matching network was found, and
 * removeLinster unregisters the presenter and drops those messages.
 */
package com.pelbero.obsbot.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.WiFiUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.WifiListAdapter;
import com.pelbero.obsbot.broadcast.WifiBroadcastReceiver;
import com.pelbero.obsbot.contract.WifiStateListener;
import com.pelbero.obsbot.contract.WifiStateListener2;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.events.WiFiConnectStutaEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.WiFiConnectProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WifiConenctPresenter implements WifiStateListener2, WifiStateListener {
    private ListView wifiListView;
    private ImageButton reflushIB;
    private TextView listHeadlineTv;
    private Button connectBtn;
    /**
     * -1 means no row is chosen; each use checks it against scanList's size because the list can
     * be refilled after a selection.
     */
    private int selectPosition = -1;
    private WifiListAdapter mWifiAdapter;
    private TextView describeTv;

    private TextView headLineTv;
    private PercentRelativeLayout connectPL;
    private TextView wifiConnectRemiderTv;
    private WiFiConnectProgressBar mWiFiConnectProgressBar;

    private PercentRelativeLayout connectErrorPL;
    private TextView wifiConnectErrorRemiderTv;

    /**
     * updateViewStatus acts only on connectFail and connecting; the other values are used as flags
     * by scanWiFi, connectWiFi and wifiStatus.
     */
    public enum WiFiStatus {
        scanWiFi,//搜索wifi
        connect,//已经连接
        connecting,//正常连接
        normal,//初始状态
        connectFail,//提示，3秒后自动回到初始状态
        incorrect,//密码错误
        scanOutTime,//搜索超时
        finish;
    }

    private Animation wifiAnimation;
    private String currentPassWord;
    private long scanTime;
    private boolean stopScan;
    private WiFiStatus status = WiFiStatus.normal;
    private WifiManager wifiManager;
    /**
     * The same list instance is given to the adapter in the constructor, and filter clears and
     * refills it in place, so list positions and selectPosition refer to the rows the adapter
     * shows.
     */
    private volatile List<ScanResult> scanList = new ArrayList<>();
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    private boolean reflushState;
    /**
     * Message what 20 is the scan timeout; delayTime is 15 * 1000 = 15000 ms.
     */
    private int delaySendTag = 20;
    private int delayTime = 15 * 1000;
    private String errorConnectSSID;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter. A
     * timely scan result removes the message, and the size check also skips the prompt if networks
     * are already listed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // scan timed out without a matching wi-fi: offer the location settings
            if (msg.what == delaySendTag && scanList.size() <= 0) {
                connectBtn.setVisibility(View.VISIBLE);
                connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.openGPsStr));
                describeTv.setVisibility(View.VISIBLE);
                describeTv.setText(EESmartAppContext.getContext().getResources().getString(R.string.openGPsTextStr));
            }
        }
    };

    /**
     * Every id looked up here must exist in the given view, since the fields are used later
     * without null checks.
     */
    public WifiConenctPresenter(View view) {
        wifiListView = ViewHelpUtils.findView(view, R.id.wifiListView);
        reflushIB = ViewHelpUtils.findView(view, R.id.reflushIB);
        listHeadlineTv = ViewHelpUtils.findView(view, R.id.listHeadlineTv);
        connectBtn = ViewHelpUtils.findView(view, R.id.connectBtn);
        describeTv = ViewHelpUtils.findView(view, R.id.describeTv);
        headLineTv = ViewHelpUtils.findView(view, R.id.headLineTv);
        connectPL = ViewHelpUtils.findView(view, R.id.connectPL);
        wifiConnectRemiderTv = ViewHelpUtils.findView(view, R.id.wifiConnectRemiderTv);
        mWiFiConnectProgressBar = ViewHelpUtils.findView(view, R.id.wiFiConnectProgressBar);
        connectErrorPL = ViewHelpUtils.findView(view, R.id.connectErrorPL);
        wifiConnectErrorRemiderTv = ViewHelpUtils.findView(view, R.id.wifiConnectErrorRemiderTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), connectBtn, describeTv, listHeadlineTv, wifiConnectRemiderTv, wifiConnectErrorRemiderTv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), headLineTv);
        mWifiAdapter = new WifiListAdapter(scanList, this);
        wifiListView.setAdapter(mWifiAdapter);
        initTrans();
        wifiManager = (WifiManager) EESmartAppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void initTrans() {
        reflushIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //停止Wi-Fi更新后，点击刷新不做任何操作
                if (!wifiManager.isWifiEnabled()) {
                    return;
                }
                // Remembers whether the connect button was visible so scanWiFi leaves it and
                // describeTv showing during a refresh.
                reflushState = connectBtn.isShown();
                // Resetting status first bypasses scanWiFi's guard against a scan in progress, so
                // a refresh always starts a new scan.
                status = WiFiStatus.normal;
                scanWiFi();
                startRotateReFlush();
            }
        });

        wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //连接wi-fi
                ScanResult scanResult = scanList.get(position);
                if (CheckNotNull.isNull(scanResult) || CheckNotNull.isNull(mWifiAdapter)) {
                    return;
                }
                // Tapping the network the adapter already reports as its SSID does nothing.
                if (scanResult.SSID.equals(mWifiAdapter.getSsid())) {
                    return;
                }
                int networkId = WiFiUtils.isConfiguration(scanResult, EESmartAppContext.getContext());
                // A result of -1 only marks the row and changes the header, leaving the connection
                // to the connect button and the typed password. Any other value is used as a saved
                // network id.
                if (networkId == -1) {
                    selectPosition = position;
                    listHeadlineTv.setText(EESmartAppContext.getContext().getString(R.string.WiFiconnectingStr));
                    mWifiAdapter.setConnectedSsid(scanResult.SSID, true);
                    if (WiFiUtils.scanResult != null) {
                        WiFiUtils.removeNetId(EESmartAppContext.getContext(), scanResult.SSID);
                    }
                } else {

                    selectPosition = position;
                    WifiInfo info = wifiManager.getConnectionInfo();
                    // Already on that network: show the connecting panel, then after 2000 ms mark
                    // the status connect and post the success event without reconnecting.
                    if (!CheckNotNull.isNull(info) && info.getNetworkId() == networkId) {
                        mWifiAdapter.setFocusedPosition(selectPosition);
                        status = WiFiStatus.connecting;
                        updateViewStatus(status);
                        HandlerManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                status = WiFiStatus.connect;
                                EventsUtils.sendNormalEvent(new WiFiConnectStutaEvent(true));
                            }
                        }, 2 * 1000);
                    } else {
                        mWifiAdapter.setFocusedPosition(selectPosition);
                        status = WiFiStatus.connecting;
                        updateViewStatus(status);
                        // Otherwise reconnects through the saved network id; the outcome comes
                        // back through connectWiFi or inCorrectPassword.
                        WiFiUtils.connectWifi(wifiManager, networkId);
                    }
                }
            }
        });
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's action is chosen by comparing its displayed text with four string
                // resources (connect, disconnect, open Wi-Fi, open location), so each place that
                // sets its text also decides what the next click does.
                if (EESmartAppContext.getContext().getResources().getString(R.string.conenctWiFiStr).equals(connectBtn.getText())) {
                    // An empty password passes, but one of 1 to 7 characters is refused; for
                    // example "abc" (length 3) shows the error toast and returns.
                    if (!TextUtils.isEmpty(currentPassWord) && currentPassWord.length() < 8) {
                        ToastUtil.showToast(EESmartAppContext.getContext(), EESmartAppContext.getContext().getString(R.string.conenctPasswordError), 3000);
                        return;
                    }
                    // Guards against a selection left stale by a refilled scanList.
                    if (selectPosition < 0 || selectPosition >= scanList.size()) {
                        return;
                    }
                    mWifiAdapter.setFocusedPosition(selectPosition);
                    status = WiFiStatus.connecting;
                    updateViewStatus(status);
                    WiFiUtils.connectToAP(scanList.get(selectPosition), currentPassWord, EESmartAppContext.getContext());

                } else if (EESmartAppContext.getContext().getResources().getString(R.string.disConenctWiFiStr).equals(connectBtn.getText())) {
                    WiFiUtils.disConnectCurWifi(EESmartAppContext.getContext());
                    // Disconnecting restores the list layout, resets the button to connect and
                    // clears the selection.
                    showHideViewStatus(View.GONE, connectPL);
                    showHideViewStatus(View.VISIBLE, connectBtn, wifiListView, listHeadlineTv, reflushIB);
                    showHideViewStatus(View.GONE, connectErrorPL);
                    headLineTv.setText(EESmartAppContext.getContext().getResources().getText(R.string.wifiConnectOverStr));
                    connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.conenctWiFiStr));
                    selectPosition = -1;
                    mWifiAdapter.notifyDataSetChanged();
                } else if (EESmartAppContext.getContext().getResources().getString(R.string.openWiFiStr).equals(connectBtn.getText())
                        && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                } else if (EESmartAppContext.getContext().getResources().getString(R.string.openGPsStr).equals(connectBtn.getText())) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EESmartAppContext.getContext().startActivity(intent);
                }
            }
        });

    }

    private void showConnectView() {
        // Shows the connecting panel only for a valid selection, because the reminder text reads
        // that row's SSID. The button becomes disconnect.
        if (selectPosition >= 0 && scanList.size() > 0 && selectPosition < scanList.size()) {
            showHideViewStatus(View.INVISIBLE, wifiListView, listHeadlineTv, reflushIB, describeTv);
            showHideViewStatus(View.VISIBLE, connectPL, connectBtn);
            headLineTv.setText(EESmartAppContext.getContext().getResources().getText(R.string.wifiConnectStr));
            connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.disConenctWiFiStr));
            wifiConnectRemiderTv.setText(String.format(EESmartAppContext.getContext().getResources().getString(R.string.connectRemiderWiFiStr), scanList.get(selectPosition).SSID));
        }

    }

    /**
     * Shows the error panel with the failed SSID for 3000 ms, then restores the list layout with
     * the connect text.
     */
    private void hideConnectView() {
        showHideViewStatus(View.GONE, connectPL);
        showHideViewStatus(View.INVISIBLE, connectBtn, wifiListView, listHeadlineTv, reflushIB);
        showHideViewStatus(View.VISIBLE, connectErrorPL);
        wifiConnectErrorRemiderTv.setText(String.format(EESmartAppContext.getContext().getResources().getString(R.string.incorrectErrorStr), errorConnectSSID));
        HandlerManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHideViewStatus(View.GONE, connectPL);
                showHideViewStatus(View.VISIBLE, connectBtn, wifiListView, listHeadlineTv, reflushIB);
                showHideViewStatus(View.GONE, connectErrorPL);
                headLineTv.setText(EESmartAppContext.getContext().getResources().getText(R.string.wifiConnectOverStr));
                connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.conenctWiFiStr));
                if (mWifiAdapter != null) {
                    mWifiAdapter.notifyDataSetChanged();
                }
            }
        }, 3 * 1000);
    }

    /**
     * 根据状态更新视图
     */
    private void updateViewStatus(WiFiStatus status) {
        // Other statuses leave the views unchanged.
        switch (status) {
            case connectFail:
                hideConnectView();
                break;
            case connecting:
                showConnectView();
                break;
        }
    }

    public void removeLinster() {
        if (!CheckNotNull.isNull(wifiBroadcastReceiver)) {
            wifiBroadcastReceiver.unregister(this);
        }
        // Passing null removes every pending message and callback on this handler, including the
        // scan timeout.
        handler.removeCallbacksAndMessages(null);
    }

    private void showHideViewStatus(int status, View... views) {
        for (View view : views) {
            view.setVisibility(status);
        }
    }

    public void checkWifiStatus() {
        // With Wi-Fi off, the button gets the open-Wi-Fi text, which its click handler maps to
        // setWifiEnabled(true).
        if (!wifiManager.isWifiEnabled()) {
            connectBtn.setVisibility(View.VISIBLE);
            connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.openWiFiStr));
            describeTv.setVisibility(View.VISIBLE);
            describeTv.setText(EESmartAppContext.getContext().getResources().getString(R.string.openWiFiTextStr));
        } else {
            scanWiFi();
        }
    }

    /**
     * 搜索wi-fi
     */
    public void scanWiFi() {
        // scanWiFiResult does not change status, so after a scan the status stays scanWiFi. Later
        // calls return here until something else changes it, as the refresh button and the
        // connection paths do.
        if (status == WiFiStatus.scanWiFi) {
            return;
        }

        if (handler.hasMessages(delaySendTag)) {
            handler.removeMessages(delaySendTag);
        }
        // Restarts the 15-second timeout, so only the latest scan can trigger the location prompt.
        handler.sendEmptyMessageDelayed(delaySendTag, delayTime);

        if (!reflushState) {
            showHideViewStatus(View.GONE, describeTv, connectBtn);
        }
        // Resets the button text so that a later click takes the connect branch.
        connectBtn.setText(EESmartAppContext.getContext().getString(R.string.conenctWiFiStr));
        stopScan = false;
        scanTime = System.currentTimeMillis();
        status = WiFiStatus.scanWiFi;
        // startScan is asynchronous; results arrive later through scanWiFiResult.
        wifiManager.startScan();
        startRotateReFlush();
    }

    private void startRotateReFlush() {
        if (CheckNotNull.isNull(wifiAnimation)) {
            wifiAnimation = AnimationUtils.loadAnimation(EESmartAppContext.getContext(), R.anim.wifi_scan_anim);
        }
        reflushIB.startAnimation(wifiAnimation);
    }

    private void stopRptateReFlush() {
        if (!CheckNotNull.isNull(wifiAnimation)) {
            wifiAnimation.cancel();
            reflushIB.clearAnimation();
        }
    }

    @Override
    public void scanWiFiResult(List<ScanResult> scanResults) {
        // A null result leaves the timeout pending.
        if (CheckNotNull.isNull(scanResults)) {
            return;
        }
        if (handler.hasMessages(delaySendTag)) {
            handler.removeMessages(delaySendTag);
        }
        showHideViewStatus(View.GONE, describeTv);
        // filter iterates this copy of the elements rather than the caller's list.
        CopyOnWriteArrayList<ScanResult> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        copyOnWriteArrayList.addAll(scanResults);
        stopRptateReFlush();
        filter(copyOnWriteArrayList);
        if (scanList.size() > 0) {
            mWifiAdapter.setScanResults(scanList);
        } else {
            //没有符合条件的 wi-fi 显示提示
            showHideViewStatus(View.GONE, connectPL);
            // reflushIB is hidden with the rest and then shown again on the next line, so only it
            // and the "no Wi-Fi" text remain visible.
            showHideViewStatus(View.INVISIBLE, connectBtn, wifiListView, listHeadlineTv, reflushIB);
            showHideViewStatus(View.VISIBLE, reflushIB, describeTv);
            describeTv.setText(EESmartAppContext.getContext().getResources().getString(R.string.noWiFiText));
            showHideViewStatus(View.GONE, connectErrorPL);
            headLineTv.setText(EESmartAppContext.getContext().getResources().getText(R.string.wifiConnectOverStr));
            connectBtn.setText(EESmartAppContext.getContext().getResources().getString(R.string.conenctWiFiStr));
        }

    }

    public List<ScanResult> filter(List<ScanResult> scanResults) {
        // Null or empty input leaves scanList unchanged. Otherwise the list is rebuilt with a
        // case-sensitive prefix match: ["REMO_A", "Home", "Remo2", "remo3"] becomes ["REMO_A",
        // "Remo2"].
        if (scanResults != null && scanResults.size() > 0) {
            if (handler.hasMessages(delaySendTag)) {
                handler.removeMessages(delaySendTag);
            }
            scanList.clear();
            for (ScanResult scanResult : scanResults) {
                if (scanResult.SSID.startsWith("REMO") || scanResult.SSID.startsWith("Remo")) {
                    scanList.add(scanResult);
                }
            }
        }
        return scanList;
    }

    @Override
    public void connectWiFi(WifiInfo wifiInfo) {
        if (!TextUtils.isEmpty(status.name())) {
            // Once connected, further connection callbacks are ignored.
            if (status == WiFiStatus.connect) {
                return;
            }
            // Without a valid selection, the status is marked connect so later callbacks are
            // ignored.
            if (scanList.size() <= 0 || selectPosition >= scanList.size() || selectPosition < 0) {
                status = WiFiStatus.connect;
                return;
            }
            // WifiInfo.getSSID wraps a UTF-8 SSID in double quotes, so the scan SSID "REMO_A" is
            // compared as "\"REMO_A\"". A connection to any other network is dropped.
            if (!wifiInfo.getSSID().equals("\"" + scanList.get(selectPosition).SSID + "\"")) {
                wifiManager.disconnect();
            } else {
                EventsUtils.sendNormalEvent(new WiFiConnectStutaEvent(true));
                status = WiFiStatus.connect;
            }
        }
    }

    @Override
    public void disConnectWiFi() {

    }

    @Override
    public void wifiStatus(int wifiState) {
        // Turning Wi-Fi on starts a scan unless one is already marked as running.
        if (wifiState == WifiManager.WIFI_STATE_ENABLED && this.status != WiFiStatus.scanWiFi) {
            scanWiFi();
        }
    }

    @Override
    public void inCorrectPassword() {
        // Records the failed SSID for the error text and removes its stored network entry, but
        // only for a valid selection.
        if (scanList.size() > 0 && selectPosition < scanList.size() && selectPosition >= 0) {
            ScanResult scanResult = scanList.get(selectPosition);
            errorConnectSSID = scanResult.SSID;
            WiFiUtils.removeNetId(EESmartAppContext.getContext(), errorConnectSSID);
        }
        // connectFail makes updateViewStatus show the error panel for 3 seconds.
        status = WiFiStatus.connectFail;
        updateViewStatus(status);
        ToastUtil.showToast(EESmartAppContext.getContext(), EESmartAppContext.getContext().getString(R.string.pwIncorrectStr), 3000);
    }

    @Override
    public void callBackCurrentPass(String currentPass) {
        // Stored for the connect button, which checks its length before connecting.
        this.currentPassWord = currentPass;
    }

    public void setWifiBroadcastReceiver(WifiBroadcastReceiver wifiBroadcastReceiver) {
        this.wifiBroadcastReceiver = wifiBroadcastReceiver;
        // Registers immediately; removeLinster undoes this.
        wifiBroadcastReceiver.register(this);
    }

    @Override
    public void showWiFiConnectBtn(boolean isShown) {
        // Only ever shows the button; a false argument never hides it.
        if (!connectBtn.isShown() && isShown) {
            showHideViewStatus(View.VISIBLE, connectBtn);
        }
    }
}

package com.pelbero.obsbot.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.PendingUriQueue;
import com.pelbero.obsbot.contract.HomeCallback;
import com.pelbero.obsbot.events.BottomHandeBlockEvent;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.LocalAlbumDeleteEvent;
import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.events.NewPushAppEvent;
import com.pelbero.obsbot.events.QueryPermissionUriEvent;
import com.pelbero.obsbot.events.StaConnectEvent;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.services.ChechFirmwareService;
import com.pelbero.obsbot.services.ConnectService;
import com.pelbero.obsbot.services.LocationService;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.ui.mainfragment.AlbumFragment;
import com.pelbero.obsbot.ui.mainfragment.HomeFragment;
import com.pelbero.obsbot.ui.mainfragment.SettingFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.widget.DownloadProgressDialog;
import com.pelbero.obsbot.widget.StaConnectDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: Home, Album and Settings tabs shown and hidden in one container, with a bottom tab
 * bar that the album's select mode swaps for its delete action.
 */
public class MainActivity extends BaseAbstractMvpActivity implements BaseMvpView, HomeCallback {

    public static final int TAB_HOME = 0;
    public static final int TAB_ALBUM = 1;
    public static final int TAB_SETTING = 2;
    private static final String[] TAB_TAGS = {"home_tab", "album_tab", "setting_tab"};
    /**
     * Request code of the system consent screen for deleting album media (PendingUriQueue).
     */
    private static final int REQUEST_DELETE_URIS = 9000;

    private HomeFragment homeFragment;
    private AlbumFragment albumFragment;
    private SettingFragment settingFragment;
    private int currentTab = -1;
    private TextView homeTab;
    private TextView albumTab;
    private TextView settingTab;
    private View tabBar;
    private View bottomHandleBlock;
    private TextView deleteText;
    private boolean isInternalAlbum;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        tabBar = findViewById(R.id.main_tab_bar);
        homeTab = findViewById(R.id.main_entry_ib);
        albumTab = findViewById(R.id.album_entry_ib);
        settingTab = findViewById(R.id.setting_entry_ib);
        bottomHandleBlock = findViewById(R.id.handle_bottom_block);
        deleteText = findViewById(R.id.delete_tv);
    }

    @Override
    public void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(TAB_TAGS[TAB_HOME]);
        albumFragment = (AlbumFragment) fragmentManager.findFragmentByTag(TAB_TAGS[TAB_ALBUM]);
        settingFragment = (SettingFragment) fragmentManager.findFragmentByTag(TAB_TAGS[TAB_SETTING]);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (CheckNotNull.isNull(homeFragment)) {
            homeFragment = HomeFragment.newInstance();
            transaction.add(R.id.main_activity_tab_content, homeFragment, TAB_TAGS[TAB_HOME]);
        }
        if (CheckNotNull.isNull(albumFragment)) {
            albumFragment = AlbumFragment.newInstance();
            transaction.add(R.id.main_activity_tab_content, albumFragment, TAB_TAGS[TAB_ALBUM]);
        }
        if (CheckNotNull.isNull(settingFragment)) {
            settingFragment = SettingFragment.newInstance();
            transaction.add(R.id.main_activity_tab_content, settingFragment, TAB_TAGS[TAB_SETTING]);
        }
        transaction.hide(albumFragment).hide(settingFragment).show(homeFragment);
        transaction.commitNow();
        currentTab = TAB_HOME;
        updateTabState();

        EventsUtils.registerEvent(this);
        // Country code for the Wi-Fi band check; the service stops itself after a fix or a minute.
        LocationService.sendLocationCommand(this, 20);
        startLinkService();
    }

    /**
     * Starts the camera link's services (connect, device status, firmware check).
     */
    private void startLinkService() {
        // The camera's address follows the phone's current Wi-Fi (AP mode), as on joining one.
        if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
            Constants.chanHost(Constants.queryDefaultHost());
        }
        // Device status (it also watches the network) and the link to the camera.
        Intent syncIntent = new Intent(this, SyncDeviceStatusService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(syncIntent);
        } else {
            startService(syncIntent);
        }
        ConnectService.start();
        // Firmware and app versions on the server; it also probes the camera's MAC and connects.
        Intent firmwareIntent = new Intent(this, ChechFirmwareService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(firmwareIntent);
        } else {
            startService(firmwareIntent);
        }
    }

    @Override
    public void eventLinster() {
        homeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_HOME);
            }
        });
        albumTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_ALBUM);
            }
        });
        settingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(TAB_SETTING);
            }
        });
        // Deletes the album's selection; the album asks the system for consent where it must.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.sendNormalEvent(new LocalAlbumDeleteEvent(albumFragment.getCurrentModelType(), isInternalAlbum));
            }
        });
    }

    public void switchTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        Fragment[] fragments = {homeFragment, albumFragment, settingFragment};
        getSupportFragmentManager().beginTransaction()
                .hide(fragments[currentTab])
                .show(fragments[tab])
                .commitNow();
        currentTab = tab;
        updateTabState();
    }

    private void updateTabState() {
        homeTab.setSelected(currentTab == TAB_HOME);
        albumTab.setSelected(currentTab == TAB_ALBUM);
        settingTab.setSelected(currentTab == TAB_SETTING);
    }

    /**
     * STA mode: lists the cameras on the home network; a pick posts StaConnectEvent.
     */
    public void showStaWifiSetting() {
        new StaConnectDialog(this, R.style.a_dialog_theme).show();
    }

    /**
     * Back from the system Wi-Fi settings: the camera is looked for on the phone's new network
     * (its address follows the phone's, last octet 1), then the link connects.
     */
    public void connectDeviceWifi() {
        startLinkService();
    }

    /**
     * The home tab's device picture was switched on or off: on opens the camera screen, off
     * refreshes the Wi-Fi status.
     */
    @Override
    public void onPowerStateChanged(boolean isPowerOn) {
        if (!isPowerOn) {
            homeFragment.updateWifiStatus();
        } else {
            startActivity(new Intent(this, CameraActivity.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BottomHandeBlockEvent event) {
        isInternalAlbum = event.isInternalAlbum;
        if (event.isShow) {
            tabBar.setVisibility(View.GONE);
            bottomHandleBlock.setVisibility(View.VISIBLE);
        } else {
            bottomHandleBlock.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveConnectSocketEvent(ConnectSocketEvent event) {
        if (CheckNotNull.isNull(homeFragment.getView())) {
            return; // a sticky event before the tab is laid out: the tab reads the state as it starts
        }
        homeFragment.updateWifiStatus();
        if (!event.isConenct()) {
            homeFragment.resetImageState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWiFiParams(WiFiParamsEvent event) {
        homeFragment.updateWifiStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLocationEvent(LocationEvent event) {
        if (!CheckNotNull.isNull(event.getCountry())) {
            Constants.locationCountryCode = event.getCountry();
        }
    }

    /**
     * A newer app version was found: the home tab's version line offers it; a tap opens the
     * download dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveNewPushAppEvent(final NewPushAppEvent event) {
        EventsUtils.removeOneStickEvent(event);
        settingFragment.refreshSettingList();
        // A sticky event comes on register, before the home tab has its views.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                homeFragment.versionText.setText(getString(R.string.app_new_version_format, event.getmAppVersionBean().getVersion()));
                homeFragment.versionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DownloadProgressDialog(MainActivity.this, R.style.Loading_Dialog).show();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStaConnectEvent(StaConnectEvent event) {
        homeFragment.updateConnectTypeText();
        homeFragment.updateWifiStatus();
        startLinkService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQueryPermissionUriEvent(QueryPermissionUriEvent event) {
        PendingIntent pendingIntent = event.getPendingIntent();
        if (CheckNotNull.isNull(pendingIntent)) {
            return;
        }
        try {
            startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_DELETE_URIS, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            PendingUriQueue.clearUris();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DELETE_URIS) {
            if (resultCode == RESULT_OK) {
                PendingUriQueue.deleteUris(this);
                albumFragment.reloadCurrentData();
            } else {
                PendingUriQueue.clearUris();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventsUtils.unRegisterEvent(this);
        super.onDestroy();
    }
}

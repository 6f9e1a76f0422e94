/*
 * Presents a two-entry settings list (Wi-Fi and about-device) and, when an entry is tapped, pushes
 * a sub-list into one reused NormalSettingFragment overlaid on this screen. selectPosition records
 * the tapped entry in selectedMode, builds that entry's sub-list once and hands it to
 * showFragment. Taps inside the fragment come back through feedBackSelectValue, which routes on
 * selectedMode's type to open detail activities. selectedMode therefore has to be set before any
 * fragment callback arrives, and it keeps the last main entry even after the fragment is removed.
 * While the overlay is visible, a key press closes it before the activity itself can close.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.NormalSettingFragmentRecycleAdapter;
import com.pelbero.obsbot.biz.enumtype.NormalSetType;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.PositionSelectListener;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.NormalSetMode;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalSettingActivity extends BaseAbstractMvpActivity implements BaseMvpView, PositionSelectListener, ItemSelectListener {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Each sub-list is built at most once and then reused, so the same NormalSetMode objects back
     * the fragment every time that sub-list is reopened.
     */
    private List<NormalSetMode> mainItems;
    private List<NormalSetMode> gimbalItems;
    private List<NormalSetMode> deviceItems;
    private List<NormalSetMode> wifiItems;

    private NormalSettingFragmentRecycleAdapter adapter;
    /**
     * One fragment instance is kept for the activity's life; it is removed and re-added rather
     * than recreated, so it keeps its adapter between openings.
     */
    private NormalSettingFragment settingFragment;

    /**
     * Main-list entry chosen last; feedBackSelectValue reads its type to decide what a tap inside
     * the fragment means, and stays a no-op while this is null.
     */
    private NormalSetMode selectedMode;


    /**
     * Only two main entries are created, so the only valid positions for selectPosition are 0 and
     * 1.
     */
    private void initMainItems() {
        mainItems = new ArrayList<>();
        mainItems.add(createMode(NormalSetType.WIFI, getString(R.string.normal_set_wifi_title), false, true, false));
        mainItems.add(createMode(NormalSetType.ABOUUTDEVICE, getString(R.string.normal_about_title), false, true, false));
    }

    /**
     * The null check makes the list lazy: the first open builds five entries, and later opens
     * reuse them and only refresh the fragment's title and items.
     */
    private void showDeviceItems(String title) {
        if (CheckNotNull.isNull(deviceItems)) {
            deviceItems = new ArrayList<>();
            deviceItems.add(createMode(NormalSetType.DEVICESNAME, getString(R.string.normal_about_device_name), false, false, false));
            deviceItems.add(createMode(NormalSetType.STROAGE, getString(R.string.normal_about_storage), false, true, false));
            deviceItems.add(createMode(NormalSetType.DEVICEMACADDRESS, getString(R.string.connect_device_sn), false, false, false));
            deviceItems.add(createMode(NormalSetType.FIRMWARE, getString(R.string.add_device_updata), false, true, false));
            deviceItems.add(createMode(NormalSetType.BATTERY, getString(R.string.select_connect_power), false, true, false));
        }
        showFragment(title, deviceItems);

    }

    private void showGimbalItems(String title) {
        if (CheckNotNull.isNull(gimbalItems)) {
            gimbalItems = new ArrayList<>();
            gimbalItems.add(createMode(NormalSetType.GIMBALCALISUB, getString(R.string.normal_set_gimbal_item1), false, false, false));
            gimbalItems.add(createMode(NormalSetType.GIMBAROLLSUB, getString(R.string.normal_set_gimbal_item2), false, false, false));
        }
        showFragment(title, gimbalItems);

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_normal_setting_layout;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.setting_back_imageview);
        titleView = findViewById(R.id.normal_setting_title_tv);
        recyclerView = findViewById(R.id.normal_setting_rv);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
    }


    @Override
    public void initData() {
        initMainItems();
        // The adapter gets this activity as its listener, so row taps arrive in selectPosition as
        // an index into mainItems.
        adapter = new NormalSettingFragmentRecycleAdapter(mainItems, NormalSettingActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void saveInstanceState(Bundle outState) {

    }

    /**
     * The tapped entry is stored before its sub-list opens; a type with no branch below still
     * replaces selectedMode but opens nothing.
     */
    @Override
    public void selectPosition(int position) {
        NormalSetMode normalSetMode = mainItems.get(position);
        selectedMode = normalSetMode;
        if (normalSetMode.getnNormalSetType() == NormalSetType.GIMBALCALI) {
            showGimbalItems(normalSetMode.getItemName());
        } else if (normalSetMode.getnNormalSetType() == NormalSetType.ABOUUTDEVICE) {
            showDeviceItems(normalSetMode.getItemName());
        } else if (normalSetMode.getnNormalSetType() == NormalSetType.WIFI) {
            showWifiItems(normalSetMode.getItemName());
        }

    }

    /**
     * Built on first open; WIFIBAND is the row that feedBackSelectValue turns into a
     * WifiSettingBandActivity launch.
     */
    private void showWifiItems(String title) {
        if (CheckNotNull.isNull(wifiItems)) {
            wifiItems = new ArrayList<>();
            wifiItems.add(createMode(NormalSetType.WIFISSID, getString(R.string.normal_set_wifi_item1), false, false, false));
            wifiItems.add(createMode(NormalSetType.WIFIPASS, getString(R.string.normal_set_wifi_item2), false, false, false));
            wifiItems.add(createMode(NormalSetType.WIFIBAND, getString(R.string.normal_set_wifi_item3), false, true, false));
        }
        showFragment(title, wifiItems);
    }

    /**
     * Builds one row descriptor from its flags; for example createMode(WIFIBAND, name, false,
     * true, false) gives a row with no split line, the tail flag set and unShowFooticon false.
     */
    private NormalSetMode createMode(NormalSetType type, String itemName, boolean showSplitLine, boolean tailIsNarrowIcon, boolean unShowFooticon) {
        NormalSetMode normalSetMode = new NormalSetMode();
        normalSetMode.setnNormalSetType(type);
        normalSetMode.setItemName(itemName);
        normalSetMode.setShowSplitLine(showSplitLine);
        normalSetMode.setTailIsNarrowIcon(tailIsNarrowIcon);
        normalSetMode.setUnShowFooticon(unShowFooticon);
        return normalSetMode;
    }


    /**
     * The enter animation only plays on the transaction that adds the fragment; when it is already
     * added, only its title and items are swapped.
     */
    private void showFragment(String title, List<NormalSetMode> datas) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.setting_fragment_enter, 0);
        if (CheckNotNull.isNull(settingFragment)) {
            settingFragment = new NormalSettingFragment();
        }
        // commitNowAllowingStateLoss runs the add synchronously, so the fragment is attached
        // before showItems below, and it still runs after the activity's state has been saved.
        if (!settingFragment.isAdded()) {
            fragmentTransaction.add(R.id.normal_setting_fragment, settingFragment).
                    show(settingFragment).commitNowAllowingStateLoss();
        }
        settingFragment.showItems(datas, title);
    }


    /**
     * Removing rather than hiding makes isAdded false again, so the next showFragment re-adds the
     * same instance with the enter animation.
     */
    private void removeFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(0, R.anim.setting_fragment_exit);
        if (!CheckNotNull.isNull(settingFragment)) {
            fragmentTransaction.remove(settingFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Any key, not only back, is consumed while the fragment is visible and closes the overlay;
     * otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!CheckNotNull.isNull(settingFragment) && settingFragment.isVisible()) {
            removeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null argument throws a NullPointerException at the log call. For about-device, the
     * FIRMWARE, STROAGE and BATTERY rows each open their own activity with the enter animation,
     * while DEVICESNAME and DEVICEMACADDRESS match no branch and do nothing.
     */
    @Override
    public void feedBackSelectValue(Object o) {
        LogUtils.logError(o.toString());
        if (CheckNotNull.isNull(selectedMode)) {
            return;
        }
        if (selectedMode.getnNormalSetType() == NormalSetType.GIMBALCALI) {
            if (selectedMode.getnNormalSetType() == NormalSetType.GIMBALCALI) {
                sendCalibrationCommand();
            }
        } else if (selectedMode.getnNormalSetType() == NormalSetType.ABOUUTDEVICE) {
            if (o instanceof NormalSetMode) {
                NormalSetMode itemType = (NormalSetMode) o;
                if(itemType.getnNormalSetType()==NormalSetType.FIRMWARE){
                    Intent intent=new Intent(NormalSettingActivity.this, AboutDeviceInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.setting_fragment_enter, 0);
                }else if(itemType.getnNormalSetType()==NormalSetType.STROAGE){
                    Intent intent=new Intent(NormalSettingActivity.this, DeviceStorageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.setting_fragment_enter, 0);
                }else if(itemType.getnNormalSetType()==NormalSetType.BATTERY){
                    Intent intent=new Intent(NormalSettingActivity.this, BatteryInfoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.setting_fragment_enter, 0);
                }
            }
        } else if (selectedMode.getnNormalSetType() == NormalSetType.WIFI) {
            if (o instanceof NormalSetMode) {
                NormalSetMode itemType = (NormalSetMode) o;
                if (itemType.getnNormalSetType() == NormalSetType.WIFIBAND) {
                    Intent intent = new Intent(NormalSettingActivity.this, WifiSettingBandActivity.class);
                    // The request code is the WIFIBAND ordinal so that onActivityResult can
                    // recognise this launch.
                    startActivityForResult(intent, NormalSetType.WIFIBAND.ordinal());
                    overridePendingTransition(R.anim.setting_fragment_enter, 0);
                }
            }
        }
    }

    /**
     * Sends one packet through PacketSender with fixed arguments; both callbacks are empty, so any
     * reply and any timeout are ignored.
     */
    private void sendCalibrationCommand() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {

            }

            @Override
            public void sendOutTime() {

            }

        }, ModeConstants.aiCommand, 0, 0x21, 3, (byte) 1);
    }

    /**
     * The fragment is refreshed only when the result code equals the WIFI ordinal and the request
     * was the band launch from feedBackSelectValue. The band activity must therefore return
     * NormalSetType.WIFI.ordinal() as its result code for the reused wifiItems rows to be redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == NormalSetType.WIFI.ordinal()) {
            //wifi 相关的
            if (requestCode == NormalSetType.WIFIBAND.ordinal()) {
                if (!CheckNotNull.isNull(settingFragment)) {
                    settingFragment.notifyAdapterChanged();
                }
            }

        }

    }

    /**
     * Overriding finish makes every close path, including the back button, play the exit
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.setting_fragment_exit);
    }
}

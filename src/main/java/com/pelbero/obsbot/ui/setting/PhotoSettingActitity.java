/*
 * Photo settings screen with four option rows and a track-box switch. initData fills each row's
 * option strings and shows current values read from DeviceConfigStore. Tapping a row stores its
 * number in index and opens one shared PhotoSettingFragment with that row's options. The
 * fragment's choice returns in feedBackSelectValue, which writes the chosen text into the row
 * named by index, so index must be set before the fragment opens. The track-box flag is kept in
 * shared preferences under SHOW_TRACK_BOX and can be changed from the switch or from the row
 * around it.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.IosSwitch;

import java.util.ArrayList;
import java.util.List;

public class PhotoSettingActitity extends BaseAbstractMvpActivity implements ItemSelectListener {
    private ImageView backButton;
    private TextView titleView;
    private TextView settingLable0;
    private TextView settingValue0;
    private TextView settingLabel1;
    private TextView settingValue1;
    private TextView settingLabel2;
    private TextView settingValue2;

    private RelativeLayout settingContainer0;
    private RelativeLayout settingContainer1;
    private RelativeLayout settingContainer2;
    private RelativeLayout settingHideView3;
    private RelativeLayout settingTarcker;
    private IosSwitch trackSwitch;
    private TextView label3;
    private TextView value3;
    private TextView gimbalValueView;

    /**
     * Option lists for rows 0 to 3; itemZoom holds a single entry, itemWhiteBlance three and the
     * other two lists two each.
     */
    private List<String> itemZoom = new ArrayList<>();
    private List<String> itemTrack = new ArrayList<>();
    private List<String> itemWhiteBlance = new ArrayList<>();
    private List<String> item3 = new ArrayList<>();
    /**
     * A single fragment is reused for all four rows; back removes it and the next row tap adds it
     * again.
     */
    private PhotoSettingFragment settingFragment;
    /**
     * Row whose options are showing: set by each row's click handler, then read by
     * showOptionFragment and feedBackSelectValue. Starts at 0.
     */
    private int index;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_photo_setting_layout;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.normal_photo_back_iv);
        ImageView settingIcon0 = findViewById(R.id.photo_setting_item0_iv);
        ImageView settingIcon1 = findViewById(R.id.photo_setting_item1_iv);
        ImageView settingIcon2 = findViewById(R.id.photo_setting_item2_iv);
        titleView = findViewById(R.id.normal_photo_title_tv);
        settingLable0 = findViewById(R.id.photo_setting_desc0_tv);
        settingValue0 = findViewById(R.id.photo_setting_desc_value_tv);
        settingLabel1 = findViewById(R.id.photo_setting_desc1_tv);
        settingValue1 = findViewById(R.id.photo_setting_desc1_value_tv);
        settingLabel2 = findViewById(R.id.photo_setting_desc2_tv);
        settingValue2 = findViewById(R.id.photo_setting_desc2_value_tv);
        settingContainer0 = findViewById(R.id.photo_setting_values0_rl);
        settingContainer1 = findViewById(R.id.photo_setting_values1_rl);
        settingContainer2 = findViewById(R.id.photo_setting_values2_rl);
        settingHideView3 = findViewById(R.id.photo_setting_hides_rl);
        settingTarcker = findViewById(R.id.photo_setting_activaty_item4_rl);
        trackSwitch = findViewById(R.id.photo_setting_activaty_item4_switch);
        label3 = findViewById(R.id.photo_setting_moments_tv);
        value3 = findViewById(R.id.photo_setting_moments_value_tv);
        gimbalValueView = findViewById(R.id.photo_setting_activaty_item4_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(),
                settingLable0, settingValue0, settingLabel1, settingValue1, settingLabel2
                , settingValue2, label3, value3, gimbalValueView);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);

    }

    /**
     * The lists are appended to, not replaced, so this must run only once per instance or every
     * option would appear twice.
     */
    @Override
    public void initData() {
        itemZoom.add(getString(R.string.setting_photo_moment_off));

        itemTrack.add(getString(R.string.setting_photo_zoom_auto));
        itemTrack.add(getString(R.string.setting_photo_zoom_hand));

        itemWhiteBlance.add(getString(R.string.setting_photo_wl_auto));
        itemWhiteBlance.add(getString(R.string.setting_photo_wl_sun));
        itemWhiteBlance.add(getString(R.string.setting_photo_wl_fluorescent));

        item3.add(getString(R.string.setting_photo_gimbal));
        item3.add(getString(R.string.setting_photo_item3_value1));

        // The stored format is used as an index, and the bounds check keeps it inside itemZoom.
        // With one entry only 0 updates the label; 1 or -1 leaves the layout's text.
        byte selectZoom = DeviceConfigStore.getInstance().getPhotoFormat();
        if (selectZoom >= 0 && selectZoom < itemZoom.size()) {
            settingValue0.setText(itemZoom.get(selectZoom));
        }
        // This value is matched against fixed codes rather than used as an index: 1 shows
        // setting_photo_zoom_auto, 2 shows setting_photo_zoom_hand, and 0 or any other value
        // leaves the label unchanged.
        byte selectTrack = DeviceConfigStore.getInstance().getHdr();
        if (selectTrack == 1) {
            settingValue1.setText(R.string.setting_photo_zoom_auto);
        } else if (selectTrack == 2) {
            settingValue1.setText(R.string.setting_photo_zoom_hand);
        }

        // Indexed like the first row: 2 shows the third itemWhiteBlance entry, while 3 or a
        // negative byte leaves the label as it is.
        byte selectWhiteBlance = DeviceConfigStore.getInstance().getPhotoQuality();
        if (selectWhiteBlance >= 0 && selectWhiteBlance < itemWhiteBlance.size()) {
            settingValue2.setText(itemWhiteBlance.get(selectWhiteBlance));
        }
        // Only a stored true changes the switch; when the flag is false the switch keeps the
        // initial state it has from the layout.
        boolean hasTrack = SharePrefernceSec.getSharedPreferences().getBoolean("SHOW_TRACK_BOX", false);
        if (hasTrack) {
            trackSwitch.setChecked(true);
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settingContainer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets index before showOptionFragment, which reads it. The row
                // number is also passed as value, and rows 0 to 3 map to the four option lists.
                index = 0;
                showOptionFragment(itemZoom, getString(R.string.setting_photo_moment), 0);
            }
        });
        settingContainer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                showOptionFragment(itemTrack, getString(R.string.setting_photo_zoom), 1);
            }
        });
        settingContainer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                showOptionFragment(itemWhiteBlance, getString(R.string.setting_photo_wl), 2);
            }
        });
        settingHideView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 3;
                showOptionFragment(item3, getString(R.string.setting_photo_item3), 3);
            }
        });
        // The switch reports its new state, and that state is written directly to SHOW_TRACK_BOX.
        trackSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean change) {
                if (change) {
                    SharePrefernceSec.getSharedPreferences().edit().putBoolean("SHOW_TRACK_BOX", true).apply();
                } else {
                    SharePrefernceSec.getSharedPreferences().edit().putBoolean("SHOW_TRACK_BOX", false).apply();
                }
            }
        });
        // Tapping the row reads the stored flag rather than the switch, writes its inverse and
        // moves the switch to match, so the preference stays the source of truth.
        settingTarcker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = SharePrefernceSec.getSharedPreferences();
                if (sharedPreferences.getBoolean("SHOW_TRACK_BOX", false)) {
                    sharedPreferences.edit().putBoolean("SHOW_TRACK_BOX", false).apply();
                    trackSwitch.setChecked(false);
                } else {
                    sharedPreferences.edit().putBoolean("SHOW_TRACK_BOX", true).apply();
                    trackSwitch.setChecked(true);
                }
            }
        });
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    /**
     * Remove rather than hide: isAdded turns false, so showOptionFragment re-adds the same
     * instance with its enter animation.
     */
    private void removeOptionFragment() {
        if (!CheckNotNull.isNull(settingFragment)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(0, R.anim.setting_fragment_exit);
            fragmentTransaction.remove(settingFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * The fragment is added synchronously only on first use or after removal, and the new options
     * are pushed on every call. The third argument is true only for row 3; for example a tap on
     * row 2 passes itemWhiteBlance, its title, false and value 2.
     */
    private void showOptionFragment(List<String> datas, String title, int value) {
        if (CheckNotNull.isNull(settingFragment)) {
            settingFragment = new PhotoSettingFragment();
        }
        if (!settingFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.setting_fragment_enter, 0);
            fragmentTransaction.add(R.id.normal_setting_fragment, settingFragment).
                    show(settingFragment).commitNowAllowingStateLoss();
        }
        settingFragment.updatePhotoSettings(datas, title, index == 3, value);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.setting_fragment_exit);
    }

    /**
     * While the option fragment is visible, any key closes it and is consumed; otherwise the
     * default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!CheckNotNull.isNull(settingFragment) && settingFragment.isVisible()) {
            removeOptionFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a String choice is used; any other type is ignored. The text goes into the value label
     * for the current index, so a choice made from row 2 updates settingValue2. Only the label
     * changes, and nothing here writes the choice back to DeviceConfigStore.
     */
    @Override
    public void feedBackSelectValue(Object o) {
        String data;
        if (o instanceof String) {
            data = (String) o;
            switch (index) {
                case 0:
                    settingValue0.setText(data);
                    break;
                case 1:
                    settingValue1.setText(data);
                    break;
                case 2:
                    settingValue2.setText(data);
                    break;
                case 3:
                    value3.setText(data);
                    break;
            }
        }

    }
}

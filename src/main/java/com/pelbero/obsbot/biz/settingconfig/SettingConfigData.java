/*
 * Builds, once, the fixed rows of the Settings tab and defines the SettingType tags used by rows
 * of both settings lists. getInstance creates the single instance lazily under double-checked
 * locking, and the constructor fills the row list a single time. The list holds a device group
 * header with four items, then an app group header with six items, in the order added here.
 * getSettingItems gives every caller that same list, and callers read each row's flags and type
 * through SettingItem's getters.
 */
package com.pelbero.obsbot.biz.settingconfig;

import com.pelbero.obsbot.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description    rows of the Settings tab (headers and items) and the setting types of every settings list
 */
public class SettingConfigData {

    /**
     * Volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see the reference before the constructor's writes to the list are visible.
     */
    private static volatile SettingConfigData instance;

    /**
     * Wrapped as unmodifiable, so adding or removing rows throws UnsupportedOperationException,
     * but the SettingItem objects inside still have public setters and are shared by every caller,
     * so a change made through one caller shows up for all of them.
     */
    private final List<SettingItem> settingItems;

    private SettingConfigData() {
        List<SettingItem> list = new ArrayList<>();
        list.add(createHeader(R.string.setting_group_device));
        list.add(createItem(R.string.setting_row_master, SettingType.SETTINGUSER, false));
        list.add(createItem(R.string.setting_row_take_photo, SettingType.TAKEPOTO, false));
        list.add(createItem(R.string.setting_row_video, SettingType.VIDEO, false));
        // hideDivider is true only on the last item of each group (NORMALSETTING and ABOUTUS), the
        // row just before the next header or the end of the list.
        list.add(createItem(R.string.setting_row_normal, SettingType.NORMALSETTING, true));
        list.add(createHeader(R.string.setting_group_app));
        SettingItem connectType = createItem(R.string.setting_row_connect_type, SettingType.WIFI_CONNECT_TYPE, false);
        // The connect type and clear cache rows are the only two with showActionText set.
        connectType.setShowActionText(true);
        list.add(connectType);
        list.add(createItem(R.string.setting_row_language, SettingType.MULTILANGUAGE, false));
        SettingItem clearCache = createItem(R.string.setting_row_clear_cache, SettingType.CLEARCACHE, false);
        clearCache.setShowActionText(true);
        list.add(clearCache);
        list.add(createItem(R.string.setting_row_reset_guidance, SettingType.RESETNEWDIRECTION, false));
        list.add(createItem(R.string.setting_row_video_tutorial, SettingType.VIDEO_TUTORIAL, false));
        list.add(createItem(R.string.setting_row_about, SettingType.ABOUTUS, true));
        settingItems = Collections.unmodifiableList(list);
    }

    public static SettingConfigData getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops a second
        // thread that also saw null from building another instance after the first released the
        // lock.
        if (instance == null) {
            synchronized (SettingConfigData.class) {
                if (instance == null) {
                    instance = new SettingConfigData();
                }
            }
        }
        return instance;
    }

    /**
     * Never null; the same list on every call.
     */
    public List<SettingItem> getSettingItems() {
        return settingItems;
    }

    /**
     * Header rows get no setting type, so getSettingType returns null for them, and showIcon and
     * enabled keep their default false.
     */
    private SettingItem createHeader(int titleRes) {
        SettingItem item = new SettingItem();
        item.setHeader(true);
        item.setTitleId(titleRes);
        item.setTextColorRes(R.color.setting_header_text);
        return item;
    }

    /**
     * Every item row starts with an icon shown and enabled; only hideDivider differs between
     * calls.
     */
    private SettingItem createItem(int titleRes, SettingType type, boolean hideDivider) {
        SettingItem item = new SettingItem();
        item.setTitleId(titleRes);
        item.setSettingType(type);
        item.setShowIcon(true);
        item.setEnabled(true);
        item.setHideDivider(hideDivider);
        return item;
    }

    /**
     * Rows of the Settings tab and of the camera settings list; ordinals are used as request codes.
     */
    public enum SettingType {
        /**
         * Because ordinals serve as request codes, inserting or moving a constant changes the code
         * of every constant after it: a new constant placed before TAKEPOTO would move TAKEPOTO
         * from 1 to 2.
         */
        SETTINGUSER,
        TAKEPOTO,
        VIDEO,
        NORMALSETTING,
        WIFI_CONNECT_TYPE,
        MULTILANGUAGE,
        CLEARCACHE,
        RESETNEWDIRECTION,
        VIDEO_TUTORIAL,
        ABOUTUS,
        /**
         * The ten constants above this one are exactly the types the Settings tab list built in
         * this class uses; the constants from here on are not used by that list.
         */
        AITARGETTYPE,
        CONNECTION_TYPE,
        LIVEPLATFORM,
        TAKEPHOTO,
        PHOTOFORMAT,
        RECORDVIDEO,
        FOCUSMODE,
        RESOLUTION,
        SLOWACTION,
        STREAMDPI,
        VIDEOENCODING,
        GESTURECONTROL,
        ORITATION,
        WARINGTONE,
        U_DISK_MODE,
        UVC_MODE,
        WIFI,
        WIFIBAND,
        GIMBAL,
        FORMAT_SD_CARD,
        FACTORYRESET,
        ABOUTDEVICE,
        HDR,
        MOMENTS,
        CLIPNUMBER,
        CLIPTIME,
        SMARTSHOT,
        CAR_ADJUST_DIRECTION
    }
}

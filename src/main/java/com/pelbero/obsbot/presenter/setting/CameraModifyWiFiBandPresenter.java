/*
 * Lets the user switch the camera's Wi-Fi band between the two listed options.
 * initWiFiBandItemInfo builds two CameraSettingBean rows whose selected flags mirror the band
 * stored in DeviceConfigStore, and taps come back through callBackSelect. Picking send value 1
 * first settles a country code, taken from Constants.locationCountryCode or confirmed in a dialog,
 * and checks support through CameraCommands.checkSupport5G before setWifiBand sends the change.
 * Any other value is sent at once with the stored country code bytes. On success the stored band
 * and the selection are updated and the page returns to main after a delay.
 */
package com.pelbero.obsbot.presenter.setting;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.contract.CameraModifyWiFiBandView;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.ChangeStatusListener;
import com.pelbero.obsbot.contract.SupportStatusCallback;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.ui.setting.CameraModifyWiFiBandActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.ConfirmDialog7;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CameraModifyWiFiBandPresenter extends BaseMvpPresenter<CameraModifyWiFiBandView> implements CameraSettingSelectListener {
    /**
     * Holds the band rows in adapter order. initWiFiBandItemInfo clears and refills this same list
     * object, and the adapter uses it.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;
    /**
     * Created on the first showUpdateDialog call, then reused with its message replaced.
     */
    private ConfirmDialog7 mUpgradeHintDialog;

    /**
     * Every bean equal to the argument is marked selected and all others are cleared, which keeps
     * the list single-choice.
     */
    private void handleSelectItem(CameraSettingBean mCameraSettingBean) {
        for (CameraSettingBean bean : cameraSettingBeanList) {
            if (bean.equals(mCameraSettingBean)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }
    }

    /**
     * The code's bytes go into a zero-filled 4-byte buffer, so "US" fills two bytes and leaves two
     * zeros. The change goes ahead when the device reports either band as supported. Otherwise the
     * unsupported message is shown and the page stays open.
     */
    private void sendCountryCode(String countryCode, CameraSettingBean mCameraSettingBean) {
        final byte[] country = new byte[4];
        byte[] stringCountryCode = countryCode.getBytes();
        System.arraycopy(stringCountryCode, 0, country, 0, stringCountryCode.length);
        CameraCommands.checkSupport5G(country, new SupportStatusCallback() {
            @Override
            public void supportStatus(boolean wifi2_4Suppport, boolean wifi5_gSupport) {
                if (wifi2_4Suppport || wifi5_gSupport) {
                    setWifiBand(mCameraSettingBean, country);
                } else {
                    showUpdateDialog(R.string.camera_wifi_band_unsupported, false);
                }
            }
        });
    }

    /*
        Description:change the Wi-Fi band between 2.4G and 5G
       Param: mCameraSettingBean：the whole WiFi band info  country：the country code byted
       return :void
       */
    private void setWifiBand(CameraSettingBean mCameraSettingBean, byte[] country) {
        // The stored channel is narrowed to one byte for the command.
        byte port = (byte) DeviceConfigStore.getInstance().getWifiChannel();
        // The SSID and password each go into fixed 32-byte zero-padded buffers. A missing or empty
        // stored value leaves its buffer all zeros.
        final byte[] ssid = new byte[32];
        byte[] stringSsid;
        final String sSsid = DeviceConfigStore.getInstance().getWifiSsid();
        if (!TextUtils.isEmpty(sSsid)) {
            stringSsid = sSsid.getBytes();
            System.arraycopy(stringSsid, 0, ssid, 0, stringSsid.length);
        }
        byte[] srtPass;
        final byte[] password = new byte[32];
        final String sPass = DeviceConfigStore.getInstance().getWifiPassword();
        if (!TextUtils.isEmpty(sPass)) {
            srtPass = sPass.getBytes();
            System.arraycopy(srtPass, 0, password, 0, srtPass.length);
        }
        final byte[] reserved = new byte[12];
        final byte wifiBand = mCameraSettingBean.getSendValue();
        // The outcome arrives through changeStatus. Only a true result changes stored state.
        CameraCommands.changeWiFiBand((byte) 0, port, wifiBand, ssid, password, country, reserved, new ChangeStatusListener() {
            @Override
            public void changeStatus(boolean enabled) {
                if (enabled) {
                    // The band byte is stored through setWifiBand, and the selection moves only
                    // after the device accepts the change.
                    DeviceConfigStore.getInstance().setWifiBand(wifiBand);
                    handleSelectItem(mCameraSettingBean);
                    // Send value 1 is the row labelled camera_wifi_band_5. Its reconnect message
                    // passes isQuitPage as true, so confirming it also returns to main.
                    if (wifiBand == 1) {
                        showUpdateDialog(R.string.camera_wifi_band_reconnect, true);
                    }

                    // Returns to main after 1000 ms whether or not the dialog has been answered.
                    // The null check covers a view that has detached in the meantime.
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!CheckNotNull.isNull(getMvpView())) {
                                getMvpView().returnToMain();
                            }
                        }
                    }, 1000);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
                }
                // The list is redrawn on both outcomes. After a failure the selection is
                // untouched, so the old band stays checked.
                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*
        Description：show the change Wi-Fi band confirm dialog
       Param：countryCode: the country code to send  dislayName：the country name shown in the hint  mCameraSettingBean：the selected WiFi band info
       return :void
       */
    private void showChangeWiFiBandConfirmDialog(String countryCode, String dislayName, CameraSettingBean mCameraSettingBean) {
        if (!CheckNotNull.isNull(getMvpView())) {
            CameraModifyWiFiBandActivity activity = (CameraModifyWiFiBandActivity) getMvpView();
            // Puts the country's display name into the camera_wifi_band_country text, formatted
            // with the default locale.
            String hint = String.format(Locale.getDefault(), EESmartAppContext.getContext().getString(R.string.camera_wifi_band_country), dislayName);
            // Cancelling only shows the unchanged message and keeps the page open. Confirming
            // continues to the support check with the given code.
            DialogManager.showDefaultIosDialog(activity, R.style.IosChoiceDialog, 0, new ChoiceDialog.ChoiceListener() {
                @Override
                public void cancel() {
                    showUpdateDialog(R.string.camera_wifi_band_unchanged, false);
                }

                @Override
                public void confirm() {
                    sendCountryCode(countryCode, mCameraSettingBean);
                }
            }, R.string.camera_wifi_band_cancel, R.string.camera_wifi_band_confirm, hint).show();
        }
    }

    private void showUpdateDialog(@StringRes int messageResId, final boolean isQuitPage) {
        if (!CheckNotNull.isNull(getMvpView())) {
            CameraModifyWiFiBandActivity activity = (CameraModifyWiFiBandActivity) getMvpView();
            // The first call creates the dialog with this call's listener. Later calls only swap
            // the message and show the same dialog again.
            if (CheckNotNull.isNull(mUpgradeHintDialog)) {
                mUpgradeHintDialog = DialogManager.showUpgradeHintDialog(activity, R.style.style_7f120001, messageResId, new ConfirmDialog7.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        if (!CheckNotNull.isNull(getMvpView())) {
                            if (isQuitPage) {
                                getMvpView().returnToMain();
                            }
                        }
                    }
                });
            } else {
                mUpgradeHintDialog.setMessageResId(messageResId);
                mUpgradeHintDialog.show();
            }
        }
    }


    @Override
    public void callBackSelect(CameraSettingBean mCameraSettingBean) {
        if (!CheckNotNull.isNull(mCameraSettingBean)) {
            final int checkSelected = DeviceConfigStore.getInstance().getWifiBand();
            // A tap on the band already stored does nothing.
            if (checkSelected != mCameraSettingBean.getSendValue()) {
                if ((mCameraSettingBean.getSendValue() == 1)) {
                    // After 300 ms, a located country code is sent straight to the support check.
                    // Without one, the user confirms the system country first. The code sent is
                    // always Constants.defaultSystemCountryCode, and only the displayed name
                    // varies. For example, with a zh system language, country TW and a saved app
                    // language of en, the dialog shows
                    // Locale.SIMPLIFIED_CHINESE.getDisplayCountry() but sends TW.
                    HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!CheckNotNull.isNull(Constants.locationCountryCode)) {
                                sendCountryCode(Constants.locationCountryCode, mCameraSettingBean);
                            } else {
                                if ("zh".equals(Constants.defauleSystemLanguage) && ("CN".equals(Constants.defaultSystemCountryCode) || "HK".equals(Constants.defaultSystemCountryCode) || "TW".equals(Constants.defaultSystemCountryCode))) {
                                    String currentLanguage = SharePrefernceSec.getSharedPreferences().getString("Current_Language_Category", null);
                                    if (!"zh".equals(currentLanguage)) {
                                        showChangeWiFiBandConfirmDialog(Constants.defaultSystemCountryCode, Locale.SIMPLIFIED_CHINESE.getDisplayCountry(), mCameraSettingBean);
                                    } else {
                                        showChangeWiFiBandConfirmDialog(Constants.defaultSystemCountryCode, Constants.defauleSystemDisplayName, mCameraSettingBean);
                                    }
                                } else {
                                    showChangeWiFiBandConfirmDialog(Constants.defaultSystemCountryCode, Constants.defauleSystemDisplayName, mCameraSettingBean);
                                }
                            }
                        }
                    }, 300);
                } else {
                    // Values other than 1 skip the country prompt and the support check, and reuse
                    // the country bytes already stored.
                    setWifiBand(mCameraSettingBean, DeviceConfigStore.getInstance().getCountryCodeBytes());
                }
            }
        }
    }

    /**
     * The rows are rebuilt on every call. A stored band of 0 selects the first row and 1 selects
     * the second, so any other stored value leaves neither selected.
     */
    public void initWiFiBandItemInfo() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
        }
        cameraSettingBeanList.clear();
        cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.camera_wifi_band_24), (DeviceConfigStore.getInstance().getWifiBand() == 0), (byte) 0));
        cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.camera_wifi_band_5), (DeviceConfigStore.getInstance().getWifiBand() == 1), (byte) 1));
        if (CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
            // The adapter is made once. Later calls give it the same list object through setItems.
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        } else {
            cameraSettingDefaultAdapter.setItems(cameraSettingBeanList);
        }
        // Needs a non-null view, unlike the callbacks that check first.
        getMvpView().setWiFiBandAdapter(cameraSettingDefaultAdapter);
    }

    public void notifyWiFiAdapter() {
        // Does nothing before initWiFiBandItemInfo has created the adapter. Otherwise it refreshes
        // the rows and closes the view's band picker.
        if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
            cameraSettingDefaultAdapter.notifyDataSetChanged();
            if (!CheckNotNull.isNull(getMvpView())) {
                getMvpView().dismissBandPicker();
            }
        }
    }
}

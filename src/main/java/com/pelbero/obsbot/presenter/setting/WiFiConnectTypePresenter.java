/*
 * Lets the user pick between two Wi-Fi connection types and stores the choice in the shared
 * preference flag Local_WiFi_Connect_Type: true for the rtp row and false for the sdk row.
 * initWiFiConnectData builds the two rows once from that flag and gives the adapter to the view.
 * The adapter reports taps to callBackSelect, which asks for confirmation in a dialog. On confirm
 * it saves the flag, drops any live connection and moves the selection mark with handleSelectItem.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.WiFiConnectTypeView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.ui.setting.WiFiConnectTypeActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.widget.ChoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class WiFiConnectTypePresenter extends BaseMvpPresenter<WiFiConnectTypeView> implements CameraSettingSelectListener {
    /**
     * Two rows built once; which one is selected mirrors the saved flag.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;


    /**
     * For example, flag false marks the sdk row (send value 1) selected and the rtp row (send
     * value 0) unselected, so exactly one row is selected either way. Later calls reuse the cached
     * adapter.
     */
    public void initWiFiConnectData() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            boolean defaultWifiConnect = SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type");
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.wifi_connect_sdk), !defaultWifiConnect, (byte) 1));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.wifi_connect_rtp), defaultWifiConnect, (byte) 0));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        getMvpView().setAdapter(cameraSettingDefaultAdapter);
    }

    @Override
    public void callBackSelect(CameraSettingBean mCameraSettingBean) {
        // Send value 0 is the rtp row. Tapping the mode that is already stored returns at once,
        // without a dialog.
        if (mCameraSettingBean.getSendValue() == 0) {
            if (!CheckNotNull.isNull(getMvpView())) {
                if (SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                    return;
                }
                DialogManager.showDefaultIosDialog((WiFiConnectTypeActivity) getMvpView(),
                        R.style.IosChoiceDialog, R.string.device_setting_rtsp_message, new ChoiceDialog.ChoiceListener() {
                            @Override
                            public void confirm() {
                                // Saves the flag, closes any open connection, then moves the row
                                // marks and redraws the list. Cancel changes nothing.
                                SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
                                if (ConnectManager.getInstance().isConnected()) {
                                    ConnectManager.getInstance().disconnect();
                                }
                                handleSelectItem(mCameraSettingBean);
                                cameraSettingDefaultAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {

                            }
                        }, R.string.alert_btn_no, R.string.alert_btn_yes, null)
                        .show();

            }
        } else {
            if (!CheckNotNull.isNull(getMvpView())) {
                if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                    return;
                }
                DialogManager.showDefaultIosDialog((WiFiConnectTypeActivity) getMvpView(),
                        R.style.IosChoiceDialog, R.string.device_setting_sdk_message, new ChoiceDialog.ChoiceListener() {
                            @Override
                            public void confirm() {
                                SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
                                // Switching back to the sdk mode also resets the host to
                                // Constants.defaultHost; the rtp branch leaves the host as it is.
                                Constants.chanHost(Constants.defaultHost);
                                if (ConnectManager.getInstance().isConnected()) {
                                    ConnectManager.getInstance().disconnect();
                                }
                                handleSelectItem(mCameraSettingBean);
                                cameraSettingDefaultAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void cancel() {

                            }
                        }, R.string.alert_btn_no, R.string.alert_btn_yes, null)
                        .show();
            }
        }
    }

    /**
     * Marks the row that equals the chosen bean as selected and clears every other row, so one
     * selection remains.
     */
    private void handleSelectItem(CameraSettingBean mCameraSettingBean) {
        for (CameraSettingBean mListCameraSettingBean : cameraSettingBeanList) {
            if (mListCameraSettingBean.equals(mCameraSettingBean)) {
                mListCameraSettingBean.setSelect(true);
            } else {
                mListCameraSettingBean.setSelect(false);
            }
        }
    }

}

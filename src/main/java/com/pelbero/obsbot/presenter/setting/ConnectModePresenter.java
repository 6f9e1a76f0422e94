/*
 * Lets the user switch the camera's Wi-Fi work mode between two options and leads back to the main
 * screen after a successful switch. initConnectModeDatas builds both options once from
 * DeviceConfigStore, and taps arrive at callBackSelect, which ignores the option already selected
 * and otherwise asks for confirmation. Confirming send value 0x1 sends the mode through
 * CameraCommands; on success it stores the reported mode, resets connection settings, disconnects
 * and offers to restart at MainActivity. Confirming the other option only opens
 * WiFiStaSettingActivity for a result. The view must be an Activity, and a ConnectModeActivity for
 * the success dialog.
 */
package com.pelbero.obsbot.presenter.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingDefaultAdapter;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.ConnectModeStatusCallback;
import com.pelbero.obsbot.contract.ConnectModeView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.ui.setting.ConnectModeActivity;
import com.pelbero.obsbot.ui.setting.WiFiStaSettingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.ConfirmDialog10;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接模式选择，切换成功后返回主界面
 */

public class ConnectModePresenter extends BaseMvpPresenter<ConnectModeView> implements CameraSettingSelectListener {
    /**
     * Null until initConnectModeDatas first runs; holds the option with send value 0x1 first and
     * the one with 0x0 second.
     */
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSettingDefaultAdapter cameraSettingDefaultAdapter;

    /**
     * The option whose send value equals the stored work mode starts selected; any other stored
     * byte leaves neither selected. Expects an attached view, since getMvpView is used here
     * without a check.
     */
    public void initConnectModeDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            byte localConnect = DeviceConfigStore.getInstance().getWifiWorkMode();
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.localWiFiConnectModeS0), localConnect == (byte) 0x1, (byte) 0x1));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.localWiFiConnectModeS1), localConnect == (byte) 0x0, (byte) 0x0));
            cameraSettingDefaultAdapter = new CameraSettingDefaultAdapter(cameraSettingBeanList, this);
        }
        getMvpView().setOptionAdapter(cameraSettingDefaultAdapter);
    }


    /**
     * Sets the flag on each bean equal to the tapped one and clears it on all others, leaving one
     * highlighted option among distinct beans.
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

    @Override
    public void callBackSelect(final CameraSettingBean mCameraSettingBean) {
        final byte sendValue = mCameraSettingBean.getSendValue();
        // Send value 0x1 switches the mode in place; every other value goes through
        // WiFiStaSettingActivity instead.
        if (0x1 == sendValue) {
            // Tapping the option already selected does nothing, so no dialog opens and no command
            // is sent again.
            if (mCameraSettingBean.isSelect()) {
                return;
            }
            Activity activity = (Activity) getMvpView();
            if (!CheckNotNull.isNull(activity)) {
                DialogManager.showDefaultIosDialog(activity, R.style.IosChoiceDialog, R.string.sureUse, new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void confirm() {
                        // Both arrays stay zero-filled at 32 bytes each and are passed as the SSID
                        // and password arguments on this path.
                        byte[] ssid = new byte[32];
                        byte[] password = new byte[32];
                        CameraCommands.setWiFiWorkMode(sendValue, ssid, password, new ConnectModeStatusCallback() {
                            @Override
                            public void settingStatus(boolean status, byte assistData) {
                                if (status) {
                                    // The mode stored is assistData from the callback rather than
                                    // sendValue, so the store follows what the callback reports.
                                    DeviceConfigStore.getInstance().setWifiWorkMode(assistData);
                                    handleSelectItem(mCameraSettingBean);
                                    // After an accepted switch, the boolean under this key is set
                                    // false, the host goes back to Constants.defaultHost and the
                                    // current connection is dropped, all before the success dialog
                                    // appears.
                                    SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
                                    Constants.chanHost(Constants.defaultHost);
                                    ConnectManager.getInstance().disconnect();
                                    showSuccessDialog();
                                } else {
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.set_fail, Toast.LENGTH_SHORT);
                                }
                                // The list is redrawn whether the switch succeeded or failed.
                                if (!CheckNotNull.isNull(cameraSettingDefaultAdapter)) {
                                    cameraSettingDefaultAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                }, R.string.cancel, R.string.confirm, null).show();
            }

        } else {
            // As on the other path, a tap on the selected option returns at once; the selection
            // here is not changed before WiFiStaSettingActivity opens.
            if (mCameraSettingBean.isSelect()) {
                return;
            }
            Activity activity = (Activity) getMvpView();
            if (!CheckNotNull.isNull(activity)) {
                DialogManager.showDefaultIosDialog(activity, R.style.IosChoiceDialog, R.string.camera_connect_mode_ask, new ChoiceDialog.ChoiceListener() {
                    @Override
                    public void confirm() {
                        jump2Activity(WiFiStaSettingActivity.class, 300);
                    }

                    @Override
                    public void cancel() {

                    }
                }, R.string.cancel, R.string.confirm, null).show();
            }
        }
    }


    /**
     * Starts the target from the host Activity with startActivityForResult, so the result returns
     * to that Activity with the given request code, for example 300 from callBackSelect. The enter
     * animation is R.anim.activity_in_display and 0 means no exit animation. Does nothing when no
     * view is attached.
     */
    private void jump2Activity(Class activity, int requestCode) {
        Activity hostActivity = (Activity) getMvpView();
        if (!CheckNotNull.isNull(hostActivity)) {
            Intent intent = new Intent();
            intent.setClass(EESmartAppContext.getContext(), activity);
            hostActivity.startActivityForResult(intent, requestCode);
            hostActivity.overridePendingTransition(R.anim.activity_in_display, 0);
        }
    }


    /**
     * Casts the view to ConnectModeActivity, so this dialog needs that Activity as the view. When
     * filterRepeat returns true the dialog is not shown at all.
     */
    private void showSuccessDialog() {
        if (!CheckNotNull.isNull(getMvpView())) {
            final ConnectModeActivity mConnectModeActivity = (ConnectModeActivity) getMvpView();
            if (JudgeDaoubleUtils.filterRepeat()) {
                return;
            }
            DialogManager.showDefaultIosSingleWidthSubContentDialog(mConnectModeActivity, R.style.IosChoiceDialog, R.string.success_switch, null, R.string.exit_activity, 0, null, new ConfirmDialog10.OnConfirmListener() {
                @Override
                public void confirm() {
                    mConnectModeActivity.finish();
                    Intent intent = new Intent(mConnectModeActivity, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the existing
                    // task before MainActivity starts, so the app resumes at the main screen with
                    // no settings screens left behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mConnectModeActivity.startActivity(intent);
                }
            }).show();

        }
    }
}

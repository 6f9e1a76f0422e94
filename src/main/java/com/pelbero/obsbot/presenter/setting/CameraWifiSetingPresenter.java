/*
 * Shows the camera's Wi-Fi settings and opens the band page. initWiFiDatas builds the rows from
 * DeviceConfigStore only on the first call and gives the adapter, with this presenter as listener,
 * to the view. callBackSelect remembers the tapped row and opens CameraModifyWiFiBandActivity for
 * the band row. updateItem then rewrites that row's text from the stored band.
 */
package com.pelbero.obsbot.presenter.setting;

import android.content.Intent;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraWifiSettingAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.NormalSetType;
import com.pelbero.obsbot.contract.CameraWifiSetingView;
import com.pelbero.obsbot.contract.WifiSettingListener;
import com.pelbero.obsbot.entity.WifiSettingBean;
import com.pelbero.obsbot.ui.setting.CameraModifyWiFiBandActivity;
import com.pelbero.obsbot.ui.setting.CameraWifiSetingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;

public class CameraWifiSetingPresenter extends BaseMvpPresenter<CameraWifiSetingView> implements WifiSettingListener {
    private List<WifiSettingBean> wifiSettingBeanList;
    private CameraWifiSettingAdapter mCameraWifiSettingAdapter;
    private WifiSettingBean currentSettingBean;

    public void initWiFiDatas() {
        // Rows are built once per presenter. Later calls only reattach the existing adapter, so
        // the values read from DeviceConfigStore are not refreshed here.
        if (CheckNotNull.isNull(wifiSettingBeanList)) {
            wifiSettingBeanList = new ArrayList<>();
            String ssidTitle = EESmartAppContext.getContext().getString(R.string.ssid);
            String ssid = DeviceConfigStore.getInstance().getWifiSsid();
            wifiSettingBeanList.add(WifiSettingBean.obtain(ssidTitle, ssid, NormalSetType.WIFISSID, true));

            wifiSettingBeanList.add(WifiSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.wifi_password), DeviceConfigStore.getInstance().getWifiPassword(), NormalSetType.WIFISSID, true));
            // The band item is only offered for device type 1
            if (DeviceConfigStore.getInstance().getDeviceType() == 1) {
                // A band value of 1 shows the wifi_5_0 string; any other value, 0 included, shows
                // wifi_624.
                wifiSettingBeanList.add(WifiSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.wifi_band), DeviceConfigStore.getInstance().getWifiBand() == 1 ? EESmartAppContext.getContext().getString(R.string
                        .wifi_5_0) : EESmartAppContext.getContext().getString(R.string.wifi_624), NormalSetType.WIFIBAND, true));
            }

            mCameraWifiSettingAdapter = new CameraWifiSettingAdapter(wifiSettingBeanList, this);
        }
        getMvpView().setWifiAdapter(mCameraWifiSettingAdapter);
    }


    /**
     * 点击回调事件
     */

    @Override
    public void callBackSelect(WifiSettingBean wifiSettingBean) {
        if (CheckNotNull.isNull(wifiSettingBean)) {
            return;
        }
        // Kept so that updateItem knows which row to rewrite after the band page.
        this.currentSettingBean = wifiSettingBean;
        switch (wifiSettingBean.getNormalSetType()) {
            case WIFIBAND:
                jump2Activity(CameraModifyWiFiBandActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到目标页面
     *
     * @param classTarget
     */
    private void jump2Activity(Class classTarget) {
        if (CheckNotNull.isNull(getMvpView())) {
            return;
        }
        CameraWifiSetingActivity context = (CameraWifiSetingActivity) getMvpView();
        if (CheckNotNull.isNull(context)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(EESmartAppContext.getContext(), classTarget);
        // A fixed request code of 100 is used for the one page this presenter opens.
        context.startActivityForResult(intent, 100);
        context.overridePendingTransition(R.anim.left_in, 0);
    }

    /**
     * Does nothing if no row has been tapped yet. Otherwise it rewrites the last tapped row with
     * the same band rule used when building, then redraws the whole list.
     */
    public void updateItem() {
        if (!CheckNotNull.isNull(currentSettingBean)) {
            currentSettingBean.setContentValue(DeviceConfigStore.getInstance().getWifiBand() == 1 ? EESmartAppContext.getContext().getString(R.string
                    .wifi_5_0) : EESmartAppContext.getContext().getString(R.string.wifi_624));
            if (!CheckNotNull.isNull(mCameraWifiSettingAdapter)) {
                mCameraWifiSettingAdapter.notifyDataSetChanged();
            }
        }
    }


}

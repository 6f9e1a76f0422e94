/*
 * Screen for choosing the camera's Wi-Fi band: the band_24 option sends band 0 and the band_5
 * option sends band 1. On start it requests Wi-Fi info from the camera, then after a fixed 300 ms
 * delay reads the stored band to tick one option. Tapping an option opens a confirm dialog;
 * confirming sends the band along with the stored Wi-Fi values. On success the band is stored and
 * the tick updated; otherwise a toast is shown.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.NormalSetType;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.contract.ChangeStatusListener;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ActionDialog;

public class WifiSettingBandActivity extends BaseAbstractMvpActivity implements BaseMvpView {
    private ImageView backButton;
    private ImageView band5Check;
    private ImageView band24Check;
    private RelativeLayout band24Option, band5Option;
    private TextView bandTitleView, band24Text, band5Text;

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        band24Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showWiFiSettingConfirmDialog(WifiSettingBandActivity.this, R.style.WiFiSettingConfirmDialog, new ActionDialog.ConfirmSuccessListener() {
                    @Override
                    public void confirmSucess() {
                        sendBandSetting((byte) 0);
                    }
                });
            }
        });
        band5Option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showWiFiSettingConfirmDialog(WifiSettingBandActivity.this, R.style.WiFiSettingConfirmDialog, new ActionDialog.ConfirmSuccessListener() {
                    @Override
                    public void confirmSucess() {
                        sendBandSetting((byte) 1);
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        // The result code is the ordinal of NormalSetType.WIFI. It is set before super.finish() so
        // it reaches the caller.
        setResult(NormalSetType.WIFI.ordinal());
        super.finish();
        overridePendingTransition(0, R.anim.anim_no_animate);
    }

    @Override
    public void initData() {
        // The reply is not awaited. If the store has not been updated within 300 ms, the
        // previously stored band is shown.
        CameraCommandListeners.queryWifiInfo(null);
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The band is stored and read through getWifiBand/setWifiBand.
                byte band = (byte) DeviceConfigStore.getInstance().getWifiBand();
                updateBandCheck(band);
            }
        }, 300);
    }

    private void updateBandCheck(byte band) {
        // Any value other than 1, whether 0 or anything unexpected, ticks the band_24 option.
        if (band == 1) {
            band5Check.setVisibility(View.VISIBLE);
            band24Check.setVisibility(View.GONE);
        } else {
            band5Check.setVisibility(View.GONE);
            band24Check.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
        bandTitleView = findViewById(R.id.band_title);
        band24Text = findViewById(R.id.band_24_text);
        band5Text = findViewById(R.id.band_5_text);
        band24Option = findViewById(R.id.band_24);
        band5Option = findViewById(R.id.band_5);
        band24Check = findViewById(R.id.band_24_check);
        band5Check = findViewById(R.id.band_5_check);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), bandTitleView, band24Text, band5Text);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_setting_wifi;
    }




    /**
     * Sends the chosen band together with the stored port, SSID, password and last packet. SSID
     * and password are copied into zero-padded 32-byte fields using the default charset. An SSID
     * that encodes to more than 32 bytes makes arraycopy throw; a longer password is cut to 32.
     */
    private void sendBandSetting(byte band) {
        // Everything except the band is taken from DeviceConfigStore, so the request repeats the
        // stored values with only the band replaced.
        byte[] countryCode = DeviceConfigStore.getInstance().getCountryCode();
        byte port = (byte) DeviceConfigStore.getInstance().getWifiChannel();
        byte[] ssid = new byte[32];
        String ssidString = DeviceConfigStore.getInstance().getSsid();
        if (!TextUtils.isEmpty(ssidString)) {
            System.arraycopy(ssidString.getBytes(), 0, ssid, 0, ssidString.getBytes().length);
        }
        byte[] key = new byte[32];
        String keyString = DeviceConfigStore.getInstance().getPassword();
        if (!TextUtils.isEmpty(keyString)) {
            // Example: a 40-byte password fills all 32 bytes and drops the last 8, while a 10-byte
            // password leaves bytes 10 to 31 as zero.
            System.arraycopy(keyString.getBytes(), 0, key, 0, Math.min(keyString.getBytes().length, key.length));
        }
        // Twelve zero bytes are passed as the reserved field.
        byte[] reserved = new byte[12];
        CameraCommands.changeWiFiBand((byte) 0, port, band, ssid, key, countryCode, reserved, new ChangeStatusListener() {
            @Override
            public void changeStatus(boolean isSuccess) {
                if (isSuccess) {
                    // The store changes only on success. The tick is then drawn from the value
                    // read back from the store, not from the band argument directly.
                    DeviceConfigStore.getInstance().setWifiBand(band);
                    byte storedBand = (byte) DeviceConfigStore.getInstance().getWifiBand();
                    updateBandCheck(storedBand);
                } else {
                    // On failure neither the store nor the tick is changed, so the previous choice
                    // stays shown.
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_fail, Toast.LENGTH_SHORT);
                }
            }
        });
    }

}

/*
 * A status panel anchored to the bottom-right corner at its content's size. It lists battery
 * current, voltage, level and temperature, plus camera status bits and frame count, as label=value
 * lines. Values are read from the BatteryStatusManager and CameraStatusManager singletons each
 * time refreshStatus runs: once in show(), and again on every BatteryStatusEvent delivered on the
 * main thread. show() registers the dialog on the event bus, and hide() and onStop() unregister
 * it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.events.BatteryStatusEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceStatusDialog extends Dialog {
    private TextView statusView;

    public DeviceStatusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Looks strings up through the application context rather than the dialog's own context.
     */
    private String resolveString(int stringId) {
        return EESmartAppContext.getContext().getString(stringId);
    }

    private void bindViews() {
        statusView = findViewById(R.id.tv_status);
    }


    private void refreshStatus() {
        DecimalFormat df = new DecimalFormat("#.00");

        String currentLabel = resolveString(R.string.app_current);
        short current = BatteryStatusManager.getInstance().getCurrent();
        String voltageLabel = resolveString(R.string.app_voltage);
        short voltage = BatteryStatusManager.getInstance().getVoltage();
        String levelLabel = resolveString(R.string.app_batter);
        byte level = BatteryStatusManager.getInstance().getBatteryLevel();
        String temperatureLabel = resolveString(R.string.app_temperature);
        int temp = BatteryStatusManager.getInstance().getTemperature();
        // The temperature is divided by 100 and printed with "#.00", which always gives two
        // decimals but drops a zero integer part: 2534 becomes "25.34", while 50 becomes ".50".
        String tempStr = df.format(temp / 100.0);

        String recordTimeLabel = resolveString(R.string.app_record_time);

        // Long.toHexString prints lowercase hex with no prefix or padding, so a value of 26 shows
        // as "1a".
        String recordTimeStr = Long.toHexString(CameraStatusManager.getInstance().getStatusBits());
        String frameNumLabel = resolveString(R.string.app_fram_num);
        int frameNum = CameraStatusManager.getInstance().getFrameCount();
        // Every entry ends with a newline, including the last one, so the text always ends in a
        // trailing line break.
        String content = "" + currentLabel + '=' + current + '\n'
                + voltageLabel + '=' + voltage
                + '\n' + levelLabel + '=' + level + '\n'
                +
                temperatureLabel + '=' + tempStr + '\n'
                + recordTimeLabel + '=' + recordTimeStr + '\n'
                + frameNumLabel + '=' + frameNum + '\n';

        statusView.setText(content);
    }

    @Override
    public void hide() {
        super.hide();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Unregistering here as well as in hide() also covers dismissal, because a dismissed dialog is
     * stopped and onStop runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_status);
        bindViews();
    }

    /**
     * Layout is applied once the window gains focus, after it is shown; wrap-content size with
     * bottom-right gravity pins the panel to that corner at the size of its text.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            final Window window = getWindow();

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            window.setAttributes(layoutParams);

        }
    }

    /**
     * Delivered on the main thread because refreshStatus writes to a view; the event's contents
     * are ignored and every value is read again from the managers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatteryStatus(BatteryStatusEvent event) {
        refreshStatus();
    }

    /**
     * super.show() comes first because it runs onCreate on the first call, which binds statusView
     * before refreshStatus uses it.
     */
    @Override
    public void show() {
        super.show();
        EventsUtils.registerEvent(this);
        refreshStatus();
    }
}

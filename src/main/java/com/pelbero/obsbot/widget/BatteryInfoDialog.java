/*
 * Shows battery and camera status figures as text lines and keeps them current while visible.
 * show() subscribes the dialog to the event bus through EventsUtils and fills the text at once.
 * Each BatteryStatusEvent then rebuilds the text from BatteryStatusManager and
 * CameraStatusManager, not from the event. hide() and dismiss() drop the subscription. When the
 * window gains focus, it shrinks to its content at the bottom-right.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.events.BatteryStatusEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryInfoDialog extends Dialog {

    /**
     * Found in initView during onCreate. Dialog.show() runs onCreate on first show, so the view
     * exists before setBayyertInfo writes to it.
     */
    private TextView batteryStatusInfoTv;

    public BatteryInfoDialog(@NonNull Context context) {
        super(context);
    }

    public BatteryInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BatteryInfoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery_info);
        initView();
    }

    private void initView() {
        batteryStatusInfoTv = findViewById(R.id.battery_status_info_tv);
    }

    @Override
    public void show() {
        super.show();
        // Every show() should be paired with hide() or dismiss(), where the event subscription is
        // dropped.
        EventsUtils.registerEvent(this);
        // Fills the text at once instead of waiting for the first event.
        setBayyertInfo();
    }

    @Override
    public void hide() {
        super.hide();
        // The dialog object is kept but updates stop. A later show() registers again.
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Delivered on the main thread, so the TextView is updated directly. The event's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatteryStatus(BatteryStatusEvent batteryStatusEvent){
        setBayyertInfo();
    }

    private void setBayyertInfo(){
        // "#.00" always prints two decimals but forces no integer digit: 2534 becomes "25.34" and
        // 50 becomes ".50".
        DecimalFormat df=new DecimalFormat("#.00");
        String current=getStringFromRes(R.string.current);
        short currentShort = BatteryStatusManager.obtaion().getCurrent();
        String voltage = getStringFromRes(R.string.voltage);
        short voltageShort = BatteryStatusManager.obtaion().getVoltage();
        String capacity=getStringFromRes(R.string.capacity);
        int capaticy = BatteryStatusManager.obtaion().getCapaticy();
        String temperature = getStringFromRes(R.string.temperature);
        // Dividing by 100.0 makes the division floating-point, so the two decimals are kept.
        String temperatureStr =df.format(BatteryStatusManager.obtaion().getTemperature()/100.0);
        String status = getStringFromRes(R.string.status);
        // Printed as lowercase hex, so 255 shows as "ff".
        String devicesStatus = Long.toHexString(CameraStatusManager.obtaion().getDevicesStatus());
        String hiTemperature = getStringFromRes(R.string.hi_temperature);
        int cameraTemperature = CameraStatusManager.obtaion().getTemperature();

        // Builds one "label=value" line each for current, voltage, capacity, temperature, status
        // and camera temperature, each ending in a newline.
        String info=current+"="+currentShort+"\n"+voltage+"="+voltageShort+"\n"+capacity+"="+capaticy+"\n"+
                temperature+"="+temperatureStr+"\n"+status+"="+devicesStatus+"\n";
        info=info+hiTemperature+"="+cameraTemperature+"\n";

        batteryStatusInfoTv.setText(info);

    }

    private String getStringFromRes(int resId){

        return EESmartAppContext.getContext().getString(resId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            Window window=getWindow();
            // WRAP_CONTENT with BOTTOM|RIGHT puts the dialog at content size in the bottom-right
            // corner. This is reapplied every time focus returns.
            WindowManager.LayoutParams layoutParams=window.getAttributes();

            layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity= Gravity.BOTTOM|Gravity.RIGHT;

            window.setAttributes(layoutParams);
        }
    }
}

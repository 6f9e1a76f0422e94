/*
 * Shows a full-width dialog pinned to the bottom of the screen and hands its inflated content view
 * to a WifiConenctPresenter. Showing it asks the presenter to check the Wi-Fi status, and a
 * WiFiConnectStutaEvent that reports a connection closes it. It subscribes to the event bus when
 * it is built, and dismiss unsubscribes it and removes the presenter's listener.
 */
package com.pelbero.obsbot.biz.connect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.WiFiConnectStutaEvent;
import com.pelbero.obsbot.presenter.WifiConenctPresenter;
import com.pelbero.obsbot.utils.EventsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiConnectDialog extends Dialog {

    private WifiConenctPresenter presenter;

    private int height = 320;


    public WifiConnectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Registration happens at construction, so a connected event that arrives before show
        // already dismisses the dialog.
        EventsUtils.registerEvent(this);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_connect_wificonenct_view, null, false);
        presenter = new WifiConenctPresenter(contentView);
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The fixed height of 320 is passed through SizeTool.dpToPx before becoming the window
        // height.
        params.height = SizeTool.dpToPx(height, EESmartAppContext.getContext());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.black));
        // Touches outside the window do not close it, so it closes through a connected event or an
        // explicit dismiss call.
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        presenter.removeLinster();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveConnectCallBack(WiFiConnectStutaEvent event) {
        if (event.isConnect) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The status check starts only after the window has been shown.
        presenter.checkWifiStatus();
    }


}

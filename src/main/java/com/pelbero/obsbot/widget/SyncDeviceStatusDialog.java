/*
 * A small centered status dialog that closes itself 3.5 seconds after it is shown. onCreate hides
 * the navigation bar, keeps it hidden on visibility changes, sets the layout and sizes the window
 * to its content. Each show() replaces any pending auto-dismiss with a fresh one on the
 * main-thread handler.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class SyncDeviceStatusDialog extends Dialog {

    /**
     * Pending auto-dismiss task, kept so that a later show can cancel it before posting its own.
     */
    private Runnable mDismissTask;

    public SyncDeviceStatusDialog(@NonNull Context context) {
        this(context,0);
    }

    public SyncDeviceStatusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if(SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // Content is set before the window attributes so that the sizing applies to the inflated
        // layout.
        initParams();
        changeWindowParam();
    }

    private void initParams() {
        // Inflated with a null parent, so the root view's own layout size is not used; the window
        // size is set in changeWindowParam.
        View dialogView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog, null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
    }

    private void changeWindowParam() {
        Window dialogWindow = getWindow();
        if(!CheckNotNull.isNull(dialogWindow)) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show schedules its own dismiss. Showing again within 3.5 s replaces the earlier timer.
        if (mDismissTask != null) {
            HandlerManager.obtain().getHandlerInMainThread().removeCallbacks(mDismissTask);
        }
        mDismissTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // The delay is 3500 ms on the main-thread handler, so dismiss runs on the UI thread.
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(mDismissTask, 3500);
    }
}

/*
 * Shows a centred loading dialog with fixed text that wraps its content and closes itself 15
 * seconds after the latest show(). It does this with one Runnable posted to the main-thread
 * handler from HandlerManager. The dialog has no buttons and ignores taps outside it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class UpgradeLoadingDialog extends Dialog {

    public UpgradeLoadingDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public UpgradeLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(mWindow);
                }
            });
        }
        initParams();
        setCanceledOnTouchOutside(false);
    }

    private void initParams() {
        // The inflated view has no parent, so it is set as the dialog's whole content; show_tips
        // must exist because it is used without a null check.
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog, null));
        TextView showTips = findViewById(R.id.show_tips);
        showTips.setText(R.string.activity_upgrade_loading);
        setCanceledOnTouchOutside(false);
    }

    private void changeWindowParam() {
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            // Both dimensions wrap the content, so the dialog is as large as the inflated layout.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            mWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // The first show runs onCreate inside super.show(), so the content exists before the
        // window parameters change.
        super.show();
        changeWindowParam();
        // close the loading dialog automatically after 15 seconds; an earlier show's timer is
        // replaced
        HandlerManager.obtain().getHandlerInMainThread().removeCallbacks(dismissTask);
        // The delay is 15*1000 = 15000 ms, counted from this show() call.
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(dismissTask, 15*1000);
    }

    /**
     * A single final instance makes removeCallbacks match the Runnable posted earlier, which is
     * what lets a repeated show() restart the timer.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // Dismissing a dialog that is not showing does nothing.
            dismiss();
        }
    };
}

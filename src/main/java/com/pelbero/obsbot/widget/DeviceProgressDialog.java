/*
 * Shows a full-screen progress dialog that the user can't cancel, mirroring a percentage held in
 * GimbalScreenStatus. Each show registers for orientation events, stretches the window to the real
 * screen, arms a five-minute timeout and starts a repeating poll. Every poll tick posts to the
 * handler, which updates the bar and label and decides whether to close. The dialog closes when
 * the percentage has reached 98 and the calibrate mode reads 0x00, when the mode reads 0x0A, or
 * when the timeout fires. dismiss tears down the poll, the event registration and the handler's
 * pending callbacks.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.concurrent.ScheduledFuture;

/**
 * 设备数据传输进度
 */
public class DeviceProgressDialog extends Dialog {

    private TextView percentText;
    private ProgressBar progressBar;
    /**
     * Handler from HandlerManager; the timeout and every poll tick run on it, and dismiss clears
     * all of its pending callbacks and messages.
     */
    private Handler handler;
    /**
     * Sticky once a polled percentage reaches 98; only a new startProgressPolling clears it, so a
     * later lower reading doesn't undo completion.
     */
    private volatile boolean completed;
    /**
     * Future of the repeating poll. It is cancelled and nulled on completion, on dismiss and
     * before a new poll starts, so at most one poll is tracked.
     */
    private ScheduledFuture pollTask;

    public DeviceProgressDialog(@NonNull Context context, int themeId) {
        super(context, themeId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // Hides the navigation bar when the device has one, and hides it again on every system UI
        // visibility change so it stays hidden while the dialog is up.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.view_download_progress);
        percentText = findViewById(R.id.data_count);
        TextView dataTransferring = findViewById(R.id.data_transferring);
        progressBar = findViewById(R.id.media_progress);
        // With a max of 100 the raw percentage byte is used directly: a reading of 42 fills 42% of
        // the bar and the label shows "42%".
        progressBar.setMax(100);
        handler = HandlerManager.getInstance().getHandler();
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), dataTransferring, percentText);

        //reset progress when start
        GimbalScreenStatus.getInstance().setUserAccelCaliPercent((byte) 0);
        setCanceledOnTouchOutside(false);
    }

    private void applyFullScreenWindow() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Sets the window to the real screen width and height and removes decor padding so the
            // content fills it; rerun on orientation events because those two values swap.
            WindowManager.LayoutParams window_params = getWindow().getAttributes();
            window_params.width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            window_params.height = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            window.getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(window_params);
        }
    }

    private void startProgressPolling() {
        // These are assigned in onCreate, which runs inside the first show; if any is missing,
        // neither the timeout nor the poll is armed.
        if (CheckNotNull.isNull(handler) || CheckNotNull.isNull(progressBar) || CheckNotNull.isNull(percentText)) {
            return;
        }
        //tolerant maximum time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires 30 * 10 * 1000 = 300000 ms, five minutes, after show unless dismiss
                // removes it first.
                DeviceProgressDialog.this.dismiss();
            }
        }, 30 * 10 * 1000);
        // Cancels a poll left from an earlier show before starting a fresh one.
        if (!CheckNotNull.isNull(pollTask)) {
            pollTask.cancel(true);
            pollTask = null;
        }
        // Cleared so a completion from a previous run doesn't close this one on its first tick.
        completed = false;
        // The repeating task only posts to the handler, so all view updates and dismiss calls
        // happen on the handler's thread rather than the scheduler's.
        pollTask = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                DeviceProgressDialog.this.handler.post(new Runnable() {
                    public void run() {
                        // Mode 0x0A is checked before the percentage: it shows the
                        // camera_disconnect toast and closes at once.
                        if (GimbalScreenStatus.getInstance().getCalibrate() == 0x0A) {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_disconnect, Toast.LENGTH_SHORT);
                            DeviceProgressDialog.this.dismiss();
                            return;
                        }
                        final byte progress = GimbalScreenStatus.getInstance().getUserAccelCaliPercent();
                        final byte mode = GimbalScreenStatus.getInstance().getCalibrate();
                        DeviceProgressDialog.this.progressBar.setProgress(progress);
                        final String percent = progress + "%";
                        DeviceProgressDialog.this.percentText.setText(percent);
                        // Example: readings 60, 97, 99 with mode 0x03 set completed at 99, but the
                        // dialog stays open and keeps updating until a later tick reads mode 0x00,
                        // which shows the media_loacation tip and closes.
                        if (progress >= 98) {
                            completed = true;
                        }
                        if (completed) {
                            if (mode == 0x00) {
                                ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.media_loacation, Toast.LENGTH_LONG);
                                // Resets the shared percentage so the next show starts at 0;
                                // onCreate's reset runs only once per dialog instance.
                                GimbalScreenStatus.getInstance().setUserAccelCaliPercent((byte) 0);
                                if (!CheckNotNull.isNull(pollTask)) {
                                    pollTask.cancel(true);
                                    pollTask = null;
                                }
                                DeviceProgressDialog.this.dismiss();
                            }
                        }
                    }
                });
            }
        }, 2000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is consumed and outside touches are disabled in onCreate, so the user can't close
        // the dialog while data transfers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Registers before the window appears. The window sizing and polling must follow
        // super.show, because onCreate runs inside it and creates the views they use.
        EventsUtils.registerEvent(this);
        super.show();
        applyFullScreenWindow();
        startProgressPolling();
    }

    @Override
    public void dismiss() {
        // Besides cancelling the poll, removeCallbacksAndMessages(null) drops every pending post
        // on the handler, including the timeout and any tick not yet run.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        if (!CheckNotNull.isNull(pollTask)) {
            pollTask.cancel(true);
            pollTask = null;
        }
        if (!CheckNotNull.isNull(handler)) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Reapplies the real-screen window size after an orientation change.
        applyFullScreenWindow();
    }
}

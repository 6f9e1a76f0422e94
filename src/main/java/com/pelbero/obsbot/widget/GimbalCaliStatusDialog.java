/*
 * Shows a full-screen dialog that tracks gimbal calibration progress by polling
 * GimbalStatusManager. show() registers for orientation events, sizes the window to the real
 * screen and starts polling. Polling sets a five-minute dismiss timeout and a repeating task that
 * posts each check to the main-thread handler. Each check updates the progress bar and percent
 * text, and closes the dialog on failure or success. onCreate resets the stored percent to 0 so an
 * old value cannot count as success, and dismiss() cancels the task and clears the handler.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.concurrent.ScheduledFuture;

import org.greenrobot.eventbus.Subscribe;

/**
 * 云台校准状态
 */

public class GimbalCaliStatusDialog extends Dialog {

    /**
     * Main-thread handler from HandlerManager, set in onCreate; it carries the timeout and every
     * UI update from the polling task.
     */
    private Handler handler;
    private TextView caliProgressTv;
    private ProgressBar upgradeProgress;
    /**
     * Handle of the repeating poll task; cancelled and nulled on success, in dismiss, and before a
     * new task starts.
     */
    private ScheduledFuture mScheduledFuture;
    public GimbalCaliStatusDialog(@NonNull Context context) {
        super(context);
    }

    public GimbalCaliStatusDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GimbalCaliStatusDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Same immersive handling as the confirm dialog: hide the navigation bar and hide it again
        // on every system UI visibility change.
        if (!CheckNotNull.isNull(window)){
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
        setContentView(R.layout.dialog_gimbal_cali_status);
        caliProgressTv = findViewById(R.id.cali_progress_tv);
        TextView upgradeTip = findViewById(R.id.upgrade_tip);
        upgradeProgress = findViewById(R.id.upgrade_progress);
        // A maximum of 100 lets the byte percentage from GimbalStatusManager be passed to
        // setProgress unchanged.
        upgradeProgress.setMax(100);
        handler = HandlerManager.obtain().getHandlerInMainThread();
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),upgradeTip,caliProgressTv);
        //设置为0
        GimbalStatusManager.obtain().setUserAccelCaliPercent((byte) 0);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the handler and views exist before
        // queryGimbalProgress checks them; otherwise that method would return without polling.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
        queryGimbalProgress();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        // Cancelling the task and clearing the handler stops further checks, the pending timeout
        // and any queued UI updates from running after the dialog is gone.
        if (!CheckNotNull.isNull(mScheduledFuture)){
            mScheduledFuture.cancel(true);
            mScheduledFuture=null;
        }
        if (!CheckNotNull.isNull(handler)){
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void queryGimbalProgress(){
        // Returns without polling until onCreate has filled the handler and both progress views.
        if (CheckNotNull.isNull(handler) || CheckNotNull.isNull(upgradeProgress) || CheckNotNull.isNull(caliProgressTv)){
            return;
        }
        // 5*60*1000 = 300000 ms, so the dialog closes after five minutes whatever the progress is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GimbalCaliStatusDialog.this.dismiss();
            }
        },5*60*1000);

        // Cancels any earlier task so showing again never leaves two pollers updating the same
        // views.
        if (!CheckNotNull.isNull(mScheduledFuture)){
            mScheduledFuture.cancel(true);
            mScheduledFuture=null;
        }
        // Each run starts from a cleared success latch.
        isCaliSuccess=false;
        mScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
               // View updates must run on the main thread, so the task only posts work to the
               // main-thread handler.
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       // A calibrate value of 10 ends the run with the start-error toast.
                       if (GimbalStatusManager.obtain().getCalibrate()==10){
                           ToastUtil.showToast(EESmartAppContext.getContext(),R.string.dialog_gimbal_start_error,Toast.LENGTH_SHORT);
                           GimbalCaliStatusDialog.this.dismiss();
                       }else {
                           byte currentProgress = GimbalStatusManager.obtain().getUserAccelCaliPercent();
                           byte calibrate = GimbalStatusManager.obtain().getCalibrate();
                           Log.e("gaga", "currentProgress =" + currentProgress + "--calibrate =" + calibrate);
                           upgradeProgress.setProgress(currentProgress);
                           String caliPercent = currentProgress + "%";
                           caliProgressTv.setText(caliPercent);
                           // The latch stays set even if a later reading drops. For example, 99%
                           // with calibrate 1 sets it and polling continues, and the next tick
                           // with calibrate 0 reports success.
                           if (currentProgress>=98){
                               isCaliSuccess=true;
                           }

                           if (isCaliSuccess&&calibrate==0){
                               ToastUtil.showMediaTip(EESmartAppContext.getContext(),R.string.cali_success,Toast.LENGTH_LONG);
                               // Clears the stored percent so the next calibration starts from 0
                               // rather than an old 98 or more.
                               GimbalStatusManager.obtain().setUserAccelCaliPercent((byte) 0);
                               if (!CheckNotNull.isNull(mScheduledFuture)){
                                   mScheduledFuture.cancel(true);
                                   mScheduledFuture=null;
                               }
                               GimbalCaliStatusDialog.this.dismiss();
                           }
                       }
                   }
               });
            }
        },2000,1000);

    }
    /**
     * Success latch, written only inside the posted main-thread runnable and reset before each
     * task starts.
     */
    private volatile boolean isCaliSuccess;

    /**
     * Sizes the window to the real screen width and height with zero decor padding, so the dialog
     * covers the whole display.
     */
    private void changeWindowParam(){
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)){
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width= SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            layoutParams.height= SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            window.getDecorView().setPadding(0,0,0,0);
            window.setAttributes(layoutParams);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is consumed, so only success, the failure value or the timeout can close
        // this dialog.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent event){
        changeWindowParam();
    }


}

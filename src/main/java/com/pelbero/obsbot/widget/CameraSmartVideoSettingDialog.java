/*
 * Shows the video parameter settings list as a floating dialog and keeps it in step with device
 * state through the event bus. onCreate hides the navigation bar, builds the list and sizes the
 * window. show() reloads the list, subscribes, resizes the window and posts
 * DeviceStatusBarEvent(true), while dismiss() unsubscribes and posts DeviceStatusBarEvent(false).
 * While the dialog is shown, an orientation change resizes it, a recording start closes it, and a
 * car-exit event reloads the list. A finished touch that no view consumed either closes it or,
 * inside the rectangle from setGimbalLockRecF, becomes a ClickGimbalLockEvent that refreshes the
 * yaw-lock rows half a second later.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraVideoDialogSmartAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;
import com.pelbero.obsbot.events.CarExitEvent;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 录像界面的参数设置
 */
public class CameraSmartVideoSettingDialog extends Dialog {
    private CameraVideoDialogSmartAdapter mCameraVideoDialogSmartAdapter;

    private int dialogHeight, dialogWidth;
    private double defaultHeight, defaultWidth;
    private int leftPosition, topPosition;

    public CameraSmartVideoSettingDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraSmartVideoSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        changeDialogPosition(false);
    }

    protected CameraSmartVideoSettingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate. The system clears SYSTEM_UI_FLAG_HIDE_NAVIGATION on user
        // interaction, so the listener calls hideNavigationBar on every visibility change to keep
        // the bar hidden.
        final Window window = getWindow();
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
        super.onCreate(savedInstanceState);
        createDialog();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        // Pairs with the true event posted from show(), so subscribers can follow whether this
        // dialog is up.
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    public void show() {
        super.show();
        // Reloads the data before the resize below, because changeWindowParams picks the window
        // height from the adapter's item count.
        mCameraVideoDialogSmartAdapter.initData(true);
        EventsUtils.registerEvent(this);
        changeDialogPosition(true);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    /**
     * Landscape uses a 1280x720 reference and portrait 720x1280. In this class only topPosition
     * (landscape) and leftPosition (portrait) reach the window params; the other terms are fixed
     * fractions of the screen.
     */
    private void changeDialogPosition(boolean flush) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(576);
            setLeftPosition(522);
            setTopPosition(80);
            setDefaultWidth(1280);
            setDefaultHeight(720);
        } else {
            setDialogWidth(660);
            setDialogHeight(576);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        if (flush) {
            changeWindowParams();
            if (mCameraVideoDialogSmartAdapter != null) {
                mCameraVideoDialogSmartAdapter.notifyDataSetChanged();
            }
        }
    }

    private void changeWindowParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Up to six rows the window wraps its content. With more rows, or before the adapter
        // exists, the height is fixed at the dp_276 dimension.
        if (!CheckNotNull.isNull(mCameraVideoDialogSmartAdapter) && mCameraVideoDialogSmartAdapter.getItemCount() <= 6) {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_276);
        }
        if (SystemUtils.isScreenLanspace(getContext())) {
            // END gravity makes lp.x an offset from the right edge. Example with a screen height
            // of 1080: x = 167 (0.155 * 1080 truncated), y = 1080 * 80/720 = 120, and width = 989
            // when the real height is also 1080. All three come from the height.
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            lp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
            lp.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
        }
        // 屏幕竖屏
        else {
            // Example on a 1080-wide screen: width 989 from the real width, x = 1080 * 30/720 =
            // 45, and y = 156 (0.145 * 1080) plus topNotchLength when Constants.isHasNotch is set,
            // truncated after the sum.
            lp.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);
            lp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth));
            lp.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch ? Constants.topNotchLength : 0));
            lp.gravity = Gravity.TOP | Gravity.START;//想从哪个方向开始布局。
        }
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.camera_photo_dialog_choice_action_bg);
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public void setLeftPosition(int position) {
        leftPosition = position;
    }

    public void setTopPosition(int position) {
        topPosition = position;
    }


    public void setDefaultHeight(double height) {
        defaultHeight = height;
    }


    public void setDefaultWidth(double width) {
        defaultWidth = width;
    }

    public void createDialog() {
        // Same layout and list setup as CameraSmartShotSetDialog, only with the video adapter.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView  cameraPhotoActionRecycle = ViewHelpUtils.findView(view, R.id.action_recycleview);
        mCameraVideoDialogSmartAdapter = new CameraVideoDialogSmartAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        cameraPhotoActionRecycle.setLayoutManager(layoutManager);
        cameraPhotoActionRecycle.setAdapter(mCameraVideoDialogSmartAdapter);
        cameraPhotoActionRecycle.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setContentView(view);
        // Runs after the adapter is set, so the item-count check in changeWindowParams sees the
        // real adapter.
        changeWindowParams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent normalRecordEvent) {
        // Any recording start closes the dialog; an event that is not recording leaves it open.
        if (normalRecordEvent.isRecording()) {
            dismiss();
        }
    }

    /**
     * Rectangle in raw screen coordinates, matched against getRawX/getRawY in onTouchEvent. While
     * it is null, every finished touch dismisses the dialog.
     */
    private RectF gimbalLockRecF;

    public void setGimbalLockRecF(RectF gimbalLockRecF) {
        this.gimbalLockRecF = gimbalLockRecF;
    }

    /**
     * Receives only touches that no view in the dialog consumed, and replaces Dialog's default
     * outside-touch handling. The decision is made when the gesture ends on ACTION_UP or
     * ACTION_CANCEL. Returning true for every event keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!CheckNotNull.isNull(gimbalLockRecF) && gimbalLockRecF.contains(x, y)) {
                Log.e("gaga","onclick gimbal");
                EventsUtils.sendNormalEvent(new ClickGimbalLockEvent());
            } else {
               dismiss();
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveClickGimbalLockEvent(ClickGimbalLockEvent event){
        // The click event posted from onTouchEvent also reaches this subscriber while it is
        // registered. The check runs 500 ms later on the main thread, so it uses the state at that
        // moment and does nothing if the dialog has closed meanwhile.
        HandlerManager.obtain().getHandlerInMainThread().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowing()&&!CheckNotNull.isNull(mCameraVideoDialogSmartAdapter)&& SDkStatusManager.obtain().getTargetType() == 0
                        &&CameraStatusManager.obtaion().isVideoMode()) {
                    // -1 means the yaw-lock row is not in the current list; otherwise that row and
                    // the one after it are rebound.
                    int index = mCameraVideoDialogSmartAdapter.queryPositionFromType(CameraVideoDialogData.CameraParamsType.LOCKYAW);
                            if (index != -1){
                                mCameraVideoDialogSmartAdapter.notifyItemRangeChanged(index,2);
                            }
                }
            }
        },500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarExitEvent(CarExitEvent carExitEvent) {
        if(!CheckNotNull.isNull(mCameraVideoDialogSmartAdapter)){
            // Performs the same reload as show(), so the list matches the device state after the
            // exit event.
            mCameraVideoDialogSmartAdapter.initData(true);
        }
    }
}

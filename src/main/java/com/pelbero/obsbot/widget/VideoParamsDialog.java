/*
 * A parameter list dialog built on CameraVideoDialogSmartAdapter and placed by orientation, whose
 * height is capped once the list passes six items. show() reloads the items, registers on the
 * event bus, lays out the window and posts DeviceStatusBarEvent(true); dismiss() unregisters and
 * posts DeviceStatusBarEvent(false). On finger up, a touch inside touchArea posts
 * ClickGimbalLockEvent and keeps the dialog, and any other touch dismisses it. Bus events reload
 * the list on CarExitEvent, refresh the yaw-lock rows after a gimbal-lock click, close the dialog
 * when recording starts and redo the layout on rotation.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraVideoDialogSmartAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.dialogdata.CameraVideoDialogData;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.events.CarExitEvent;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 录像参数设置弹窗
 */
public class VideoParamsDialog extends Dialog {
    /**
     * In-design-canvas offsets: applyWindowParams reads yOffset only in landscape and xOffset only
     * in portrait.
     */
    private int xOffset, yOffset;
    private double designWidth;
    private double designHeight;

    /**
     * Compared with raw screen coordinates in onTouchEvent, so it must be given in screen pixels;
     * null means every touch dismisses.
     */
    private RectF touchArea;

    private CameraVideoDialogSmartAdapter adapter;

    public VideoParamsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        applyLayoutForOrientation(false);
    }

    public void setDesignHeight(double designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignWidth(double designWidth) {
        this.designWidth = designWidth;
    }

    public void setTouchArea(RectF touchArea) {
        this.touchArea = touchArea;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setUnusedSlotA(int value) {
    }

    public void setUnusedSlotB(int value) {
    }

    /**
     * refresh is false only from the constructor, before the adapter exists; true reapplies the
     * window and redraws the list.
     */
    private void applyLayoutForOrientation(boolean refresh) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setUnusedSlotB(660);
            setUnusedSlotA(576);
            setXOffset(522);
            setYOffset(80);
            setDesignWidth(1280.0);
            setDesignHeight(720.0);
        } else {
            setUnusedSlotB(660);
            setUnusedSlotA(576);
            setXOffset(30);
            setYOffset(108);
            setDesignWidth(720.0);
            setDesignHeight(1280.0);
        }
        if (refresh) {
            applyWindowParams();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void applyWindowParams() {
        Window window = getWindow();

        // Returns early when the dialog has no window, so no attributes change.
        if (CheckNotNull.isNull(window)) return;

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Up to six items the window wraps the list; with more, or with no adapter, height is
        // fixed at the dp_552 dimension so the list scrolls.
        if (!CheckNotNull.isNull(adapter) && adapter.getItemCount() <= 6) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_552);
        }

        // Landscape anchors to the top-right, so x is the gap from the right edge: height 1080
        // gives x = 1080*0.155 = 167, y = 1080*80/720 = 120, width = 1080*0.9166 = 989.
        if (SystemUtils.isScreenLanspace(getContext())) {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (yOffset / designHeight));
            layoutParams.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
        } else {
            // Portrait on a 1080-wide screen gives width 989, x = 1080*30/720 = 45, and y =
            // 1080*0.145 = 156 plus the top notch length when a notch is present.
            layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);
            layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (xOffset / designWidth));
            layoutParams.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch ? Constants.topNotchLength : 0.0F));
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }

        window.setAttributes(layoutParams);
        // Background is set each time the attributes are applied.
        window.setBackgroundDrawableResource(R.drawable.dialog_bg_photo_params);
    }

    public void initRecyclerView() {
        View recyclerViewParent = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.photo_and_video_params_dialog, null);
        RecyclerView recyclerView = (RecyclerView) ViewHelpUtils.findView(recyclerViewParent, R.id.params_select_recycler);
        adapter = new CameraVideoDialogSmartAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setContentView(recyclerViewParent);
        // Runs after setContentView so the height rule can read the item count.
        applyWindowParams();
    }

    /**
     * 注意 EventBus需要手动反注册
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        // Tells listeners the status bar state is off again, paired with the true sent in show().
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Navigation-bar hiding is set up before super.onCreate, and any later system UI change
        // hides the bar again.
        Window window = getWindow();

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
        // Creates the adapter during the first show, before show() goes on to use it.
        initRecyclerView();
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        // Raw coordinates are used so they compare directly with the screen-space touchArea.
        float x = event.getRawX();
        float y = event.getRawY();

        // Only up and cancel act, so a single gesture triggers at most one action; the method
        // returns true and consumes every touch.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (!CheckNotNull.isNull(touchArea) && touchArea.contains(x, y)) {
                EventsUtils.sendNormalEvent(new ClickGimbalLockEvent());
            } else {
                dismiss();
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarExitEvent(CarExitEvent event) {
        if (!CheckNotNull.isNull(adapter)) {
            // Reloads the list when a CarExitEvent arrives, if the adapter exists.
            adapter.reloadItems(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveClickGimbalLockEvent(ClickGimbalLockEvent event) {
        // Waits 500 ms, then refreshes the LOCKYAW row and the one after it only if the dialog is
        // still showing, yaw mode is 0 and recording is active; a position of -1 means the row is
        // absent and nothing is redrawn.
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && !CheckNotNull.isNull(adapter)
                        && CameraStatus.getInstance().getYawMode() == 0 && CameraStatusManager.getInstance().isCurrentlyRecording()) {
                    int position = adapter.indexOfType(CameraVideoDialogData.CameraParamsType.LOCKYAW);
                    if (position != -1) {
                        adapter.notifyItemRangeChanged(position, 2);
                    }
                }
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent event) {
        // Only the start of recording closes the dialog; events with isRecording false are
        // ignored.
        if (event.isRecording()) {
            dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        // Recomputes offsets and canvas for the new orientation, then reapplies the window and
        // redraws the list.
        applyLayoutForOrientation(true);
    }

    @Override
    public void show() {
        super.show();
        // The adapter exists because super.show() ran onCreate; items reload on every show.
        adapter.reloadItems(true);
        EventsUtils.registerEvent(this);
        // Lays out with refresh so the window matches the current orientation and reloaded item
        // count.
        applyLayoutForOrientation(true);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }
}

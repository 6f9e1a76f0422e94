/*
 * A dialog anchored near the top of the screen that shows a vertical list driven by
 * CameraVideoSubGimbalRangeDialogAdapter. The constructors call changeDialogPosition(false) to
 * load reference values for the current orientation without touching the window. onCreate hides
 * the navigation bar and calls createDialog, which inflates the list and then applies
 * changeWindowParams. show registers the dialog on the event bus and posts
 * DeviceStatusBarEvent(true), and dismiss unregisters it. While the dialog is registered, each
 * OritationEvent reloads the values, reapplies the window parameters and refreshes the list.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraVideoSubGimbalRangeDialogAdapter;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class CameraVideoGimbalRangeDialog extends Dialog {

    /**
     * Reference layout values for the current orientation, all written by changeDialogPosition;
     * changeWindowParams reads only leftPosition, topPosition and the two default sizes.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int leftPosition;
    private int topPosition;
    /**
     * Reference screen size (720x1280 or 1280x720) that a position is divided by to get its
     * fraction of the real screen.
     */
    private double defaultHeight;
    private double defaultWidth;

    private CameraVideoSubGimbalRangeDialogAdapter mCameraVideoSubGimbalRangeDialogAdapter;

    public CameraVideoGimbalRangeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraVideoGimbalRangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Runs before onCreate, so isNeedChange is false and only the fields are filled; the first
        // window layout comes from createDialog.
        changeDialogPosition(false);
    }

    protected CameraVideoGimbalRangeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Navigation-bar handling is skipped entirely when there is no window.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION is cleared when the user interacts with the screen,
            // so each visibility change hides the bar again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        createDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the registration in show, so orientation events reach the dialog only while
        // it is shown.
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void show() {
        super.show();
        EventsUtils.registerEvent(this);
        // Every show posts DeviceStatusBarEvent(true) to the bus for other subscribers.
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    private void changeDialogPosition(boolean isNeedChange) {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            //横屏显示
            setDialogWidth(660);
            setDialogHeight(326);
            setLeftPosition(94);
            setTopPosition(42);
            setDefaultWidth(1280);
            setDefaultHeight(720);

        } else {
            setDialogWidth(660);
            setDialogHeight(326);
            setLeftPosition(30);
            setTopPosition(94);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        // Only the orientation handler passes true; the adapter can still be null here if onCreate
        // has not yet run.
        if (isNeedChange) {
            changeWindowParams();
            if (mCameraVideoSubGimbalRangeDialogAdapter != null) {
                mCameraVideoSubGimbalRangeDialogAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Computes size and offset from the live screen size, ignoring dialogWidth and dialogHeight;
     * height is left to the content.
     */
    private void changeWindowParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Landscape example with screen height 1080: width = (int)(1080*0.9166) = 989, x =
        // (int)(1080*0.155) = 167 from the end edge, and y = (int)(1080*42/720.0) = 63.
        if (SystemUtils.isScreenLanspace(getContext())) {
            params.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
            params.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            // topPosition is an int but defaultHeight is a double, so the division keeps its
            // fraction (42/720 is about 0.058) instead of truncating to 0.
            params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
            params.gravity = Gravity.END | Gravity.TOP;
        } else {
            // Portrait example with screen width 1080: x = (int)(1080*30/720.0) = 45, and y =
            // (int)(1080*0.145 + notch) = 156 with no notch; the notch height is added before the
            // cast.
            params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth));
            params.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch ? Constants.topNotchLength : 0));
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);
        }
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.drawable.camera_photo_dialog_choice_action_bg);
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setLeftPosition(int leftPosition) {
        this.leftPosition = leftPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    /**
     * Inflating with a null root means any layout params on the root element are dropped, which is
     * why the window size is set explicitly afterwards.
     */
    public void createDialog() {
        View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView actionTypeRecycleview = ViewHelpUtils.findView(contentView, R.id.action_recycleview);
        mCameraVideoSubGimbalRangeDialogAdapter = new CameraVideoSubGimbalRangeDialogAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        actionTypeRecycleview.setLayoutManager(linearLayoutManager);
        actionTypeRecycleview.setAdapter(mCameraVideoSubGimbalRangeDialogAdapter);
        actionTypeRecycleview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The content must be set before changeWindowParams so the background and attributes apply
        // to the populated window.
        setContentView(contentView);
        changeWindowParams();

    }

    /**
     * The default thread mode delivers on the posting thread, and that thread then runs the window
     * and adapter updates.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rebinds the list each time the dialog regains focus, provided createDialog has already
        // built the adapter.
        if (hasFocus && !CheckNotNull.isNull(mCameraVideoSubGimbalRangeDialogAdapter)) {
            mCameraVideoSubGimbalRangeDialogAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows a settings list in a floating dialog placed from reference lengths measured on a 1280x720
 * or 720x1280 screen. The constructors store the values for the current orientation, and onCreate
 * builds the list and applies the window layout. show() reloads the items, registers on the event
 * bus and lays the window out again for the current orientation. While the dialog is registered,
 * an orientation event repositions the window and a recording event closes it. show() and
 * dismiss() each post a status bar event, true and false respectively.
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
import com.pelbero.obsbot.adapter.CameraPhotoDialogAdvanceRecycleAdapter;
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

public class CameraAdvanceSettingDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    //左边到边界距离 基准单位
    private int leftPosition;
    //顶部距离 基准单位
    private int topPosition;
    /**
     * Reference screen size in the same units. It is a double, so topPosition / defaultHeight
     * divides in floating point: 88 / 720.0 is about 0.122, not the integer 0.
     */
    private double defaultHeight;
    private double defaultWidth;

    /**
     * Created in createDialog, so it stays null until onCreate has run.
     */
    private CameraPhotoDialogAdvanceRecycleAdapter mCameraPhotoDialogAdvanceRecycleAdapter;

    public CameraAdvanceSettingDialog(@NonNull Context context) {
        this(context, 0);
    }


    public CameraAdvanceSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Sets the reference values before onCreate, because its changeWindowParams divides by
        // them. Passing false skips the window update, since no content or adapter exists yet.
        changeDialogPosition(false);
    }

    protected CameraAdvanceSettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The system clears the hide-navigation flag on user interaction, so the listener calls
        // hideNavigationBar on every system UI visibility change.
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
        createDialog();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    public void show() {
        // The first Dialog.show() runs onCreate, so the adapter exists before reloadItems is
        // called. Repositioning here picks up any orientation change made since construction.
        super.show();
        mCameraPhotoDialogAdvanceRecycleAdapter.reloadItems(true);
        EventsUtils.registerEvent(this);
        changeDialogPosition(true);
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    private void changeDialogPosition(boolean isNeedChange) {
        //此处实际变量 都是以 1280*720 或者 720*1280 为基准单位 长度
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(552);
            setLeftPosition(522);
            setTopPosition(88);
            setDefaultWidth(1280);
            setDefaultHeight(720);

        } else {
            setDialogWidth(660);
            setDialogHeight(552);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);

        }
        if (isNeedChange) {
            changeWindowParams();
            if (mCameraPhotoDialogAdvanceRecycleAdapter != null)
                mCameraPhotoDialogAdvanceRecycleAdapter.notifyDataSetChanged();
        }

    }

    private void changeWindowParams() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With up to 6 items the window wraps its content. With more items, or with no adapter,
        // the height is fixed at the dp_276 dimension.
        if (!CheckNotNull.isNull(mCameraPhotoDialogAdvanceRecycleAdapter) && mCameraPhotoDialogAdvanceRecycleAdapter.getItemCount() <= 6) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        } else
            layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_276);
        // END gravity makes x an offset from the right edge. With a screen height of 1080, x =
        // 1080 * 0.155 = 167 and y = 1080 * 88 / 720 = 132.
        if (SystemUtils.isScreenLanspace(getContext())) {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
            layoutParams.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
        } else {
            // START gravity makes x an offset from the left edge. With a screen width of 1080, x =
            // 1080 * 30 / 720 = 45 and y = 156, plus topNotchLength when Constants.isHasNotch is
            // set.
            layoutParams.width = (int) (SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()) * 0.9166);
            layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * (leftPosition / defaultWidth));
            layoutParams.y = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.145 + (Constants.isHasNotch ? Constants.topNotchLength : 0));
            layoutParams.gravity = Gravity.START | Gravity.TOP;
        }
        window.setAttributes(layoutParams);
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

    public void createDialog() {
        // changeWindowParams runs after the adapter is assigned, so the item count check applies
        // from the first layout.
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView recyclerView = ViewHelpUtils.findView(view, R.id.action_recycleview);
        mCameraPhotoDialogAdvanceRecycleAdapter = new CameraPhotoDialogAdvanceRecycleAdapter(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mCameraPhotoDialogAdvanceRecycleAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setContentView(view);
        changeWindowParams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition(true);
    }

    /**
     * Does nothing before onCreate, while the adapter is still null.
     */
    public void syncAdapter() {
        if (!CheckNotNull.isNull(mCameraPhotoDialogAdvanceRecycleAdapter))
            mCameraPhotoDialogAdvanceRecycleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNormalRecordEvent(NormalRecordEvent normalRecordEvent) {
        if (normalRecordEvent.isRecording())
            dismiss();
    }
}

/*
 * Shows a vertical list in a floating dialog placed from reference lengths measured on a 1280x720
 * or 720x1280 screen. The constructors store the values for the current orientation, and onCreate
 * inflates the list and sets the window's size, gravity, offsets and background. The dialog
 * subscribes to no bus events of its own. show() and dismiss() only post a status bar event, true
 * and false respectively, around the base dialog behaviour.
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
import com.pelbero.obsbot.adapter.CameraSmartDialogAssistSettingAdapter;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class CameraAssistSettingDialog extends Dialog {
    private int dialogWidth;
    private int dialogHeight;
    //左边到边界距离 基准单位
    private int leftPosition;
    /**
     * Built in createDialog with this dialog passed in, so it is null until onCreate runs.
     */
    private CameraSmartDialogAssistSettingAdapter mCameraSmartDialogAssistSettingAdapter;

    //顶部距离 基准单位
    private int topPosition;
    /**
     * The reference size is held as a double so that topPosition / defaultHeight divides in
     * floating point. For example, 88 / 720.0 is about 0.122, where integer division would give 0
     * and put the window at the top edge.
     */
    private double defaultHeight;
    private double defaultWidth;

    public CameraAssistSettingDialog(@NonNull Context context) {
        this(context, 0);
    }


    public CameraAssistSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Fills the reference values before onCreate, because changeWindowParams divides by
        // defaultHeight and defaultWidth and they would otherwise still be zero. Passing false
        // skips the window update, since no content exists yet.
        changeDialogPosition(false);
    }

    protected CameraAssistSettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition(false);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // The navigation bar is hidden only when the device reports one. The listener is attached
        // either way and calls hideNavigationBar on each system UI visibility change, because the
        // system clears the hide flag on user interaction.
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
        // The false status bar event pairs with the true one posted in show().
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(false));
    }

    @Override
    public void show() {
        super.show();
        EventsUtils.sendNormalEvent(new DeviceStatusBarEvent(true));
    }

    /**
     * Landscape uses a 1280x720 frame with top 88 and left 512. Portrait uses a 720x1280 frame
     * with top 108 and left 30.
     */
    private void changeDialogPosition(boolean isNeedChange) {
        //此处实际变量 都是以 1280*720 或者 720*1280 为基准单位 长度
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDialogWidth(660);
            setDialogHeight(262);
            setLeftPosition(512);
            setTopPosition(88);
            setDefaultWidth(1280);
            setDefaultHeight(720);
        } else {
            setDialogWidth(660);
            setDialogHeight(262);
            setLeftPosition(30);
            setTopPosition(108);
            setDefaultWidth(720);
            setDefaultHeight(1280);
        }
        if (isNeedChange) {
            changeWindowParams();
            if (mCameraSmartDialogAssistSettingAdapter != null)
                mCameraSmartDialogAssistSettingAdapter.notifyDataSetChanged();
        }

    }

    private void changeWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The height wraps the list content whatever the item count, so this dialog has no
        // fixed-height branch.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // END gravity makes x an offset from the right edge. With a screen height and real height
        // of 720, x = 720 * 0.155 = 111, y = 720 * 88 / 720 = 88 and width = 720 * 0.9166 = 659.
        if (SystemUtils.isScreenLanspace(getContext())) {
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            layoutParams.x = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.155);
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * (topPosition / defaultHeight));
            layoutParams.width = (int) (SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 0.9166);
            layoutParams.gravity = Gravity.END | Gravity.TOP;
        } else {
            // START gravity makes x an offset from the left edge. With a screen width of 720, x =
            // 720 * 30 / 720 = 30, y = 104 plus topNotchLength when Constants.isHasNotch is set,
            // and width is 659.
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

    /**
     * The view is set as content before changeWindowParams, so the sizing applies to the window
     * that holds the inflated list.
     */
    public void createDialog() {
        View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.camera_photo_dialog_choice_action, null);
        RecyclerView recyclerView = ViewHelpUtils.findView(view, R.id.action_recycleview);
        mCameraSmartDialogAssistSettingAdapter = new CameraSmartDialogAssistSettingAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mCameraSmartDialogAssistSettingAdapter);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setContentView(view);
        changeWindowParams();
    }

}

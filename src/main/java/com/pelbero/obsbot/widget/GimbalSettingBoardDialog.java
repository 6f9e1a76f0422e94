/*
 * Shows a small gimbal settings panel with entries for calibration and roll fine-tuning, placed at
 * a fixed spot on the screen. changeDialogPosition picks the size, offsets and reference screen
 * size for the current orientation. changeWindowParam applies them to the window after show and
 * again on each orientation event. Offsets are given against a 1280x720 or 720x1280 reference
 * layout and scaled to the real screen, while width and height are converted from dp. Both button
 * handlers pass the owner activity to DialogManager, so setOwerActivity must be called before the
 * buttons are tapped.
 */
package com.pelbero.obsbot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.enumtype.DialogType;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class GimbalSettingBoardDialog extends Dialog {

    private int dialogWidth;
    private int dialogHeight;
    private int leftMargin;
    private int topMargin;
    /**
     * Null until setOwerActivity is called.
     */
    private Activity activity;
    /**
     * Reference screen size that the margins are scaled against; changeDialogPosition overwrites
     * it per orientation.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;

    public GimbalSettingBoardDialog(@NonNull Context context) {
        super(context);
    }

    public GimbalSettingBoardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GimbalSettingBoardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gimbal_setting_board);
        TextView exposeSetTitleTv = findViewById(R.id.expose_set_title_tv);
        TextView gimbalCaliTv = findViewById(R.id.gimbal_cali_tv);
        TextView gimbalRollFineTv = findViewById(R.id.gimbal_roll_fine_tv);
        Button entryGimbalCaliBtn = findViewById(R.id.entry_gimbal_cali_btn);
        Button entryGimbalRollFineBtn = findViewById(R.id.entry_gimbal_roll_fine_btn);
        ImageView quitIv = findViewById(R.id.quit_iv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), exposeSetTitleTv, gimbalCaliTv, gimbalRollFineTv, entryGimbalCaliBtn, entryGimbalRollFineBtn);

        // The first super.show() triggers onCreate, so these values are ready when show() then
        // calls changeWindowParam.
        changeDialogPosition();
        entryGimbalCaliBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calibration confirm dialog opens over this panel without dismissing it,
                // unlike the roll fine-tune entry below.
                DialogManager.showGimbalCaliConfirmDialog(activity, activity, R.style.Album_dialog);
            }
        });
        entryGimbalRollFineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showGimbalAdjustDialog(activity, R.style.Album_dialog);
                dismiss();
            }
        });

        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the event with 1 and ADVANCEDIALOG before closing.
                EventsUtils.sendNormalEvent(new CameraJudgeDialogViewEvent(1, DialogType.ADVANCEDIALOG));
                dismiss();
            }
        });

    }

    /**
     * 切换横竖屏的默认宽高位置
     */

    private void changeDialogPosition() {

        // The margins are in reference-layout units and are scaled in changeWindowParam. The width
        // and height go through dpToPx instead.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(330);
            setDialogHeight(136);
            setLeftMargin(512);
            setTopMargin(50);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(330);
            setDialogHeight(136);
            setLeftMargin(30);
            setTopMargin(108);
        }
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    private void changeWindowParam() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        // The margin is scaled by the screen-to-reference ratio. For example, in landscape on a
        // 2560-wide screen, 2560 * 512 / 1280 gives x = 1024.
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(params);
    }


    @Override
    public void show() {
        // Registered before super.show, so orientation events can arrive as soon as the window
        // appears.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread, and it updates window
     * attributes there.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent orientionEvent) {
        changeDialogPosition();
        changeWindowParam();
    }

    public void setOwerActivity(Activity activity) {
        this.activity = activity;

    }

}

/*
 * Asks the user to confirm stopping a live stream, with cancel and confirm buttons in a centred
 * 270 by 114 dp window that hides the navigation bar. onCreate runs during the first show(),
 * inflates the layout and wires both buttons. show() then applies the geometry set there. Confirm
 * calls the ConfirmStatus listener before dismissing, while cancel only dismisses. Between show
 * and dismiss the dialog is on the event bus and reapplies its geometry on an OritationEvent.
 */
package com.pelbero.obsbot.widget;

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
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class LivePushingStopDialog extends Dialog {

    private TextView headTitleTv;

    private TextView contentTv;

    private TextView cancelBtn;

    private Button confirmBtn;

    /**
     * Window geometry. Width and height are in dp, and the offsets are scaled from the
     * defaultWidth by defaultHeight reference canvas.
     */
    private int  leftMargin,topMargin, dialogWidth, dialogHeight;

    private ConfirmStatus mConfirmStatus;

    private double defaultHeight = 1280f ;

    private double defaultWidth = 720f ;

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

    public LivePushingStopDialog(@NonNull Context context) {
        super(context);
    }

    public LivePushingStopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LivePushingStopDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides an existing navigation bar now. The listener hides it again whenever system UI
            // visibility changes.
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

        setContentView(R.layout.dialog_living_stop_ensure);
        headTitleTv = findViewById(R.id.head_title_tv);
        contentTv = findViewById(R.id.content_tv);
        cancelBtn = findViewById(R.id.cancel_btn);
        confirmBtn = findViewById(R.id.confirm_btn);

        contentTv.setText(R.string.ensure_stop_living);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener.
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This call has no null check, so setmConfirmStatus has to be called before the
                // dialog is shown. The listener runs before the dialog closes.
                mConfirmStatus.confirmSucess();
                dismiss();
            }
        });

        // Sets the size fields before show() applies them. Outside taps are ignored.
        changeDialogPosition();
        setCanceledOnTouchOutside(false);
    }


    /**
     * Turns the dp size into pixels and scales the margins to the real screen. With margins of 0
     * the offset is 0 in both axes, so the 270 by 114 dp window stays centred.
     */
    private void changeWindowParam(){
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = SizeTool.dpToPx(dialogWidth,EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(dialogHeight,EESmartAppContext.getContext());
        params.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        params.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext())* topMargin / defaultHeight);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void changeDialogPosition() {
        // Both orientations give the same 270 by 114 dp size. Only the reference canvas swaps,
        // which matters only for nonzero margins.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280f);
            setDefaultHeight(720f);

            setDialogWidth(270);
            setDialogHeight(114);

            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720f);
            setDefaultHeight(1280f);

            setDialogWidth(270);
            setDialogHeight(114);

            setLeftMargin(0);
            setTopMargin(0);
        }
    }

    @Override
    public void show() {
        // Registers first so rotation is caught while the dialog is visible. It resizes after
        // super.show(), because the first show runs onCreate, which fills the size fields.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Pairs with the registration in show().
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeDialogPosition();
        changeWindowParam();
    }

    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

    /**
     * 消息回调
     */
    public interface ConfirmStatus{
        /**
         * Invoked from the confirm button, before dismiss.
         */
        void confirmSucess();
    }
}

/*
 * Shows an exit confirmation dialog whose size is given in dp and whose offset is scaled from a
 * reference screen size. onCreate inflates the layout, hides the navigation bar, wires cancel to a
 * plain dismiss and confirm to ConfirmStatus followed by dismiss, and fills the size fields
 * through changeDialogPosition. show() registers the dialog for events and then applies those
 * fields to the window in changeWindowParam, while dismiss() unregisters it. While the dialog is
 * shown, an OritationEvent repeats both sizing steps so the dialog follows rotation.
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
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 退出程序
 */
public class ExitDialog extends Dialog {
    /**
     * The width and height are passed through SizeTool.dpToPx. The margins are scaled against the
     * reference size below.
     */
    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * These defaults hold only until onCreate, when changeDialogPosition sets both reference
     * values for the current orientation.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;
    /**
     * Optional; confirm still dismisses the dialog when it is null.
     */
    private ConfirmStatus mConfirmStatus;

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ExitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The flag is set only when SystemUtils reports a navigation bar, but the listener
            // below is installed either way.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The system clears the hide flag once the user interacts, so every visibility change
            // hides the bar again.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.exit_ensure_dialog);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        // The message comes from a string resource each time the dialog is created.
        tipContentTv.setText(R.string.exit_dialog);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitDialog.this.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                ExitDialog.this.dismiss();
            }
        });

        // Runs inside the first show, so the size fields are filled before show() reaches
        // changeWindowParam.
        changeDialogPosition();
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);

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
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext()));
        lp.height = (SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext()));
        // A left margin of 100 on a 1080-pixel-wide screen with reference width 720 gives 1080 *
        // 100 / 720 = 150. With the zero margins set by changeDialogPosition both offsets are 0
        // and the dialog stays centred.
        lp.x = ((int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin) / defaultWidth));
        lp.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin) / defaultHeight);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }


    private void changeDialogPosition() {

        // Both branches set 280 by 136 dp and zero margins; only the reference size swaps, which
        // changes the result only when a margin is non-zero.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);

            setDialogWidth(280);
            setDialogHeight(136);
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);

            setDialogWidth(280);
            setDialogHeight(136);
            setLeftMargin(0);
            setTopMargin(0);
        }
    }


    @Override
    public void show() {
        // Registered while shown so receiveOrientionEvent can fire; dismiss() unregisters, so
        // events stop once the dialog closes.
        EventsUtils.registerEvent(ExitDialog.this);
        super.show();
        // Must follow super.show(): on first show the base call runs onCreate, which fills the
        // fields read here, and without it width and height would be 0.
        changeWindowParam();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(ExitDialog.this);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition();
        changeWindowParam();
    }

    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

    public interface ConfirmStatus {
        void confirmSucess();
    }
}

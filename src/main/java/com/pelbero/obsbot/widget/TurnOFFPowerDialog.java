/*
 * Shows a confirmation dialog with a cancel button and two action buttons, where each action
 * button runs its own ConfirmStatus callback (if one is set) and then dismisses. onCreate builds
 * the views and calls changeDialogPosition, which only stores sizing values for the current
 * orientation. show() registers the dialog for events, shows it, and then changeWindowParam writes
 * those values into the window. dismiss() unregisters. While the dialog is registered, each
 * OritationEvent recomputes the values and applies them again. The window is centred, its size is
 * given in dp, and its offset is the margins scaled by the real screen size over a reference size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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

public class TurnOFFPowerDialog extends Dialog {

    /**
     * Width and height in dp; changeWindowParam converts them to pixels with SizeTool.dpToPx.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Margins in reference-screen units; changeWindowParam scales them to pixels against
     * defaultWidth and defaultHeight.
     */
    private int topMargin;
    private int leftMargin;

    /**
     * mConfirmStatus answers turn_off_tv and mPowerOffStatus answers power_off_tv. Either may be
     * null, and that button then only dismisses.
     */
    private ConfirmStatus mConfirmStatus,mPowerOffStatus;

    /**
     * Reference screen size used as the divisor for the margins; changeDialogPosition overwrites
     * these initial portrait values to match the current orientation.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;

    public TurnOFFPowerDialog(@NonNull Context context) {
        super(context);
    }

    public TurnOFFPowerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TurnOFFPowerDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        // The navigation-bar handling runs only when a window exists; the listener hides the bar
        // again each time the system UI visibility changes, so the bar does not stay visible.
        if (!CheckNotNull.isNull(mWindow)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(mWindow);
                }
            });
        }
        // The content view must be set before the findViewById calls; the lookups are used without
        // null checks, so the layout must contain all five ids.
        setContentView(R.layout.dialog_turn_off_power_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView turnOffTv = findViewById(R.id.turn_off_tv);
        TextView powerOffTv = findViewById(R.id.power_off_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);

        titleTv.setText(R.string.dialog_turn_off_tv_warn);
        tipContentTv.setText(R.string.ensure_to_shutt_down_device);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, turnOffTv, powerOffTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        turnOffTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                dismiss();
            }
        });
        powerOffTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mPowerOffStatus)) {
                    mPowerOffStatus.confirmSucess();
                }
                dismiss();
            }
        });
        // Runs during the first show(), because Dialog.show() creates the dialog then; the stored
        // values take effect only in the changeWindowParam call that show() makes afterwards.
        changeDialogPosition();
        // Only the three buttons close the dialog, not a tap outside it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both branches give the same 290x200 dp size and zero margins and differ only in the
     * reference size, so x and y are 0 for now. With leftMargin 40 in landscape on a 1920 px wide
     * screen, x would be 1920*40/1280 = 60.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280d);
            setDefaultHeight(720d);
            setDialogWidth(290);
            setDialogHeight(200);
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720d);
            setDefaultHeight(1280d);
            setDialogWidth(290);
            setDialogHeight(200);
            setLeftMargin(0);
            setTopMargin(0);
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

    /**
     * getWindow() is dereferenced without a check, so this is called only after the dialog has
     * been created.
     */
    private void changeWindowParam() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();

        layoutParams.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());

        // screenWidth*leftMargin is an int product that is then divided as a double and truncated
        // to int.
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        // With CENTER gravity, x and y act as offsets from the centre rather than from a corner.
        layoutParams.gravity = Gravity.CENTER;
        mWindow.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // Registering before super.show() means an orientation event can arrive as soon as the
        // dialog is visible; changeWindowParam follows super.show() because the first show runs
        // onCreate, which sets the values it reads.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Every button goes through this override, so the dialog stops receiving events however it
        // is closed.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition();
        changeWindowParam();
    }

    /**
     * One callback type serves both action buttons; confirmSucess runs before the dialog
     * dismisses.
     */
    public interface ConfirmStatus {
        void confirmSucess();
    }

    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

      public void setmPowerOffStatus(ConfirmStatus mPowerOffStatus) {
        this.mPowerOffStatus = mPowerOffStatus;
    }
}

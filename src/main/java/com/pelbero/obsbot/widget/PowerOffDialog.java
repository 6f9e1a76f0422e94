/*
 * Shows a confirmation dialog for turning the device off; confirm calls the registered
 * ConfirmStatus and then closes, and cancel only closes. changeDialogPosition fills dp sizes,
 * margins and a reference screen size by language and orientation, and changeWindowParam applies
 * them to the window, so the first must run before the second. While shown, the dialog is
 * registered on the event bus, so an orientation event recomputes and reapplies both.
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

public class PowerOffDialog extends Dialog {
    private ConfirmStatus mConfirmStatus;
    private int dialogHeight, dialogWidth;
    private int topMargin, leftMargin;
    /**
     * Reference screen size used to scale the margins into pixels; changeDialogPosition overwrites
     * both values before changeWindowParam reads them.
     */
    private double defaultHeight = 1280, defaultWidth = 720;
    public PowerOffDialog(@NonNull Context context) {
        super(context);
    }

    public PowerOffDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PowerOffDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏底部导航栏

        final Window window = getWindow();
        // Window setup is skipped when the dialog has no window, but the content view is still
        // set.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(2);
            }
            // Re-hides the navigation bar whenever the system UI visibility changes, so the hide
            // done above does not last only once.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_power_off_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        titleTv.setText(R.string.dialog_turn_off_tv_warn);
        tipContentTv.setText(R.string.power_off_content_tips);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),titleTv,tipContentTv,cancelTv,confirmTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm also works without a listener; it then only closes the dialog.
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                dismiss();

            }
        });
        // Fills the size fields during creation; the first show() creates the dialog before its
        // own changeWindowParam call, so the fields are already set by then.
        changeDialogPosition();
        // Taps outside the dialog do not close it; the buttons do.
        setCanceledOnTouchOutside(false);
    }

    private void changeDialogPosition() {
        // Only the height depends on language: 136dp when the app language starts with "zh", 148dp
        // otherwise. Width is 280dp and both margins are 0 in every branch; orientation only swaps
        // the reference size between 1280×720 and 720×1280.
        if (SystemUtils.getAPPLanguage(EESmartAppContext.getContext()).startsWith("zh")) {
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
        } else {
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                setDefaultWidth(1280);
                setDefaultHeight(720);
                setDialogWidth(280);
                setDialogHeight(148);
                setLeftMargin(0);
                setTopMargin(0);
            } else {
                setDefaultWidth(720);
                setDefaultHeight(1280);
                setDialogWidth(280);
                setDialogHeight(148);
                setLeftMargin(0);
                setTopMargin(0);
            }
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
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes are stored in dp and converted to pixels here, so the dialog keeps the same
        // physical size across screen densities.
        lp.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        lp.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        //按参考尺寸（defaultWidth，defaultHeight）换算偏移位置
        lp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        // Example: with leftMargin 40, a 1080 px wide screen and defaultWidth 720, x = 1080 * 40 /
        // 720 = 60. Because changeDialogPosition sets both margins to 0, x and y come out 0 and
        // the window stays at the centre.
        lp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        // Registered before super.show() and unregistered after super.dismiss(), so orientation
        // events are handled only while the dialog is showing.
        EventsUtils.registerEvent(this);
        super.show();
        // Attributes are applied after super.show(), which on first show has run onCreate and
        // filled the size fields.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        // Recomputes the sizes for the new orientation first, since changeWindowParam only reads
        // the stored fields.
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

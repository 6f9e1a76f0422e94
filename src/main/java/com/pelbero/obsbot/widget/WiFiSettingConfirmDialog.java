/*
 * Shows a fixed-size confirmation dialog with a title, tip text, and cancel and confirm buttons.
 * Confirm calls the ConfirmStatus callback, when one is set, before closing; cancel only closes.
 * The size and offset are kept in fields that changeDialogPosition fills by orientation and
 * changeWindowParam turns into window attributes. The dialog is registered for events from show
 * until dismiss, so an OritationEvent while it is visible recomputes and reapplies its layout.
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

public class WiFiSettingConfirmDialog extends Dialog {
    /**
     * Optional callback; it may be null, and then confirm just closes the dialog.
     */
    private ConfirmStatus mConfirmStatus;
    private int dialogWidth;
    private int dialogHeight;
    private int topMargin;
    private int leftMargin;
    /**
     * Reference screen size in the units of the margins; changeWindowParam scales each margin by
     * the real screen size divided by these values.
     */
    private double defaultHeight = 1280;
    private double defaultWidth = 720;

    public interface ConfirmStatus {
        void confirmSucess();
    }

    public WiFiSettingConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public WiFiSettingConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WiFiSettingConfirmDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        setContentView(R.layout.dialog_wifi_setting_bandwidth_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        AlignTextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        tipContentTv.setAlign(AlignTextView.Align.ALIGN_LEFT);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                dismiss();
            }
        });
        changeDialogPosition();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the layout fields for the current orientation: a 1280 x 720 reference in landscape and
     * 720 x 1280 in portrait, with a 280 x 146 dialog and no margins in both. It runs in onCreate
     * and on every OritationEvent, so values set earlier through the public setters are replaced.
     */
    private void changeDialogPosition() {
        boolean screenLanspace = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
        if (screenLanspace) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(280);
            setDialogHeight(146);
            setLeftMargin(0);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(280);
            setDialogHeight(146);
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

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width and height go through SizeTool.dpToPx before they are applied to the window.
        attributes.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        // Offsets scale the margin to the real screen: a screen width of 1080, leftMargin 40 and
        // defaultWidth 720 give 1080 * 40 / 720 = 60. With the zero margins set by
        // changeDialogPosition, both offsets are 0 and the dialog sits at the center.
        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }


    @Override
    public void show() {
        // Registration happens on each show and is undone in dismiss, so orientation events reach
        // the dialog only while it is shown.
        EventsUtils.registerEvent(this);
        super.show();
        // Applied after super.show because the layout fields are first filled by
        // changeDialogPosition in onCreate, which the first show triggers.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition();
        changeWindowParam();
    }

    /**
     * The callback is read when confirm is clicked, so it may be set before or after show.
     */
    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }
}

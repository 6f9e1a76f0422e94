/*
 * Shows a two-button confirmation dialog with a fixed title and message. Its confirm button
 * notifies an optional ConfirmStatus callback before closing. changeDialogPosition fills the size
 * and offset fields by orientation, and changeWindowParam turns them into pixel window attributes.
 * show registers the dialog on the event bus, runs onCreate on the first call, then applies the
 * attributes. An OritationEvent reapplies them while the dialog is up, and dismiss unregisters it
 * from the bus.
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

public class ResetGuideConfirmDialog extends Dialog {


    //设计稿默认高度
    private double defaultHeight = 1280;
    //设计稿默认宽度
    private double defaultWidth = 720;

    /**
     * Dialog size in dp, converted by SizeTool.dpToPx. changeDialogPosition resets it to 280 by
     * 146 in onCreate and on each orientation event, so values passed to the public setters before
     * the first show are overwritten.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Offsets in design-sheet units, scaled by the screen size against defaultWidth and
     * defaultHeight. Both branches of changeDialogPosition set them to 0, which keeps the dialog
     * centered.
     */
    private int topMargin;
    private int leftMargin;

    private ConfirmStatus mConfirmStatus;


    public ResetGuideConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ResetGuideConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ResetGuideConfirmDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // The navigation bar is hidden only when the device has one. The listener below hides it
        // again on every system UI visibility change.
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
        setContentView(R.layout.dialog_clear_storage_confirm);

        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        titleTv.setText(R.string.dialog_share_no_platform_hint_title);
        tipContentTv.setText(R.string.reset_user_guide_hint);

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
                // The callback runs before dismiss, while the dialog is still showing and
                // registered. With no callback set, confirm closes the dialog just like cancel.
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }

                dismiss();
            }
        });

        // This only fills fields. Nothing reaches the window until show calls changeWindowParam
        // after super.show, by which point this onCreate has run.
        changeDialogPosition();
        setCanceledOnTouchOutside(false);
    }



    /**
     * Both branches give the same size and margins. They only swap the design reference between
     * 720 by 1280 and 1280 by 720, which affects the offsets alone.
     */
    private void changeDialogPosition() {

        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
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
        attributes.width = SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext());
        attributes.height = SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext());
        // With leftMargin 36, a 1080 px screen width and defaultWidth 720, x is 1080 * 36 / 720 =
        // 54 px. The int product is formed before the double division, and the result is
        // truncated; under Gravity.CENTER, x and y shift the dialog away from the center.
        attributes.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        attributes.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        // Registering before super.show lets orientation events reach the dialog while it is up.
        // The attributes come after super.show because the first show runs onCreate, which fills
        // the fields.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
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

    public interface ConfirmStatus {
        void confirmSucess();
    }


}

/*
 * Asks the user to confirm clearing cached storage, sizing the dialog in dp and centring it on
 * screen. onCreate inflates the layout, sets the title and message from string resources, hides
 * the navigation bar and wires the two buttons; confirm calls ConfirmStatus if one is set, and
 * both buttons dismiss. changeDialogPosition fills the size and reference fields, and
 * changeWindowParam copies them into the window attributes after each show. Between show() and
 * dismiss() the dialog is registered for events, so an OritationEvent recomputes and reapplies the
 * size.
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

public class FormatCacheStorageConfirmDialog extends Dialog {
    /**
     * Dialog size in dp, converted to pixels by SizeTool.dpToPx in changeWindowParam.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Offsets in reference-screen units; scaled to the real screen by dividing by defaultWidth or
     * defaultHeight.
     */
    private int topMargin;
    private int leftMargin;
    private double defaultHeight = 1280;
    private double defaultWidth = 720;
    /**
     * Optional callback; when absent, confirm only dismisses.
     */
    private ConfirmStatus mConfirmStatus;

    public FormatCacheStorageConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public FormatCacheStorageConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FormatCacheStorageConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides navigation only where SystemUtils reports a bar; the listener below is
            // attached regardless.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // User interaction makes the system show the bar again, so each visibility change
            // hides it once more.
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
        // Both texts are set in code, overriding whatever the layout holds.
        titleTv.setText(R.string.dialog_share_no_platform_hint_title);
        tipContentTv.setText(R.string.clear_cache_storage_hint);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, cancelTv, confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormatCacheStorageConfirmDialog.this.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmStatus)) {
                    mConfirmStatus.confirmSucess();
                }
                FormatCacheStorageConfirmDialog.this.dismiss();
            }
        });

        // Called inside the first show, so the fields exist before show() calls changeWindowParam.
        changeDialogPosition();
        // Outside touches do not dismiss; the buttons are the intended way out.
        setCanceledOnTouchOutside(false);


    }

    private void changeDialogPosition() {
        // Both orientations give 280 by 146 dp with zero margins; only the reference size swaps,
        // so x and y stay 0.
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
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (SizeTool.dpToPx(dialogWidth, EESmartAppContext.getContext()));
        lp.height = (SizeTool.dpToPx(dialogHeight, EESmartAppContext.getContext()));
        // Example: a top margin of 64 on a 1920-pixel-tall screen with reference height 1280 gives
        // 1920 * 64 / 1280 = 96 pixels.
        lp.x = ((int) ((SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin) / defaultWidth));
        lp.y = (int) ((SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin) / defaultHeight);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

    }

    @Override
    public void show() {
        // Registration lasts while the dialog is shown; dismiss() removes it after the base
        // dismiss.
        EventsUtils.registerEvent(FormatCacheStorageConfirmDialog.this);
        super.show();
        // Must run after super.show(), because the first show runs onCreate and only then are the
        // size fields non-zero.
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(FormatCacheStorageConfirmDialog.this);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        // Rotation is handled by rerunning the same two steps used at show time.
        changeDialogPosition();
        changeWindowParam();
    }


    public interface ConfirmStatus {
        void confirmSucess();
    }

    public void setmConfirmStatus(ConfirmStatus mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

}

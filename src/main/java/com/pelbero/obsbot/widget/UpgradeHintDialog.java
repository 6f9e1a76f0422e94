/*
 * Shows a one-button hint dialog whose message comes from a string resource or a String. Either
 * can be supplied before or after the views exist. Each setter stores its value and also applies
 * it at once when the text view is present, and show() applies the stored values again once the
 * view has been created. The dialog is registered for events between show() and dismiss(), so each
 * OritationEvent resizes it. Confirm calls the ClickListener if one is set, then dismisses.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class UpgradeHintDialog extends Dialog {

    /**
     * Null until onCreate, which runs inside the first show(); every write to it is guarded by a
     * null check.
     */
    private TextView tipContentTv;

    /**
     * A null or empty message is ignored, and a resource id of 0 means no resource; when both are
     * set, the message wins in show().
     */
    private String showContentMessage;
    @StringRes
    private int showContentRes;

    private ClickListener mClickListener;

    public UpgradeHintDialog(@NonNull Context context) {
        super(context);
    }

    public UpgradeHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpgradeHintDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Re-hides the navigation bar each time the system UI visibility changes.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(mWindow);
                }
            });
        }
        // titleTv and confirmTv are used without null checks, so the layout must define them.
        setContentView(R.layout.dialog_upgrade_error_tip);
        TextView titleTv = findViewById(R.id.title_tv);
        tipContentTv = findViewById(R.id.tip_content_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, tipContentTv, confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mClickListener)) {
                    mClickListener.confirm();
                }
                dismiss();
            }
        });
        // Only the confirm button closes the dialog, not a tap outside it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The width is 0.8138 of the screen width in portrait or of the screen height in landscape,
     * and the height wraps the content; with no window, nothing changes.
     */
    private void changeWindowParam() {
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            mWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void show() {
        // Registered before showing so that orientation events reach a visible dialog; dismiss()
        // removes the registration.
        EventsUtils.registerEvent(this);
        super.show();
        // Runs after super.show() so the window content made by the first show's onCreate exists.
        changeWindowParam();
        // Content set before the first show is only stored, because tipContentTv was still null,
        // and it appears here.
        if (!CheckNotNull.isNull(tipContentTv) && showContentRes != 0) {
            tipContentTv.setText(showContentRes);
        }
        // Applied after the resource, so a non-empty message replaces the resource text on every
        // show.
        if (!CheckNotNull.isNull(tipContentTv) && !TextUtils.isEmpty(showContentMessage)) {
            tipContentTv.setText(showContentMessage);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        // Reapplies the orientation-dependent width after a rotation.
        changeWindowParam();
    }

    public void setShowContentRes(@StringRes int showContentRes) {
        this.showContentRes = showContentRes;
        // Before onCreate this only stores the id. On a visible dialog it replaces the shown text,
        // but the next show() puts a stored message back on top.
        if (!CheckNotNull.isNull(tipContentTv) && showContentRes != 0) {
            tipContentTv.setText(showContentRes);
        }
    }

    public void setShowContentMessage(String showContentMessage) {
        this.showContentMessage = showContentMessage;
        // A null or empty message leaves the current text unchanged, and show() will not apply it
        // either.
        if (!CheckNotNull.isNull(tipContentTv) && !TextUtils.isEmpty(showContentMessage)) {
            tipContentTv.setText(showContentMessage);
        }
    }

    public void setmClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface ClickListener {
        void confirm();
    }
}

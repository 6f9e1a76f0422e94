/*
 * Shows a confirm/cancel dialog anchored to the bottom of the screen. Its message, confirm label
 * and confirm color come from resource ids that the setters store. setConfirmDialogListener reads
 * those fields when it inflates the layout, so the setters must run before it, and it is the only
 * place the content view is set. onCreate hides the navigation bar and keeps hiding it. Each time
 * the window gains focus, it is pinned to the bottom at a fixed dp size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

public class ConfirmActionDialog extends Dialog {

    public ConfirmActionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the content view from the field values at the moment of the call; any field still at
     * 0 keeps whatever the layout defines. The passed context is used only for inflation, while
     * resources and colors come from getContext().
     */
    public void setConfirmDialogListener(Context context, ConfirmDialogListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_action,
                null);
        TextView textView = ViewHelpUtils.findView(contentView, R.id.tv_confirm_message);
        if (messageResId != 0) {
            // The message resource is used as a format string with messageArg as its single
            // argument, so a format holding one %d with messageArg 5 shows 5 in that place.
            textView.setText(String.format(getContext().getResources().getString(messageResId), messageArg));
        }
        Button done = ViewHelpUtils.findView(contentView, R.id.btn_bottom);
        if (confirmTextResId != 0) {
            done.setText(confirmTextResId);
        }
        if (confirmTextColorRes != 0) {
            done.setTextColor(ContextCompat.getColor(getContext(), confirmTextColorRes));
        }
        Button cancel = ViewHelpUtils.findView(contentView, R.id.btn_top);
        // Both buttons get handlers only when a listener is given. Each handler calls its callback
        // first and then dismisses, so the callback runs while the dialog is still showing.
        if (listener != null) {
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onConfirm();
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                    dismiss();
                }
            });

        }

        FontUtils.changeRegularFont(getContext(), textView, done, cancel);
        setContentView(contentView);
        // A touch outside the window is ignored instead of cancelling the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setContentColor(int confirmTextColorRes) {
        this.confirmTextColorRes = confirmTextColorRes;
    }

    public void setBtnContent(int confirmTextResId) {
        this.confirmTextResId = confirmTextResId;
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Used as the format argument of the message, and only takes effect if set before
     * setConfirmDialogListener.
     */
    public void setCountDown(int messageArg) {
        this.messageArg = messageArg;
    }

    public void setHitContent(int messageResId) {
        this.messageResId = messageResId;
    }

    @StringRes
    private int messageResId;
    @StringRes
    private int confirmTextResId;
    private int messageArg;
    @ColorRes
    private int confirmTextColorRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window mWindow = getWindow();
        // When the device has a navigation bar it is hidden at creation. The listener hides it
        // again on every system UI visibility change, such as the bar coming back after a touch.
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


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, so the bottom anchoring, the 12 dp lift and the 330 by
        // 140 dp size (converted by SizeTool) are reapplied each time the dialog is shown or
        // regains focus.
        if (hasFocus) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.y = SizeTool.dpToPx(12, getContext());
            params.width = SizeTool.dpToPx(330, getContext());
            params.height = SizeTool.dpToPx(140, getContext());
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}

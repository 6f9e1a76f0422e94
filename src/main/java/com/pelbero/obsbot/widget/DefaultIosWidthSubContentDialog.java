/*
 * Builds a centred two-button dialog with a main message, a secondary message, and cancel and
 * confirm buttons. The Builder collects string resource ids or literal strings and a
 * ConfirmCallBack. Its onCreate inflates the layout, fills the texts, and wires each button to
 * call the matching callback method before dismissing. show() re-applies the fixed width, centring
 * and navigation-bar hiding every time. Back is consumed while showing and outside touches are
 * disabled, so the buttons are how a user closes it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class DefaultIosWidthSubContentDialog extends Dialog {

    public DefaultIosWidthSubContentDialog(@NonNull Context context) {
        super(context);
    }

    public DefaultIosWidthSubContentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected DefaultIosWidthSubContentDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The window adjustments run after the base show, on every show.
        super.show();
        changeWindowParams();
    }

    public void changeWindowParams() {
        Window window = getWindow();
        // Returns early when CheckNotNull reports no window, leaving default sizing and system UI.
        if (CheckNotNull.isNull(window)) {
            return;
        }
        // The navigation bar is hidden only when SystemUtils.hasNavBar reports one.
        if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Only one such listener is kept per view, so repeated shows replace it. Each visibility
        // change hides the navigation bar again.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int UIVisibility) {
                SystemUtils.hideNavigationBar(window);
            }
        });

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the dp_270 dimension resource in pixels, height wraps the content, and the
        // window sits in the centre.
        layoutParams.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back while showing blocks both cancel and dismiss by that key. Other keys fall
        // through.
        if (isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public static class Builder {
        private Context context;
        private int themeResId;

        /**
         * A value of 0 in any resource-id field means "not set".
         */
        @StringRes
        private int showContent;
        @StringRes
        private int negativeText;
        @StringRes
        private int positiveText;
        @StringRes
        private int subContent;
        private String showSubContent;
        private ConfirmCallBack confirmCallBack;

        private String contentText;

        /**
         * Theme id 0 falls back to the context's default dialog theme.
         */
        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setShowContent(@StringRes int showContent) {
            this.showContent = showContent;
            return this;
        }

        public Builder setConfirmCallBack(ConfirmCallBack confirmCallBack) {
            this.confirmCallBack = confirmCallBack;
            return this;
        }

        public Builder setNegativeText(@StringRes int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(@StringRes int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setSubContent(@StringRes int subContent) {
            this.subContent = subContent;
            return this;
        }

        public Builder setShowSubContent(String showContent) {
            this.showSubContent = showContent;
            return this;
        }

        /**
         * Each call produces a fresh dialog that captures the builder's callback at that moment.
         */
        public DefaultIosWidthSubContentDialog onCreate() {
            DefaultIosWidthSubContentDialog mDefaultIosDialog = new DefaultIosWidthSubContentDialog(context, themeResId);
            View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_default_ios__with_sub_content_main, null);
            mDefaultIosDialog.setContentView(contentView);
            mDefaultIosDialog.setCanceledOnTouchOutside(false);
            TextView contentTv = contentView.findViewById(R.id.content_tv);
            if (showContent != 0) {
                contentTv.setText(showContent);
            }

            // A non-empty contentText replaces any text set from showContent. Null or empty leaves
            // it.
            if (!TextUtils.isEmpty(contentText)) {
                contentTv.setText(contentText);
            }

            TextView subContentTv = contentView.findViewById(R.id.sub_content_tv);
            // Unlike the one-button variant, this keeps the secondary line's visibility as the
            // layout defines it and changes only its text.
            if (subContent != 0) {
                subContentTv.setText(subContent);
            }

            // A non-empty showSubContent overrides a subContent resource id. For example,
            // R.string.b plus "note" shows note.
            if (!TextUtils.isEmpty(showSubContent)) {
                subContentTv.setText(showSubContent);
            }

            Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
            if (negativeText != 0) {
                cancelBtn.setText(negativeText);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs before the dialog closes. Without a callback, the button just
                    // dismisses.
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.cancel();
                    }
                    mDefaultIosDialog.dismiss();
                }
            });
            Button confirmBtn = contentView.findViewById(R.id.confirm_btn);
            if (positiveText != 0) {
                confirmBtn.setText(positiveText);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirm() runs before dismiss, mirroring the cancel button.
                    if (!CheckNotNull.isNull(confirmCallBack)) {
                        confirmCallBack.confirm();
                    }
                    mDefaultIosDialog.dismiss();
                }
            });

            FontUtils.changeMediumFont(EESmartAppContext.getContext(), contentTv);
            // The medium font goes to the main message. The regular font goes to the secondary
            // line and both buttons, after their texts are set.
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), subContentTv, confirmBtn, cancelBtn);
            return mDefaultIosDialog;
        }
    }


    /**
     * Each button calls one of these two methods. The whole callback may be left unset.
     */
    public interface ConfirmCallBack {
        void confirm();

        void cancel();
    }
}

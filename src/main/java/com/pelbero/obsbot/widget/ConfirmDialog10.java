/*
 * Provides a single-button confirmation dialog with a fixed width, centered, that ignores the back
 * key and touches outside it. ConfirmDialogBuilder collects the title, message and button text,
 * each as a string or a string resource. create() then inflates the layout, fills the views and
 * wires the confirm button to call the listener and dismiss. show() reapplies the window size and
 * navigation-bar handling each time the dialog appears.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class ConfirmDialog10 extends Dialog {

    public ConfirmDialog10(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Hides the navigation bar when one is present and re-runs SystemUtils.hideNavigationBar
     * whenever system UI visibility changes. It then sets a width in pixels taken from the
     * R.dimen.dp_565 resource, with content height and center gravity.
     */
    public void applyWindowParams() {
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_565));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key does not close the dialog
        if (isShowing()) {
            // Only the back key is consumed, and only while the dialog is showing. Every other
            // key, and any key while hidden, goes to the normal Dialog handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs applyWindowParams after super.show(), so the size and navigation-bar handling are set
     * again on each showing.
     */
    @Override
    public void show() {
        super.show();
        applyWindowParams();
    }

    public interface OnConfirmListener {
        void confirm();
    }

    /**
     * Setters may be called in any order before create(). Each create() builds a new dialog from
     * the values held at that moment.
     */
    public static class ConfirmDialogBuilder {
        private Context context;
        private int theme;
        private OnConfirmListener listener;

        @StringRes
        private int confirmTextRes;

        private String title;
        @StringRes
        private int titleRes;

        private String message;
        @StringRes
        private int messageRes;

        public ConfirmDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /**
         * Inflates the layout and fills each view only where a value was given; otherwise the
         * layout's own text stays.
         */
        public ConfirmDialog10 create() {
            final ConfirmDialog10 dialog = new ConfirmDialog10(context, theme);
            dialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.custom_confirm_dialog10, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            TextView titleTv = view.findViewById(R.id.tv_title);
            // The resource is applied first and a non-empty title string then overrides it. With
            // both set the string wins; with neither, the layout text stays.
            if (titleRes != 0) {
                titleTv.setText(titleRes);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }
            TextView messageTv = view.findViewById(R.id.tv_message);
            // The message view is made VISIBLE only when a resource or a non-empty string is
            // given; otherwise it keeps the visibility from the layout. As with the title, a
            // string overrides a resource.
            if (messageRes != 0) {
                messageTv.setVisibility(View.VISIBLE);
                messageTv.setText(messageRes);
            }
            if (!TextUtils.isEmpty(message)) {
                messageTv.setVisibility(View.VISIBLE);
                messageTv.setText(message);
            }
            Button confirmButton = view.findViewById(R.id.btn_confirm);
            // A value of 0 keeps the button text from the layout.
            if (confirmTextRes != 0) {
                confirmButton.setText(confirmTextRes);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed after the click even when no listener is set.
                    if (!CheckNotNull.isNull(listener)) {
                        listener.confirm();
                    }
                    dialog.dismiss();
                }
            });
            // Fonts are applied after the texts are set: medium for the title, regular for the
            // message and the button.
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleTv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageTv, confirmButton);

            return dialog;
        }

        public ConfirmDialogBuilder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setConfirmTextRes(@StringRes int confirmTextRes) {
            this.confirmTextRes = confirmTextRes;
            return this;
        }

        public ConfirmDialogBuilder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }
    }

}

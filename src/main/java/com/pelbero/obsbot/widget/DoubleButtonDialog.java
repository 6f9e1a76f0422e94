/*
 * Provides a centered two-button dialog, with cancel and confirm, at a fixed width. It ignores the
 * back key and touches outside it. DoubleButtonDialogBuilder collects the title, message and both
 * button texts as strings or string resources. create() inflates the layout, fills the views and
 * wires each button to call its listener method and then dismiss. show() reapplies the window size
 * and navigation-bar handling each time the dialog appears.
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

public class DoubleButtonDialog extends Dialog {

    public DoubleButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Hides the navigation bar when one is present and re-runs SystemUtils.hideNavigationBar
     * whenever system UI visibility changes. It then sets a width in pixels from the
     * R.dimen.dp_565 resource, with content height, centered.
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
            params.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_565);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key does not close the dialog
        if (isShowing()) {
            // The back key is swallowed only while the dialog is showing. Other keys reach
            // Dialog's own handling unchanged.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the window parameters after super.show(), so they are set again every time the
     * dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        applyWindowParams();
    }

    /**
     * Both methods must be implemented. cancel() is called from the cancel button and confirm()
     * from the confirm button, each just before the dialog is dismissed.
     */
    public interface OnDialogClickListener {
        void cancel();

        void confirm();
    }

    /**
     * Setters can be chained in any order before create(). Fields left unset keep the layout
     * defaults in the built dialog.
     */
    public static class DoubleButtonDialogBuilder {
        private Context context;
        private int theme;

        private OnDialogClickListener listener;

        @StringRes
        private int cancelTextRes;
        @StringRes
        private int confirmTextRes;
        private String title;
        @StringRes
        private int titleRes;

        private String message;
        @StringRes
        private int messageRes;

        public DoubleButtonDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        /**
         * Each call builds a new dialog and new click listeners, all reading the listener field as
         * it is at that moment.
         */
        public DoubleButtonDialog create() {
            final DoubleButtonDialog dialog = new DoubleButtonDialog(context, theme);
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.custom_double_button, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

            TextView titleTv = view.findViewById(R.id.tv_title);
            // The title resource is applied first and a non-empty title string then overrides it.
            // For example, with titleRes set and title "Delete", the view shows "Delete".
            if (titleRes != 0) {
                titleTv.setText(titleRes);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }

            TextView messageTv = view.findViewById(R.id.tv_message);
            // The message view's visibility is not changed here, so the layout decides whether it
            // shows. A non-empty string again overrides a resource.
            if (messageRes != 0) {
                messageTv.setText(messageRes);
            }
            if (!TextUtils.isEmpty(message)) {
                messageTv.setText(message);
            }
            Button cancelButton = view.findViewById(R.id.btn_cancel);
            // A value of 0 leaves the cancel button text from the layout.
            if (cancelTextRes != 0) {
                cancelButton.setText(cancelTextRes);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal follows the callback whether or not a listener was set. The
                    // confirm button below does the same with confirm().
                    if (!CheckNotNull.isNull(listener)) {
                        listener.cancel();
                    }
                    dialog.dismiss();
                }
            });
            Button confirmButton = view.findViewById(R.id.btn_confirm);
            if (confirmTextRes != 0) {
                confirmButton.setText(confirmTextRes);
            }
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.confirm();
                    }
                    dialog.dismiss();
                }
            });
            // Medium font goes to the title and regular font to the message and both buttons,
            // after their texts are set.
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleTv);
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageTv, confirmButton, cancelButton);

            return dialog;
        }

        public DoubleButtonDialogBuilder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public DoubleButtonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DoubleButtonDialogBuilder setCancelTextRes(@StringRes int cancelTextRes) {
            this.cancelTextRes = cancelTextRes;
            return this;
        }

        public DoubleButtonDialogBuilder setConfirmTextRes(@StringRes int confirmTextRes) {
            this.confirmTextRes = confirmTextRes;
            return this;
        }

        public DoubleButtonDialogBuilder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public DoubleButtonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DoubleButtonDialogBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }
    }
}

/*
 * Builds a confirmation dialog with an optional title, a message and cancel/confirm buttons; only
 * those buttons can close it. ChoiceDialogBuilder collects the texts and a ChoiceListener, and
 * build() inflates the layout, fills the views and wires each button to call the listener and then
 * dismiss. show() displays the dialog and then calls applyDialogWindow to size and center the
 * window and hide the navigation bar. Texts are fixed inside build(), but the buttons read the
 * listener from the builder at tap time.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class ChoiceDialog extends Dialog{


    public ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * show() calls this after super.show(), so it runs on every show and sizes the window once the
     * dialog is up.
     */
    public void applyDialogWindow() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

            //系统UI可见性变化时重新隐藏导航栏
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is the dialog_w dimension in pixels; height wraps the content, so a longer
            // message makes the dialog taller.
            attributes.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_w);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the dialog is showing; together with
        // setCanceledOnTouchOutside(false) in build(), this leaves the two buttons as the only way
        // to close it.
        if (isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        applyDialogWindow();
    }

    public interface ChoiceListener {
        void cancel();

        void confirm();
    }

    public static class ChoiceDialogBuilder {
        private Context context;
        private int theme;
        private boolean showTitle;
        @StringRes
        private int titleRes;
        private String message;
        @StringRes
        private int messageRes;
        private ChoiceListener listener;
        @StringRes
        private int cancelTextRes;
        @StringRes
        private int confirmTextRes;

        public ChoiceDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public ChoiceDialog build() {
            final ChoiceDialog dialog = new ChoiceDialog(context, theme);
            // The layout is inflated from EESmartAppContext's context, not the builder's context,
            // and with no parent, so the root's own size attributes are not applied; the window
            // size comes from applyDialogWindow.
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_confirm, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

            TextView messageView = view.findViewById(R.id.tv_message);

            // Resource id 0 means no message resource was set. A non-empty message string, checked
            // next, overwrites it, so the string wins when both are given.
            if (messageRes != 0){
                messageView.setText(messageRes);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            TextView textView = view.findViewById(R.id.tv_message_title);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(),textView);
            // The title is hidden unless setShowTitle(true) was called.
            if (showTitle) {
                textView.setVisibility(View.VISIBLE);
            }else {
                textView.setVisibility(View.GONE);
            }
            // The title text is applied even when the title is hidden.
            if (titleRes != 0) {
                textView.setText(titleRes);
            }
            Button cancelButton = view.findViewById(R.id.cancel);
            // A value of 0 keeps the button text that the layout defines.
            if (cancelTextRes != 0) {
                cancelButton.setText(cancelTextRes);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is the builder's field, read at tap time, so it can still be null
                    // here; dismiss runs after the callback either way.
                    if (!CheckNotNull.isNull(listener)) {
                        listener.cancel();
                    }
                    dialog.dismiss();
                }
            });

            Button confirmButton = view.findViewById(R.id.bt_confirm);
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

            FontUtils.changeRegularFont(EESmartAppContext.getContext(),messageView);

            return dialog;
        }

        /**
         * The buttons read this field from the builder when tapped, so calling it after build()
         * still changes what an already built dialog reports to.
         */
        public ChoiceDialogBuilder setListener(ChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Takes priority over setMessageRes when non-empty; null or "" falls back to the resource.
         */
        public ChoiceDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ChoiceDialogBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public ChoiceDialogBuilder setCancelTextRes(@StringRes int cancelTextRes) {
            this.cancelTextRes = cancelTextRes;
            return this;
        }

        public ChoiceDialogBuilder setConfirmTextRes(@StringRes int confirmTextRes) {
            this.confirmTextRes = confirmTextRes;
            return this;
        }

        public ChoiceDialogBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public ChoiceDialogBuilder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }
    }
}

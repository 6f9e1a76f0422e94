/*
 * Builds a two-button choice dialog like ChoiceDialog, but inflates a different layout and can
 * recolor each button's text. ColoredChoiceDialogBuilder stores the texts, the colors and a
 * ChoiceListener. build() inflates the layout, sets the message and button texts, wires each
 * button to notify the listener and then dismiss, and applies any colors that were set. show()
 * displays the dialog and then applyDialogWindow centers it at a fixed width and hides the
 * navigation bar. The back key and outside taps do not close it.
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

public class ColoredChoiceDialog extends Dialog {

    public ColoredChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * show() calls this after super.show(), so the window is sized and the navigation bar handled
     * on every show.
     */
    public void applyDialogWindow() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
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
            // Width is the dialog_w dimension in pixels and height wraps the content, so only the
            // height follows the text length.
            attributes.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_w);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while showing, so the dialog cannot be cancelled that way and
        // closes only through its buttons.
        if (isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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

    public static class ColoredChoiceDialogBuilder {
        private Context context;
        private int theme;
        /**
         * No setter exists for this flag in this builder, so the title view's visibility follows
         * the branch in build() with the field's default value.
         */
        private boolean showTitle;
        private String message;
        @StringRes
        private int messageRes;
        private ChoiceListener listener;
        @StringRes
        private int cancelTextRes;
        @StringRes
        private int confirmTextRes;
        /**
         * -1 is the "not set" marker; build() leaves that button's layout color in place when the
         * value is still -1.
         */
        private int cancelTextColor = -1;
        private int confirmTextColor = -1;

        public ColoredChoiceDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public ColoredChoiceDialog build() {
            final ColoredChoiceDialog dialog = new ColoredChoiceDialog(context, theme);
            // The layout is inflated with no parent from EESmartAppContext's context, not the
            // builder's context; the window size comes from applyDialogWindow rather than from the
            // root's size attributes.
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_colored_choice, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);

            TextView messageView = view.findViewById(R.id.tv_message);

            // A message resource is set first; a non-empty message string then replaces it, so the
            // string wins when both are given.
            if (messageRes != 0) {
                messageView.setText(messageRes);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            // Unlike ChoiceDialog, this builder sets no title text; the title keeps whatever text
            // the layout gives it.
            TextView textView = view.findViewById(R.id.tv_message_title);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), textView);
            if (showTitle) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            Button cancelButton = view.findViewById(R.id.cancel);
            // Resource id 0 means not set; the button then keeps its layout text.
            if (cancelTextRes != 0) {
                cancelButton.setText(cancelTextRes);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the builder's listener at tap time, so it may be null; the dialog
                    // dismisses after the callback either way.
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

            // Colors are applied after the texts and listeners, and only for values other than the
            // -1 default.
            if (cancelTextColor!=-1){
                cancelButton.setTextColor(cancelTextColor);
            }
            if (confirmTextColor!=-1){
                confirmButton.setTextColor(confirmTextColor);
            }
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageView);

            return dialog;
        }

        public ColoredChoiceDialogBuilder setListener(ChoiceListener listener) {
            this.listener = listener;
            return this;
        }

        public ColoredChoiceDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ColoredChoiceDialogBuilder setCancelTextRes(@StringRes int cancelTextRes) {
            this.cancelTextRes = cancelTextRes;
            return this;
        }

        /**
         * Takes a color value as used by TextView.setTextColor(int), not a color resource id.
         */
        public ColoredChoiceDialogBuilder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }
        public ColoredChoiceDialogBuilder setConfirmTextRes(@StringRes int confirmTextRes) {
            this.confirmTextRes = confirmTextRes;
            return this;
        }
        public ColoredChoiceDialogBuilder setConfirmTextColor(int confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public ColoredChoiceDialogBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

    }
}

/*
 * A modal confirmation dialog with a title, a message and cancel/confirm buttons, built by the
 * nested Builder. The back key is swallowed while showing and outside touches don't cancel it, so
 * only the two buttons close it; each calls the optional ConfirmListener first. On every show the
 * window is centred, given a fixed width from a dimension resource and a wrapped height, and the
 * navigation bar is hidden.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import org.jetbrains.annotations.NotNull;

public class MessageDialog2 extends Dialog {

    public MessageDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Called from show after super.show, so the window and its decor view exist by then.
     */
    public void setupWindow() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if(SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Re-hides the navigation bar on every system UI visibility change, because the plain
            // hide flag does not survive user interaction.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.BASE_360_PX_SIZE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Swallows back while showing, so Dialog never turns it into a cancel. Other keys, and back
     * when the dialog is not showing, get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        if (isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        setupWindow();
    }

    public static class Builder {

        /**
         * build reads every field except listener. The button handlers read listener at click
         * time, so calling setListener after build still applies to the built dialog.
         */
        private ConfirmListener listener;
        private String title;
        private String message;
        private Context context;
        private int themeResId;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a separate dialog from the current settings.
         */
        public MessageDialog2 build() {
            MessageDialog2 dialog = new MessageDialog2(context, themeResId);
            @SuppressLint("InflateParams") View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_confirm2, null);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
            TextView tv_msg_title = contentView.findViewById(R.id.tv_msg_title);
            // A null or empty title or message keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(title)) {
                tv_msg_title.setText(title);
            }
            TextView tv_dialog_msg = contentView.findViewById(R.id.tv_dialog_msg);
            if (!TextUtils.isEmpty(message)) {
                tv_dialog_msg.setText(message);
            }
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), tv_msg_title, tv_dialog_msg);

            TextView tv_title = contentView.findViewById(R.id.tv_title);
            FontUtils.changeMediumFont(EESmartAppContext.getContext(), tv_title);
            contentView.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.cancel();
                    }
                    // Dismisses after the callback returns, whether or not a listener was set.
                    dialog.dismiss();
                }
            });

            contentView.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckNotNull.isNull(listener)) {
                        listener.confirm();
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    /**
     * cancel is called from the cancel button and confirm from the confirm button, each just
     * before the dialog dismisses.
     */
    public interface ConfirmListener {
        void cancel();

        void confirm();
    }

}

/*
 * Builds a loading dialog that wraps its content, sits centered and can show a string resource in
 * its text view. When auto-dismiss is on, create() queues a delayed message with what 200 on a
 * handler obtained with the builder passed in. When that message arrives, handleMessage tells the
 * timeout listener and then dismisses the dialog. Dismissing the dialog by any route removes the
 * pending message. Setters must be called before create(), which reads the builder fields once.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class AutoDismissDialog extends Dialog {
    public AutoDismissDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Sizes the window to its content and centers it. It hides the navigation bar when
     * SystemUtils.hasNavBar is true, and it re-runs SystemUtils.hideNavigationBar on every system
     * UI visibility change.
     */
    private void applyWindowParams() {
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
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
    }

    /**
     * Holds the settings for one dialog. create() turns them into a new AutoDismissDialog and
     * keeps it in dialog, so handleMessage can later dismiss that same instance.
     */
    public static class AutoDismissDialogBuilder implements Handler.Callback {
        private AutoDismissDialog dialog;
        private Context context;
        private int theme;
        @StringRes
        private int messageRes;
        private OnTimeoutListener listener;
        private Handler handler;
        /**
         * Delay in milliseconds before the timeout message fires. It defaults to 5000 and is used
         * only when autoDismiss is true.
         */
        private int timeoutMillis = 5000;
        private boolean autoDismiss;

        public AutoDismissDialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public AutoDismissDialog create() {
            dialog = new AutoDismissDialog(context, theme);
            dialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.custom_loading_dialog, null);
            dialog.setContentView(view);
            TextView textView = view.findViewById(R.id.tv_time);

            // A messageRes of 0 means none was set, so the text from the layout is kept.
            if (messageRes != 0) {
                textView.setText(messageRes);
            }

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), textView);

            // schedules the timeout message handled in handleMessage
            if (autoDismiss) {
                // The handler is created once per builder and reused if create() is called again.
                if (CheckNotNull.isNull(handler)) {
                    handler = HandlerManager.getInstance().createHandler(this);
                }
                // Clearing any pending 200 first means a second create() restarts the countdown
                // instead of leaving two timeouts queued. With the default 5000, the message
                // arrives five seconds after this call, not after show().
                handler.removeMessages(200);
                handler.sendEmptyMessageDelayed(200, timeoutMillis);
            }

            // Removes the pending timeout when the dialog closes, whether by a user action or by
            // handleMessage, so a closed dialog does not trigger onTimeout later.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(!CheckNotNull.isNull(handler)){
                        handler.removeMessages(200);
                    }

                }
            });


            return dialog;
        }

        public AutoDismissDialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public AutoDismissDialogBuilder setMessageRes(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public AutoDismissDialogBuilder setListener(OnTimeoutListener listener) {
            this.listener = listener;
            return this;
        }

        public AutoDismissDialogBuilder setTimeout(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        /**
         * Reacts only to what 200: the listener is told first and then the dialog is dismissed.
         * Both steps are skipped when no listener was set. Returning false lets the Handler go on
         * to its own handleMessage.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 200) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onTimeout();
                    if (!CheckNotNull.isNull(dialog)) {
                        dialog.dismiss();
                    }
                }

            }
            return false;
        }
    }

    /**
     * The window parameters are reapplied after super.show() on every showing.
     */
    @Override
    public void show() {
        super.show();
        applyWindowParams();
    }

    public interface OnTimeoutListener {
        void onTimeout();
    }
}

/*
 * Shows a centred, wrap-content loading dialog with a tip text and an optional time-out.
 * Builder.create inflates the loading layout and, when the time-out is enabled, posts a delayed
 * message to a main-thread handler whose callback is the builder itself. When that message
 * arrives, handleMessage notifies the OutTimeListener and dismisses the dialog. A dismiss listener
 * removes the pending message, so closing the dialog earlier cancels the time-out. The timer
 * starts in create(), not in show().
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class DefaultLoadingDialog extends Dialog {

    public DefaultLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public DefaultLoadingDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected DefaultLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // The window size and bar hiding are applied after the base show, on every show.
        super.show();
        changeWindowParam();
    }

    private void changeWindowParam() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Both dimensions wrap the content, so the size comes from the inflated layout rather
            // than a fixed width.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);

            // The hide-navigation flag is set only when SystemUtils.hasNavBar reports a bar. The
            // listener below re-hides it on each visibility change.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int UIVisibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
    }

    public static class Builder implements Handler.Callback {
        private Context context;
        private int themeResId;

        @StringRes
        private int loadingContentText;
        private boolean isNeedOutTimeDismiss;
        private Handler handler;
        /**
         * The delay is in milliseconds and is passed straight to sendEmptyMessageDelayed, so 5000
         * fires five seconds after create(). Zero or negative values deliver the message as soon
         * as the main thread gets to it.
         */
        private int syncOutTime = 5000;
        /**
         * The message code shared by the scheduling, cancelling and handling steps. All three must
         * use the same value.
         */
        private final int OUT_TIME_EMPTY_TAG = 200;
        private OutTimeListener mOutTimeListener;
        /**
         * Holds the latest dialog from create(). handleMessage dismisses this one.
         */
        private DefaultLoadingDialog mDefaultLoadingDialog;

        public Builder(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder setLoadingContentText(@StringRes int loadingContentText) {
            this.loadingContentText = loadingContentText;
            return this;
        }

        public Builder setIsNeedOutTimeDismiss(boolean isNeedOutTimeDismiss) {
            this.isNeedOutTimeDismiss = isNeedOutTimeDismiss;
            return this;
        }

        public Builder setOutTimeListener(OutTimeListener mOutTimeListener) {
            this.mOutTimeListener = mOutTimeListener;
            return this;
        }

        /**
         * 设置超时时间
         */
        public Builder setSyncOutTime(int syncOutTime) {
            // This is read only in create(), so it must be set before create() to affect that
            // dialog.
            this.syncOutTime = syncOutTime;
            return this;
        }

        public DefaultLoadingDialog create() {
            mDefaultLoadingDialog = new DefaultLoadingDialog(context, themeResId);
            mDefaultLoadingDialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog, null);
            mDefaultLoadingDialog.setContentView(contentView);
            TextView showTipsTv = contentView.findViewById(R.id.show_tips);
            if (loadingContentText != 0) {
                showTipsTv.setText(loadingContentText);
            }
            FontUtils.changeRegularFont(EESmartAppContext.getContext(), showTipsTv);
            if (isNeedOutTimeDismiss) {
                // The handler is fetched once and reused on later create() calls, with this
                // builder passed as its Handler.Callback.
                if (CheckNotNull.isNull(handler)) {
                    handler = HandlerManager.obtain().getHandlerInMainThread(this);
                }
                // Removing any pending message first restarts the countdown instead of queuing a
                // second one when create() runs again.
                handler.removeMessages(OUT_TIME_EMPTY_TAG);
                handler.sendEmptyMessageDelayed(OUT_TIME_EMPTY_TAG, syncOutTime);
            }

            mDefaultLoadingDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!CheckNotNull.isNull(handler)) {
                        // The handler and code are shared by every dialog this builder made, so
                        // dismissing any of them removes the pending time-out.
                        handler.removeMessages(OUT_TIME_EMPTY_TAG);
                    }
                }
            });

            return mDefaultLoadingDialog;
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == OUT_TIME_EMPTY_TAG) {
                // Without an OutTimeListener, the time-out does nothing: no notification and no
                // dismiss. With one, the listener runs before the dialog is dismissed.
                if (!CheckNotNull.isNull(mOutTimeListener)) {
                    mOutTimeListener.outTimeLoadingStatus();
                    if (!CheckNotNull.isNull(mDefaultLoadingDialog)) {
                        mDefaultLoadingDialog.dismiss();
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }


    public interface OutTimeListener {
        void outTimeLoadingStatus();
    }
}

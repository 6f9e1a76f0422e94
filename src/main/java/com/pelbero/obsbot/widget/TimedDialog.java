/*
 * Shows a small, centered loading dialog that dismisses itself after a timeout, 25000 ms by
 * default. onCreate builds the view and obtains a handler from HandlerManager. Each show() sets
 * the text and then queues dismissTask on that handler. dismiss() clears the handler's queue
 * before closing.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;

public class TimedDialog extends Dialog {
    private TextView textView;
    /**
     * The default is 25 * 1000 = 25000 ms. setTimeout must be called before show() to affect that
     * showing.
     */
    private int timeoutMillis = 25 * 1000;
    private int messageRes;
    private Handler handler;

    public TimedDialog(@NonNull Context context, int themeResID) {
        super(context, themeResID);
    }

    private void applyWindowParams() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = SizeTool.dpToPx(124.0F, EESmartAppContext.getContext());
        params.height = SizeTool.dpToPx(110.0F, EESmartAppContext.getContext());
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initView() {
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.custom_loading_dialog, null));
        textView = findViewById(R.id.tv_time);
        setCanceledOnTouchOutside(false);
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public void dismiss() {
        if (!CheckNotNull.isNull(handler)) {
            // Passing null removes every callback and message queued on this handler, not only
            // dismissTask.
            handler.removeCallbacksAndMessages(null);
        }
        super.dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        handler = HandlerManager.getInstance().getHandler();
    }

    @Override
    public void show() {
        super.show();
        applyWindowParams();
        if (!CheckNotNull.isNull(textView)) {
            // The text is set from messageRes on every show, so a changed resource appears the
            // next time the dialog opens.
            textView.setText(messageRes);
        }
        // the dialog closes itself once the timeout has passed
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, timeoutMillis);
    }

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

}

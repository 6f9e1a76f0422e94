/*
 * Shows a connection notice as a system-level overlay window with a message, a confirm button and
 * a cancel button. setMessage stores the text and a communicating flag. The text is applied in
 * onCreate and again on every show, so a message set before either call appears. On confirm, if
 * the device is still connected and the notice is about communication, it tells
 * SyncDeviceStatusPresenter to stop communicating; otherwise it restarts MainActivity in a fresh
 * task. Back presses and outside touches do not close the dialog, so only its two buttons dismiss
 * it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.presenter.camera.SyncDeviceStatusPresenter;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.Objects;

public class ConnectionNoticeDialog extends Dialog {
    private TextView messageText;
    /**
     * A null or empty value leaves the layout's own text in place, because TextUtils.isEmpty makes
     * both setText calls skip it.
     */
    private String message;
    /**
     * Chooses the confirm action together with the live connection state checked in addListener.
     */
    private boolean isCommunicating;

    public ConnectionNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void addListener() {
        findViewById(R.id.tv_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both conditions must hold. Connected but not communicating, or communicating
                // after the link dropped, both fall to the restart branch.
                if (ConnectManager.getInstance().isConnected() && isCommunicating) {
                    SyncDeviceStatusPresenter.obtain().setCommunication(false);
                } else {
                    Intent intent = new Intent(EESmartAppContext.getContext(), MainActivity.class);
                    // NEW_TASK is required because startActivity is called on the application
                    // context rather than an activity. CLEAR_TASK removes the existing task, so
                    // MainActivity starts at its root.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EESmartAppContext.getContext().startActivity(intent);
                }
            }
        });
        findViewById(R.id.tv_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(String message, boolean isCommunicating) {
        this.message = message;
        this.isCommunicating = isCommunicating;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Hides the navigation bar again whenever the system UI visibility changes, such as
            // when a touch brings it back.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_connection_notice_layout);
        messageText = findViewById(R.id.mesage_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageText);
        setCanceledOnTouchOutside(false);
        addListener();
        // The window type is set before showing. API 26 and later accept only
        // TYPE_APPLICATION_OVERLAY for app overlays, and older versions use TYPE_SYSTEM_ALERT.
        // Either type lets the dialog appear outside an activity window, given the overlay
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            Objects.requireNonNull(getWindow()).setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        if (!TextUtils.isEmpty(message) && !CheckNotNull.isNull(messageText)) {
            messageText.setText(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes Back so the notice can only be closed with its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        }
        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void show() {
        // The size is set after super.show(), so the centred 300 by 120 dp layout replaces the
        // theme's. The message is applied again here because onCreate runs only on the first show,
        // and setMessage may have changed the text since then.
        super.show();
        if (!CheckNotNull.isNull(getWindow())) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = SizeTool.dpToPx(300f, getContext());
            attributes.height = SizeTool.dpToPx(120f, getContext());
            getWindow().setAttributes(attributes);
        }
        if (!TextUtils.isEmpty(message) && !CheckNotNull.isNull(messageText)) {
            messageText.setText(message);
        }
    }
}

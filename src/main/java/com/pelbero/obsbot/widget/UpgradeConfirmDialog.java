/*
 * Shows a two-button upgrade confirmation that the user must answer. The back key is consumed and
 * outside taps are ignored, so only cancel or confirm closes it. Each button calls the matching
 * ConfirmListener method if a listener is set, then dismisses. After each show the window is
 * centred, its height wraps the content, and its width is 0.8138 of the screen width in portrait
 * or of the screen height in landscape. The dialog does not listen for orientation events, so it
 * keeps that size until the next show().
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class UpgradeConfirmDialog extends Dialog {
    private TextView headTitleTv;
    private TextView contentTv;
    private TextView cancelTv;
    private TextView confirmTv;

    /**
     * May be null; the buttons then only dismiss.
     */
    private ConfirmListener mConfirmListener;


    /**
     * negativeClick answers cancel_tv and positiveClick answers confirm_tv; each runs before
     * dismiss().
     */
    public interface ConfirmListener {
        void positiveClick();

        void negativeClick();
    }

    public UpgradeConfirmDialog(Context context) {
        super(context);
    }

    public UpgradeConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpgradeConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        // With a navigation bar present it is hidden at once, and the listener hides it again
        // whenever the system UI visibility changes.
        if (!CheckNotNull.isNull(mWindow)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(mWindow);
                }
            });
        }
        setContentView(R.layout.dialog_upgrade_confirm);

        // initView looks up views, so it must follow setContentView; the four ids must exist
        // because the results are used without null checks.
        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        headTitleTv = findViewById(R.id.head_title_tv);
        contentTv = findViewById(R.id.content_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        confirmTv = findViewById(R.id.confirm_tv);

        // The title gets the medium font and the other texts the regular one.
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), contentTv, cancelTv, confirmTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.negativeClick();
                }
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.positiveClick();
                }
                dismiss();
            }
        });
    }

    public void setmConfirmListener(ConfirmListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    @Override
    public void show() {
        // The window parameters are set after super.show() because the first show runs onCreate
        // and creates the window content.
        super.show();
        changeWindowParams();
    }

    private void changeWindowParams() {
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            WindowManager.LayoutParams layoutParams = mWindow.getAttributes();

            layoutParams.gravity = Gravity.CENTER;

            // Portrait on a 1080x1920 px screen gives a width of (int)(1080*0.8138) = 878 px. In
            // landscape the height is used, so the same device gives the same width.
            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            mWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog is never cancelled that way and no
        // listener method is skipped.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows a one-button upgrade status dialog that only its confirm button can close, because the
 * back key is consumed and outside taps are ignored. Confirm calls ConfirmListener.positiveClick
 * if a listener is set, then dismisses. After each show the window is centred, its height wraps
 * the content, and its width is 0.8138 of the screen width in portrait or of the screen height in
 * landscape. The dialog does not listen for orientation events, so that size holds until show() is
 * called again.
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

public class UpgradeStatusHintDialog extends Dialog {

    private TextView headTitleTv;
    private TextView contentTv;
    private TextView confirmTv;

    /**
     * May be null; confirm then only dismisses.
     */
    private ConfirmListener mConfirmListener;


    public interface ConfirmListener {
        void positiveClick();
    }

    public UpgradeStatusHintDialog(Context context) {
        super(context);
    }

    public UpgradeStatusHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpgradeStatusHintDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window mWindow = getWindow();
        // With a navigation bar present it is hidden now and again whenever the system UI
        // visibility changes.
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
        setContentView(R.layout.dialog_upgrade_status);

        // initView must come after setContentView, and the three ids are used without null checks.
        initView();
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        headTitleTv = findViewById(R.id.head_title_tv);
        contentTv = findViewById(R.id.content_tv);
        confirmTv = findViewById(R.id.confirm_tv);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), contentTv, confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), while the dialog is still showing.
                if (!CheckNotNull.isNull(mConfirmListener)) {
                    mConfirmListener.positiveClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Sized after super.show() because the first show runs onCreate, which creates the window
        // content.
        super.show();
        changeWindowParams();
    }

    private void changeWindowParams() {
        Window mWindow = getWindow();

        if (!CheckNotNull.isNull(mWindow)) {

            WindowManager.LayoutParams layoutParams = mWindow.getAttributes();

            layoutParams.gravity = Gravity.CENTER;

            // Landscape on a 1920x1080 px screen takes the height: (int)(1080*0.8138) = 878 px
            // wide.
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

    public void setmConfirmListener(ConfirmListener mConfirmListener) {
        this.mConfirmListener = mConfirmListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog cannot be cancelled that way without
        // the user pressing confirm.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

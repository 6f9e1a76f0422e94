/*
 * Shows a notice with a title, a message and one confirm button, whose click calls the optional
 * OnConfirmListener and then dismisses. The back key is swallowed and outside touches are ignored,
 * so the confirm button is the only way out. The window width is computed once in show, after
 * super.show has run onCreate and set up the views.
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

public class ConfirmDialog8 extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private OnConfirmListener listener;

    public ConfirmDialog8(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is 0.8138 of the screen width when SystemUtils.isScreenLanspace is false, and of the
     * screen height when it is true, truncated to int. For example, 1080 px gives (int) 878.904 =
     * 878 px. Height follows the content. Nothing re-runs this while the dialog is shown, so the
     * width stays as computed at show.
     */
    private void setWindowSize() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8138);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(layoutParams);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.message_text_view);
        confirmView = findViewById(R.id.confirm_view);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageView, confirmView);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener may be null. dismiss still runs, so every click on this view closes the
                // dialog.
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Navigation is hidden on create when a bar exists, and hidden again whenever system
            // UI visibility changes.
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
        setContentView(R.layout.dialog_notice_alert);
        initViews();
        setCanceledOnTouchOutside(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 直接消化掉
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show, because the first show is what creates the
        // content view and its window setup.
        setWindowSize();
    }


    public interface OnConfirmListener {

        void onConfirm();
    }
}

/*
 * Shows a confirm/cancel dialog in immersive full-screen mode, stretched to the screen size and
 * anchored at the bottom. onCreate sets the system UI flags, inflates the layout and wires both
 * buttons. show then resizes the window, because the layout params are applied only once the
 * window exists. Either button dismisses the dialog and then calls the matching method of the
 * listener set through setOnClickEvent; with no listener set, the buttons do nothing. initView
 * repeats the content setup and adds the resize in one call.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class ConfirmDialog extends Dialog {

    private TextView confirmButton;
    private TextView cancelButton;

    private ButtonClickListener clickListener;

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * super.show() must come first; adjustWindow changes the window's attributes after it is
     * shown.
     */
    @Override
    public void show() {
        super.show();
        adjustWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (!CheckNotNull.isNull(window)) {
            // These flags are set before setContentView, so the content lays out as if the status
            // bar were absent. With IMMERSIVE_STICKY the bars come back only as transient swipes.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // setSystemUiVisibility replaces the flags, so on devices with a navigation bar
            // HIDE_NAVIGATION is added to the flags already set.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            //监听，实时隐藏底部导航栏  防止其还原
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_confirm_layout);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), confirmButton, cancelButton);

        bindClickListeners();
    }

    /**
     * Does the same inflation, lookup, font change and button wiring as onCreate, and then also
     * resizes the window. Calling it after onCreate replaces the content view and rebinds fresh
     * buttons.
     */
    public void initView() {
        setContentView(R.layout.dialog_confirm_layout);

        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), confirmButton, cancelButton);

        bindClickListeners();
        adjustWindow();
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is ignored and the dialog stays open. With one, the
                // dialog is dismissed first and onConfirm runs afterwards.
                if (!CheckNotNull.isNull(clickListener)) {
                    ConfirmDialog.this.dismiss();
                    clickListener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as confirm: no listener means no dismiss; otherwise the dialog is
                // dismissed, then onCancel runs.
                if (!CheckNotNull.isNull(clickListener)) {
                    ConfirmDialog.this.dismiss();
                    clickListener.onCancel();
                }
            }
        });
    }

    /**
     * Width comes from getRealScreenWidth and height from getScreenHeight, so the two may be
     * measured differently. Gravity BOTTOM pins the window to the bottom edge. If the window is
     * null, nothing changes.
     */
    private void adjustWindow() {
        Window window = this.getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            int width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
            params.width = width;
            params.height = height;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons inert.
     */
    public void setOnClickEvent(ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both callbacks run from button clicks on the UI thread, after the dialog has been dismissed.
     */
    public interface ButtonClickListener {
        void onConfirm();

        void onCancel();
    }
}

/*
 * Shows a fixed-size, centred dialog with three choices: download directly, select a network, or
 * cancel. onCreate puts the window into full-screen immersive mode and keeps the navigation bar
 * hidden across system UI changes, then inflates the layout and wires the buttons. Each button
 * reports through the single CallBackConfirm in mCallBackConfirm and then dismisses the dialog.
 * show sizes the window after the base show has run.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * select network dialog
 */

public class ChoiceNetWorkDialog extends Dialog {

    /**
     * Receives the three button choices and may stay null, in which case the buttons only dismiss
     * the dialog. It is read at click time, so a callback set through setmCallBackConfirm after
     * the dialog is built still takes effect.
     */
    private CallBackConfirm mCallBackConfirm;

    public ChoiceNetWorkDialog(Context context) {
        super(context);
    }

    public ChoiceNetWorkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChoiceNetWorkDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                // ORs HIDE_NAVIGATION into the flags already set above, so the immersive and
                // full-screen flags are kept rather than replaced.
                getWindow().getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Runs on every system UI visibility change, so the navigation bar is hidden again
            // whenever it is brought back.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        // The content view must be set before initView, because every findViewById there looks up
        // views inside this layout.
        setContentView(R.layout.dialog_choice_network);
        initView();
    }

    private void initView() {
        TextView titleHintTv = findViewById(R.id.title_hint);
        TextView contentHintTv = findViewById(R.id.content_hint);
        Button mDownloadDirectlyBtn = findViewById(R.id.download_direction_btn);
        Button choiceNetworkBtn = findViewById(R.id.choice_network_btn);
        Button cancelBtn = findViewById(R.id.cancel_btn);
        mDownloadDirectlyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three handlers follow the same order: notify the callback if one is set,
                // then dismiss regardless. The dialog therefore closes after any single tap.
                if (!CheckNotNull.isNull(mCallBackConfirm)) {
                    mCallBackConfirm.download();
                }
                ChoiceNetWorkDialog.this.dismiss();
            }
        });

        choiceNetworkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mCallBackConfirm)) {
                    mCallBackConfirm.selectNetwork();
                }
                ChoiceNetWorkDialog.this.dismiss();
            }
        });

        //取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CheckNotNull.isNull(mCallBackConfirm)) {
                    mCallBackConfirm.cancel();
                }
                ChoiceNetWorkDialog.this.dismiss();
            }
        });

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleHintTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), contentHintTv, mDownloadDirectlyBtn, choiceNetworkBtn, cancelBtn);
    }

    /**
     * Sizing runs after super.show because the first show triggers onCreate and builds the
     * window's content before the attributes are changed.
     */
    @Override
    public void show() {
        super.show();
        changeDialoigParams();
    }

    private void changeDialoigParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
            String deviceLanguage = SystemUtils.getAPPLanguage(EESmartAppContext.getContext());
            // Height depends on the app language. "zh" gives the dp_208 dimension, and any other
            // value, including null, gives dp_220. The width is dp_270 in both cases.
            if ("zh".equals(deviceLanguage)) {
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_208);
            } else {
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_220);
            }
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(R.drawable.dialog_choice_network_bg);
        }
    }

    /**
     * Has one method per button: download for the direct-download button, selectNetwork for the
     * network button and cancel for the cancel button. Each is called on the click, before the
     * dialog dismisses.
     */
    public interface CallBackConfirm {
        void download();

        void selectNetwork();

        void cancel();
    }

    public void setmCallBackConfirm(CallBackConfirm mCallBackConfirm) {
        this.mCallBackConfirm = mCallBackConfirm;
    }

}

/*
 * Shows a message with three buttons, save, confirm and cancel, each of which calls the matching
 * method of the optional OnButtonClickListener and then dismisses. onCreate sets full-screen flags
 * and the content view, and show sizes the window from dimension resources after super.show has
 * created it. setCanceledOnTouchOutside is never called and onKeyDown is not overridden. A close
 * by the back key therefore calls no listener method.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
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

public class ThreeButtonDialog2 extends Dialog {

    private OnButtonClickListener listener;

    public ThreeButtonDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width comes from R.dimen.delete. Height is R.dimen.mode_frame when the app language is "zh"
     * and R.dimen.mode_height_en for any other value, including null, because "zh".equals(null) is
     * false.
     */
    private void setWindowSize() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.delete);
            if ("zh".equals(SystemUtils.getAPPLanguage(EESmartAppContext.getContext()))) {
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.mode_frame);
            } else {
                layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.mode_height_en);
            }
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // The window background is also replaced with the gray_background drawable every time
            // show runs.
            window.setBackgroundDrawableResource(R.drawable.gray_background);
        }
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.title_text_view);
        TextView messageView = findViewById(R.id.tv_three_button_message);
        Button saveButton = findViewById(R.id.btn_save);
        Button confirmButton = findViewById(R.id.btn_confirm_delete);
        Button cancelButton = findViewById(R.id.btn_cancel_delete);

        // All three handlers follow one pattern: a missing listener is skipped, and the dialog
        // closes either way.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onSave();
                }
                ThreeButtonDialog2.this.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm();
                }
                ThreeButtonDialog2.this.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.cancel();
                }
                ThreeButtonDialog2.this.dismiss();
            }
        });

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), messageView, saveButton,confirmButton, cancelButton);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // setSystemUiVisibility replaces the whole flag set. When a navigation bar exists, the
            // call below adds HIDE_NAVIGATION to the flags already set.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Any later change of system UI visibility hides navigation again through
            // SystemUtils.hideNavigationBar.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }

            });
        }
        setContentView(R.layout.dialog_three_buttons);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show, which on the first show runs onCreate and sets
        // the content view.
        setWindowSize();
    }


    /**
     * btn_save calls onSave, btn_confirm_delete calls onConfirm, and btn_cancel_delete calls
     * cancel.
     */
    public interface OnButtonClickListener {

        void onConfirm();

        void onSave();

        void cancel();
    }
}

/*
 * Centered two-button message dialog that reports the choice through MessageChoiceListener and
 * then closes. Only the buttons can close it, because outside taps are turned off and the back key
 * is consumed. onCreate hides the navigation bar and binds the buttons, and show() sizes the
 * window after the base show has created it.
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

public class MessageDialog3 extends Dialog {
    private TextView titleView, messageView, negativeButton, positiveButton;
    private MessageChoiceListener listener;

    public MessageDialog3(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is 81.38% of the screen width in portrait and of the screen height in landscape. For
     * example, 1080 pixels gives (int)(0.8138*1080) = 878. Height follows the content, and nothing
     * happens without a window.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();

            params.gravity = Gravity.CENTER;
            boolean isLandspace = SystemUtils.isScreenLanspace(EESmartAppContext.getContext());
            if (!isLandspace) {
                params.width = (int) (0.8138 * SystemUtils.getScreenWidth(EESmartAppContext.getContext()));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = (int) (0.8138 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);

        }

    }

    private void bindViews() {
        titleView = findViewById(R.id.message_dialog_title_view);
        messageView = findViewById(R.id.message_dialog_summary_view);
        negativeButton = findViewById(R.id.txt_cancel);
        positiveButton = findViewById(R.id.txt_determine);
        // The title gets the medium font; the message and both buttons get the regular font.
        FontUtils.changeMediumFont(EESmartAppContext.getContext(),titleView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),messageView,negativeButton,positiveButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes either way.
                if (!CheckNotNull.isNull(listener)) {
                    listener.onNegative();
                }
                dismiss();
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onPositive();
                }
                dismiss();
            }
        });
    }


    public void setListener(MessageChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is set only when a navigation bar is reported. The listener re-hides
            // the bar on every visibility change, since the system clears the flag after user
            // interaction.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            SystemUtils.hideNavigationBar(window);
                        }
                    });
        }
        setContentView(R.layout.view_message_dialog);
        bindViews();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the dialog open until a button is tapped. Other keys get
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), which runs onCreate on the first show.
        super.show();
        applyWindowLayout();
    }

    //处理选择事件
    public interface MessageChoiceListener {
        /**
         * 选择确定
         */
        void onPositive();

        /**
         * 选择取消
         */
        void onNegative();
    }
}

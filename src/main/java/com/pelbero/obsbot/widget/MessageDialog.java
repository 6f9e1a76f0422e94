/*
 * A confirm/cancel message dialog, built directly or through its Builder. Its window size is a
 * fixed fraction of the real screen size that depends on orientation and on whether
 * SystemUtils.queryPhotoLanguage() returns "zh". onCreate hides the navigation bar where the
 * device has one and hides it again on every system UI visibility change; it then inflates the
 * layout, applies fonts and the stored message, and wires the buttons. show() lets super.show()
 * create the window first, then sets its size and centres it.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

public class MessageDialog extends Dialog {
    public interface MessageListener {
        void eventCancel();

        void eventConfirm();
    }

    private MessageListener listener;

    /**
     * Creates the dialog in its constructor; the setters write straight into that instance and
     * build() returns it, so repeated build() calls on one Builder return the same dialog.
     */
    public static class Builder {
        private MessageDialog dialog;

        public Builder(Context context, int themeResId) {
            dialog = new MessageDialog(context, themeResId);
        }


        public MessageDialog build() {
            return dialog;
        }

        public Builder setMessageListener(MessageListener listener) {
            dialog.listener = listener;
            return this;
        }

        /**
         * Stores the text as the dialog's message, which initViews applies in onCreate.
         */
        public Builder setNumber(String message) {
            dialog.message = message;
            return this;
        }
    }

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Worked example on a 2400 by 1080 landscape screen: width 2400 * 0.4375 = 1050, and height
     * 1080 * 0.4583 = 494 for "zh" or 1080 * 0.4861 = 524 otherwise, each truncated by the int
     * cast.
     */
    private void applyWindowSize() {
        final Window window = getWindow();

        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            int windowWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int windowHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());

            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                attributes.width = (int) ((windowWidth) * 0.4375);
                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                    attributes.height = (int) (windowHeight*0.4583);
                }else {
                    attributes.height = (int) (windowHeight*0.4861);

                }
            } else {
                // Portrait on a 1080 by 2400 screen: width 1080 * 0.7777 = 839, and height 2400 *
                // 0.2578 = 618 for "zh" or 2400 * 0.2734 = 656 otherwise.
                attributes.width = (int) (windowWidth * 0.7777);
                if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                    attributes.height = (int) (windowHeight*0.2578);
                }else {
                    attributes.height = (int) (windowHeight*0.2734);

                }
            }
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    private void bindButtons() {
        View cancelView = findViewById(R.id.btn_dialog_cancel);
        View confirmView = findViewById(R.id.btn_dialog_confirm);

        // With no listener set, a click neither reports anything nor dismisses, so the dialog
        // stays open; with one, the listener runs before the dismissal.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.eventCancel();
                    MessageDialog.this.dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.eventConfirm();
                    MessageDialog.this.dismiss();
                }
            }
        });

    }

    private void initViews() {
        TextView titleView = findViewById(R.id.tv_dialog_title);
        TextView messageView = findViewById(R.id.message_tv);
        Button cancelView = findViewById(R.id.btn_dialog_cancel);
        Button confirmView = findViewById(R.id.btn_dialog_confirm);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, messageView, cancelView, confirmView);
        // A null or empty message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
        TextView messageView = findViewById(R.id.message_tv);
        // The view is missing until the dialog is created; the stored message is applied then
        if (!CheckNotNull.isNull(messageView) && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // When getWindow() returns null, navigation bar handling is skipped, but the layout is
        // still inflated and wired below.
        if (!CheckNotNull.isNull(window)) {
            // The hide flag is set before setContentView, and the listener below calls
            // hideNavigationBar again whenever system UI visibility changes.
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

        setContentView(R.layout.dialog_message);
        initViews();
        bindButtons();

    }

    /**
     * Sizing follows super.show(), so the fractions are recomputed for the current orientation and
     * language each time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        applyWindowSize();
    }
}

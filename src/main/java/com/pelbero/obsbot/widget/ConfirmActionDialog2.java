/*
 * A three-button confirmation dialog, configured through its Builder before it is shown. The
 * Builder writes the listener and the item count straight into the dialog's fields. onCreate reads
 * count when it sets the confirm label, so the setters must run before the first show. Each button
 * calls one listener method and then closes the dialog, and show stretches the window to the full
 * real screen size, anchored at the bottom.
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

import java.util.Locale;

public class ConfirmActionDialog2 extends Dialog {
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView thirdButton;
    private TextView titleView;
    /**
     * Null unless set through the Builder; with no listener, every button click does nothing and
     * the dialog stays open.
     */
    private ActionListener listener;
    /**
     * Number of items shown in the confirm label; it is read only once, in onCreate.
     */
    private int count;
    private int typeCode;

    public ConfirmActionDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface ActionListener {
        void onConfirm();

        void onOther();

        void onCancel();
    }

    private void adjustWindowToScreen() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Runs after super.show(), so these values replace the window attributes in place when the
        // dialog first appears.
        lp.width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        lp.height = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener method runs before dismiss, so the callback still sees the dialog
                // open.
                if (!CheckNotNull.isNull(listener)) {
                    listener.onCancel();
                    dismiss();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });

        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.onOther();
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The navigation bar is hidden now and hidden again whenever the system UI visibility
            // changes, so it does not stay visible while the dialog is up.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.update_format_confirm_dialog_layout);
        cancelButton = findViewById(R.id.cancel_action_button);
        confirmButton = findViewById(R.id.confirm_action_button);
        thirdButton = findViewById(R.id.third_action_button);
        titleView = findViewById(R.id.confirm_action_description_text);
        titleView.setText(EESmartAppContext.getContext().getString(R.string.delete_tip));
        // A count of exactly 1 formats the delete_all string. Any other count, including 0,
        // formats delete_selected, and count is passed into the format in both cases.
        if (count == 1) {
            confirmButton.setText(String.format(Locale.getDefault(), EESmartAppContext.getContext().getString(R.string.delete_all), count));
        } else {
            confirmButton.setText(String.format(Locale.getDefault(), EESmartAppContext.getContext().getString(R.string.delete_selected), count));
        }
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cancelButton, confirmButton, thirdButton, titleView);
        bindClicks();
    }

    @Override
    public void show() {
        super.show();
        adjustWindowToScreen();
    }

    /**
     * Holds one dialog created up front; each setter changes that dialog and returns this for
     * chaining.
     */
    public static class Builder {

        private ConfirmActionDialog2 mDialog;

        public Builder(Context con, int themeId) {
            mDialog = new ConfirmActionDialog2(con, themeId);
        }

        /**
         * Returns the same dialog instance on every call, and later setter calls still change that
         * instance.
         */
        public ConfirmActionDialog2 build() {
            return mDialog;
        }

        public Builder setActionListener(ActionListener listener) {
            mDialog.listener = listener;
            return this;
        }

        public Builder setHitContent(int count) {
            mDialog.count = count;
            return this;
        }

        public Builder setBtnContent(int code) {
            mDialog.typeCode = code;
            return this;
        }

    }
}

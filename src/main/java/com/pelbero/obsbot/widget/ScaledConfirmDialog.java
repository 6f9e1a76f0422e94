/*
 * Shows a confirm dialog that calls ConfirmActionListener.onConfirm when confirmed and simply
 * closes on cancel. Its window size is taken from the screen height in landscape and from the
 * screen width otherwise. The size is recomputed on show and on every OritationEvent that arrives
 * between show, which registers the dialog, and dismiss, which unregisters it. onCreate hides the
 * navigation bar and hides it again on every system UI visibility change.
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
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ScaledConfirmDialog extends Dialog {

    private ConfirmActionListener listener;

    public void setListener(ConfirmActionListener listener) {
        this.listener = listener;
    }

    public interface ConfirmActionListener {
        void onConfirm();
    }

    public ScaledConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    // Sizes the dialog relative to the shorter screen side.
    private void applyLayoutForOrientation() {
        Window window = getWindow();

        if (CheckNotNull.isNull(window))
            return;
        WindowManager.LayoutParams params = window.getAttributes();
        int h = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        int w = SystemUtils.getScreenWidth(EESmartAppContext.getContext());

        // With a 1080-pixel base, the width is (int) 896.4 = 896 and the height is 449 for "zh" or
        // 509 for other languages. Portrait applies the same factors to the screen width.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            params.width = (int) (h * 0.83);

            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                params.height = (int) (h * 0.4166);
            } else {
                params.height = (int) (h * 0.472);
            }
        } else {
            params.width = (int) (w * 0.83);

            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                params.height = (int) (w * 0.4166);
            } else {
                params.height = (int) (w * 0.472);
            }
        }

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        if (!CheckNotNull.isNull(window)) {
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

        setContentView(R.layout.layout_dialog_confirm_scaled);
        TextView title = findViewById(R.id.tv_title);
        TextView message = findViewById(R.id.tv_message);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView confirm = findViewById(R.id.tv_confirm);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, message, cancel, confirm);
        // Cancel only dismisses; the listener is called only from the confirm button, before the
        // dialog is dismissed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener))
                    listener.onConfirm();
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        // Resizes the window for the new orientation; events arrive only while the registration
        // made in show is active.
        applyLayoutForOrientation();
    }


    @Override
    public void show() {
        // The registration made here is undone in dismiss, so each show and dismiss pair adds and
        // removes one registration. The window is sized after super.show() because onCreate does
        // not size it.
        EventsUtils.registerEvent(this);
        super.show();
        applyLayoutForOrientation();
    }
}

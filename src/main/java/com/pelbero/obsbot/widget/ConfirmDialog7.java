/*
 * Shows a centered dialog with a title, a message and a confirm button. Its width is a fraction of
 * the screen width in portrait or the screen height in landscape, and its height wraps the
 * content. The message can come from a string resource or a plain string; show reapplies both, and
 * a non-empty string wins because it is written last. From show until dismiss the dialog is on the
 * event bus and re-lays itself out on orientation events. Confirm calls the optional listener and
 * then dismisses.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

public class ConfirmDialog7 extends Dialog {
    private OnConfirmListener listener;
    /**
     * When non-empty, show writes this after the resource text, so it replaces that text.
     */
    private String message;
    @StringRes
    private int messageResId;
    /**
     * Stays null until onCreate. Before that, setMessageResId only stores the id, and show applies
     * it later.
     */
    private TextView messageView;

    public ConfirmDialog7(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the id and, once the views exist, updates the visible text at once. An id of 0 leaves
     * the current text unchanged.
     */
    public void setMessageResId(@StringRes int messageResId) {
        this.messageResId = messageResId;
        if (!CheckNotNull.isNull(messageView)) {
            if (messageResId != 0) {
                messageView.setText(messageResId);
            }
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering pairs with the registration at the start of show.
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
        setContentView(R.layout.dialog_confirm_content7);
        TextView tvTitle = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_tip_content);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tvTitle, messageView, tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(listener)) {
                    listener.confirm();
                }
                dismiss();
            }
        });
        // Taps outside the dialog do not close it. The back key is not changed by this call.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Example: a portrait width of 1080 gives a window width of 878 (1080 × 0.8138, truncated).
     */
    private void updateWindowLayout() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                params.width = (int) (screenWidth * 0.8138);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                params.width = (int) (screenHeight * 0.8138);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the thread that posts the event.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        updateWindowLayout();
    }

    @Override
    public void show() {
        // Registers before the window appears, so an orientation event that arrives during show
        // can already reach this dialog.
        EventsUtils.registerEvent(this);
        super.show();
        updateWindowLayout();
        // On the first show, onCreate has run inside super.show, so messageView exists here and
        // the stored id is applied.
        if (!CheckNotNull.isNull(messageView)) {
            if (messageResId != 0) {
                messageView.setText(messageResId);
            }
        }
        if (!CheckNotNull.isNull(messageView) && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public interface OnConfirmListener {
        /**
         * Called once per confirm tap, before the dialog dismisses.
         */
        void confirm();
    }
}

/*
 * Shows a centred error tip whose single confirm button dismisses it; the message is given either
 * as a string resource or as a plain string. onCreate, run by the first show(), inflates the
 * layout, hides the navigation bar and binds the message view. show() then sizes the window and
 * applies any stored message. Between show() and dismiss(), the dialog listens for OritationEvent
 * on the event bus and resizes its window on each one.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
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

public class MasterErrorTipDialog extends Dialog {

    @StringRes
    private int showContentRes;
    private String showContentMessage;
    private TextView tipContentTv;

    public MasterErrorTipDialog(@NonNull Context context) {
        super(context);
    }

    public MasterErrorTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MasterErrorTipDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Hides the navigation bar where one exists, and hides it again on every system UI
        // visibility change, because the hide flag is cleared once the user touches the screen.
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_master_error_tip);
        TextView title = findViewById(R.id.title_tv);
        tipContentTv = findViewById(R.id.tip_content_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), title, tipContentTv, confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    /**
     * Width is 0.8138 of the screen width in portrait and of the screen height in landscape; for
     * example, 1080 px gives (int) 878.9 = 878 px. Height wraps the content, and a null window
     * leaves the attributes untouched.
     */
    private void changeWindowParam() {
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

    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
        // The resource text is applied first and the plain text second, so when both are set the
        // plain string wins; a 0 resource or an empty string leaves the current text.
        if (!CheckNotNull.isNull(tipContentTv) && showContentRes != 0) {
            tipContentTv.setText(showContentRes);
        }
        if (!CheckNotNull.isNull(tipContentTv) && !TextUtils.isEmpty(showContentMessage)) {
            tipContentTv.setText(showContentMessage);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        changeWindowParam();
    }

    /**
     * Stores the resource and, once onCreate has bound the view, updates the text at once; before
     * the first show() only the stored value is kept, and show() applies it.
     */
    public void setShowContentRes(@StringRes int showContentRes) {
        this.showContentRes = showContentRes;
        if (!CheckNotNull.isNull(tipContentTv) && showContentRes != 0) {
            tipContentTv.setText(showContentRes);
        }
    }


    /**
     * Works like setShowContentRes for a plain string; a null or empty string is stored but never
     * shown.
     */
    public void setShowContentMessage(String showContentMessage) {
        this.showContentMessage = showContentMessage;
        if (!CheckNotNull.isNull(tipContentTv) && !TextUtils.isEmpty(showContentMessage)) {
            tipContentTv.setText(showContentMessage);
        }
    }
}

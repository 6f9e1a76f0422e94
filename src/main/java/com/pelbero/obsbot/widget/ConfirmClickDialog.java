/*
 * Shows a fixed warning asking the user to confirm a factory-settings restore, with one button
 * that calls an OnConfirmClickListener and then closes the dialog. show registers the dialog for
 * events and dismiss unregisters it, so receiveOrientionEvent re-applies the window size only
 * while the dialog is up. On the first show, super.show runs onCreate, which sets up the views and
 * the click handler before setWindowSize applies the centred, content-sized window.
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

public class ConfirmClickDialog extends Dialog {

    private TextView confirmButton;
    private OnConfirmClickListener listener;

    public ConfirmClickDialog(Context context) {
        super(context);
    }

    public ConfirmClickDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sizes the window to its content and centres it. It is called after super.show so the
     * attributes go to the window already shown, and called again from receiveOrientionEvent.
     */
    private void setWindowSize() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    private void initClickListener() {
        // The listener is called without a null check, so setListener must be called before the
        // button can be pressed. The listener runs before dismiss, so it still sees the dialog
        // showing.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.confirmSucess();
                ConfirmClickDialog.this.dismiss();
            }
        });
    }

    public void setListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Navigation is hidden when SystemUtils.hasNavBar reports a bar. The listener below
            // hides it again after any later change of system UI visibility.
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
        setContentView(R.layout.dialog_confirm);
        TextView titleView = findViewById(R.id.tv_confirm_title);
        TextView messageView = findViewById(R.id.tv_confirm_message);
        confirmButton = findViewById(R.id.tv_confirm_button);

        titleView.setText(R.string.tip_warning);
        messageView.setText(R.string.confirm_restore_factory_settings);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleView, messageView, confirmButton);

        initClickListener();
        // Outside touches do not close the dialog. The back key still can, and that path does not
        // call the listener.
        setCanceledOnTouchOutside(false);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        setWindowSize();
    }


    @Override
    public void show() {
        EventsUtils.registerEvent(this);
        super.show();
        setWindowSize();

    }

    public interface OnConfirmClickListener {
        void confirmSucess();
    }


}

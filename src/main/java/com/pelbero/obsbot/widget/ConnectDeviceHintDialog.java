/*
 * Shows a centred hint dialog with a title, a message and one confirm control that calls ConfirmTv
 * and then dismisses. The dialog subscribes to the event bus in show and unsubscribes in dismiss.
 * While subscribed, each OritationEvent re-applies the wrap-content, centred window attributes.
 * onCreate hides the navigation bar when the device has one and hides it again on every system UI
 * visibility change.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.Subscribe;

public class ConnectDeviceHintDialog extends Dialog {

    /**
     * Receives the confirm tap. setConfirmTv must be called before the user taps, since the click
     * handler calls it directly.
     */
    private ConfirmTv confirmTv;
    private TextView enSureTv;

    public ConnectDeviceHintDialog(@NonNull Context context) {
        super(context);
    }

    public ConnectDeviceHintDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    protected ConnectDeviceHintDialog(Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Here HIDE_NAVIGATION replaces all other system UI flags instead of being ORed into
            // them.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext()))
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_connect_device_hint);
        TextView dialogTitleTv = findViewById(R.id.dialog_title_tv);
        TextView dialogContentTv = findViewById(R.id.dialog_content_tv);
        enSureTv = findViewById(R.id.dialog_ensure);
        dialogTitleTv.setText(R.string.hint);
        dialogContentTv.setText(R.string.connect_device);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), dialogTitleTv, dialogContentTv, enSureTv);
        eventListener();
        // Touching outside does not close the dialog. It closes through the confirm control or the
        // default back-key cancel.
        setCanceledOnTouchOutside(false);

    }

    private void eventListener() {
        enSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmTv.confirmSucess();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Registration comes before super.show, so the dialog is already subscribed when it
        // appears. dismiss undoes it, keeping one unregister per register as long as each show is
        // matched by a dismiss.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    private void changeWindowParam() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Called by the event bus. The event's contents are not read; the event only triggers
     * re-sizing of the window.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeWindowParam();
    }

    public void setConfirmTv(ConfirmTv confirmTv) {
        this.confirmTv = confirmTv;
    }

    public interface ConfirmTv {
        void confirmSucess();
    }
}

/*
 * Asks the user to confirm a gimbal calibration. On confirm it sends the calibration packet
 * through PacketSender and closes. A reply with result code 0 opens the calibration status dialog
 * on the activity given to setActivity. A failure or timeout shows a toast instead. While shown,
 * the dialog is registered on the event bus, so each orientation event reapplies the hidden
 * navigation bar and the centred, fixed-width layout. dismiss unregisters it.
 */
package com.pelbero.obsbot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class GimbalCalibrationDialog extends Dialog {
    /**
     * Host activity for the status dialog opened after a successful reply. It must be set before
     * confirm is tapped, because the callback reads it when the reply arrives.
     */
    private Activity activity;

    public GimbalCalibrationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Repeats the navigation-bar hiding done in onCreate, then sizes the window. The width comes
     * from the video_record_panel_width dimension, the height wraps the content, and the window is
     * centred. It returns early when there is no window, and it runs on every show and every
     * orientation event.
     */
    private void checkPosition() {
        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUtils.hideNavigationBar(window);
            }
        });
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.video_record_panel_width);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    private void sendGimbalCalibration() {
        // A reply whose result code is 0 counts as success. Any other value, or a timeout, shows
        // the failure toast.
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    DialogManager.showGimbalCaliStatusDialog(activity, R.style.DialogTheme);
                } else {
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_oper_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void sendOutTime() {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_oper_fail, Toast.LENGTH_LONG);
            }
        }, ModeConstants.aiCommand, 0, 0x21, 3, (byte) 1);
    }

    @Override
    public void dismiss() {
        // Unregistering pairs with the registration made in show.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (!CheckNotNull.isNull(window)) {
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
        setContentView(R.layout.dialog_gimbal_calibration_layout);
        TextView titleTv = findViewById(R.id.tv_title);
        TextView messageTv = findViewById(R.id.mesage_tv);
        TextView cancelTv = findViewById(R.id.tv_cancel_btn);
        TextView confirmTv = findViewById(R.id.tv_confirm_btn);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleTv, messageTv, cancelTv, confirmTv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The packet goes out before dismiss. Its reply arrives later through the
                // callback, which uses only the activity field and the application context, not
                // this dialog's views.
                sendGimbalCalibration();
                dismiss();
            }
        });
        // Outside touches do not close the dialog, so the user ends it through cancel, confirm or
        // Back.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The event bus delivers this only while the dialog is registered, between show and dismiss.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent event) {
        checkPosition();
    }

    @Override
    public void show() {
        // Registration comes first so orientation events reach checkPosition from the moment of
        // showing. checkPosition comes after super.show, so its layout replaces the one the window
        // was shown with.
        EventsUtils.registerEvent(this);
        super.show();
        checkPosition();
    }
}

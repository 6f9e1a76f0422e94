/*
 * Shows a confirmation dialog that starts gimbal calibration. On confirm it sends one device
 * command, then closes. The asynchronous reply either opens the calibration status dialog through
 * DialogManager or shows an error toast. While the dialog is open it keeps the navigation bar
 * hidden. show() registers it on the event bus and sizes the window, each orientation event sizes
 * it again, and dismiss() unregisters it.
 */
package com.pelbero.obsbot.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class GimbalCaliConfirmDialog extends Dialog{


    /**
     * Host activity handed to DialogManager when the reply opens the status dialog; it is set only
     * through setActivity, so it has to be set before the user confirms.
     */
    private Activity activity;

    public GimbalCaliConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public GimbalCaliConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GimbalCaliConfirmDialog(Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // When a window exists, hide the navigation bar on devices that have one, and re-hide it
        // whenever the system UI visibility changes, for example when a touch brings the bar back.
        if (!CheckNotNull.isNull(window)){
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
        setContentView(R.layout.dialog_gimbal_cali_confirm);
        TextView titleTv = findViewById(R.id.title_tv);
        TextView tipContentTv = findViewById(R.id.tip_content_tv);
        TextView cancelTv = findViewById(R.id.cancel_tv);
        TextView confirmTv = findViewById(R.id.confirm_tv);
        // All four text views share the same regular font.
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),titleTv,tipContentTv,cancelTv,confirmTv);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GimbalCaliConfirmDialog.this.dismiss();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The command goes out before the dialog closes; its reply arrives later through
                // the IResponse callback, which uses only the activity field and the app context,
                // not this dialog's views.
                sendCaliCommand();
                GimbalCaliConfirmDialog.this.dismiss();
            }
        });
        // Touching outside does nothing, so the user must pick a button (or use the back key,
        // which a Dialog still honours by default).
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sends the calibration start command with the fixed arguments shown and a one-byte payload of
     * 0x01, and handles the reply or the timeout.
     */
    private void sendCaliCommand(){
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                // A report status of 0 means the device accepted the command and the progress
                // dialog opens; any other status gives the start-error toast.
                if(basePacket.getReportStatus()==0) {
                    DialogManager.showGimbalCaliStatusDialog(activity, R.style.Album_dialog);
                }else{
                    ToastUtil.showToast(EESmartAppContext.getContext(),R.string.dialog_gimbal_start_error,Toast.LENGTH_LONG);
                }

            }

            @Override
            public void sendOutTime() {
                // A timeout shows the same toast as a rejected command, so the user sees one
                // failure message either way.
                ToastUtil.showToast(EESmartAppContext.getContext(),R.string.dialog_gimbal_start_error,Toast.LENGTH_LONG);
            }
        },CommandSetConstant.ARITHMETICCOMMAND, 0, 33
        , 3, new Object[]{(byte) 0x01});
    }


    /**
     * Re-applies navigation hiding, then fixes the window at the dp_270 width, wrap-content height
     * and centred gravity.
     */
    private void changeWindowParam(){
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)){
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width= EESmartAppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_270);
            layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity= Gravity.CENTER;
            window.setAttributes(layoutParams);
        }

    }

    @Override
    public void show() {
        // Registering first means orientation events are received as soon as the dialog is
        // visible; sizing runs after super.show(), once onCreate has set the content view.
        EventsUtils.registerEvent(this);
        super.show();
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        // Unregistering here stops orientation events from resizing a dialog that is no longer
        // shown.
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }


    @Subscribe
    public void receiveOrientionEvent(OritationEvent event){
        changeWindowParam();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}

/*
 * Shows a small fixed-size panel for video settings: a choice between horizontal and vertical
 * gimbal orientation and a beauty on/off switch. Tapping an orientation sends a command to the
 * device. Only a reply whose result byte is zero moves the highlight and records the new value in
 * GimbalStatusManager. The beauty switch is kept only in shared preferences. Window size and
 * offset are scaled from layout numbers on a 1280x720 or 720x1280 reference, applied in the
 * constructor and again on each OritationEvent received between show and dismiss.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;

public class CameraVideoActionParamsDialog extends Dialog {
    /**
     * These starting values are replaced by changeDialogPosition in every constructor before
     * anything reads them.
     */
    private double defaultHeight = 1280, defaultWidth = 720;
    private int topMargin, leftMargin;
    private int dialogWidth;
    private  int dialogHeight;
    private SharedPreferences sharedPreferences;
    private TextView vetrAngleTv, horAngleTv;
    private IosSwitch beautySwitch;
    public CameraVideoActionParamsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CameraVideoActionParamsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Sizes the window at once, unlike the list dialogs; a Dialog already has its window when
        // super() returns.
        changeDialogPosition();
    }

    protected CameraVideoActionParamsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        changeDialogPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be loaded before initDialog, because initView reads and writes the beauty setting
        // through it.
        sharedPreferences =  SharePrefernceSec.getSharedPreferences();
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.camera_video_action_dialog_params, null);
        setContentView(view);
        initView(view);
    }

    /**
     * Picks the reference frame for the current orientation and always applies it to the window,
     * so an orientation event needs no separate flush step.
     */
    private void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(660);
            setDialogHeight(272);
            setLeftMargin(512);
            setTopMargin(108);
        }else{
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(660);
            setDialogHeight(272);
            setLeftMargin(30);
            setTopMargin(108);
        }
        changeWindowParam();
    }

    private void changeWindowParam() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Unlike the list dialogs, the height is scaled too. Example, portrait on 1080x1920: width
        // 1080 * 660/720 = 990, height 1920 * 272/1280 = 408, x 1080 * 30/720 = 45, y 1920 *
        // 108/1280 = 162.
        lp.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * dialogWidth / defaultWidth);
        lp.height = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * dialogHeight / defaultHeight);
        lp.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        lp.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        lp.gravity = Gravity.TOP | Gravity.LEFT;//想从哪个方向开始布局。
        dialogWindow.setAttributes(lp);
    }
    private void initView(View view) {
        TextView takePhotoAngleTv = ViewHelpUtils.findView(view, R.id.takephoto_angle_tv);
        vetrAngleTv = ViewHelpUtils.findView(view, R.id.vetr_angle_tv);
        horAngleTv = ViewHelpUtils.findView(view, R.id.hor_angle_tv);
        TextView beatuyTv =ViewHelpUtils.findView(view,R.id.beatuy_tv);
        beautySwitch = ViewHelpUtils.findView(view,R.id.beatuy_switch);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),takePhotoAngleTv,vetrAngleTv,horAngleTv,beatuyTv);

            // Only the current orientation's label is recolored here; the other keeps its layout
            // color until a command succeeds.
            if (GimbalStatusManager.obtain().getVertial()==  1){
                changeSelectView(vetrAngleTv,true);
            }else{
                changeSelectView(horAngleTv,true);
            }
        horAngleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second payload byte is 0 here and 1 in the vertical handler, the same value
                // stored in GimbalStatusManager on success; the other arguments are sent as given.
                Object[] payload = new Object[]{(byte) 0x01,(byte)0x00};
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        // result byte of the response payload
                        basePacket.getLinkPayload().setIndex(12);
                        // Only a zero result applies the change. Any other value, or a timeout
                        // (sendOutTime does nothing), leaves the labels and the stored orientation
                        // as they were.
                        if (basePacket.getLinkPayload().getByte() == 0) {
                            changeSelectView(horAngleTv,true);
                            changeSelectView(vetrAngleTv,false);
                            GimbalStatusManager.obtain().setVertial((byte) 0);
                        }

                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, payload);

            }
        });
        vetrAngleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object[] payload = new Object[]{(byte) 0x01,(byte)0x01};
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        // Same result check as the horizontal reply; success selects the vertical
                        // label and stores 1.
                        basePacket.getLinkPayload().setIndex(12);
                        if (basePacket.getLinkPayload().getByte() == 0) {
                            changeSelectView(horAngleTv,false);
                            changeSelectView(vetrAngleTv,true);
                            GimbalStatusManager.obtain().setVertial((byte) 1);
                        }
                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, payload);
            }
        });
            // The beauty state lives only under this preference key and defaults to off; no device
            // command is sent for it.
            if (sharedPreferences.getBoolean("VIDEO_BEAUTY_SHITCH",false)){
                beautySwitch.setChecked(true);
            }else{
                beautySwitch.setChecked(false);
            }
        beautySwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean isOpen) {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                sharedPreferences.edit().putBoolean("VIDEO_BEAUTY_SHITCH",isOpen).apply();
            }
        });
    }

    private void changeViewParams(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Selected labels get the main_activity_device_describe color and unselected ones the
     * camera_photo_dialog_mulit_photo_text color.
     */
    private void changeSelectView(TextView textView, boolean select) {
        if (select) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));

        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
        }
    }
    public void setDialogWidth(int width) {
        dialogWidth = width;
    }

    public void setDialogHeight(int height) {
        dialogHeight = height;
    }

    public void setTopMargin(int margin) {
        topMargin = margin;

    }

    public void setLeftMargin(int margin) {
        leftMargin = margin;
    }

    public void setDefaultHeight(double height) {
        defaultHeight = height;
    }


    public void setDefaultWidth(double width) {
        defaultWidth = width;
    }



    @Override
    public void show() {
        super.show();
        // Subscribes only while the dialog is shown; dismiss() removes the subscription, so
        // orientation events are ignored while it is hidden.
        EventsUtils.registerEvent(this);

    }


    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; it picks the
     * reference frame again and resizes the window at once.
     */
    @Subscribe
    public void receiveOrientionEvent(OritationEvent oritationEvent) {
        changeDialogPosition();
    }
}

/*
 * A popup over the camera preview with three controls: a mirror toggle, a choice between portrait
 * and landscape shooting, and the beauty and filter lists, which a presenter fills. onCreate
 * inflates the layout, gives the root view to the presenter, binds the views and attaches the
 * listeners. Initial states come from SDkStatusManager for the mirror and GimbalStatusManager for
 * the vertical flag. show registers this dialog for events and dismiss unregisters it, so
 * CameraMirrorEvent only reaches the mirror switch while the dialog is showing. Mirror and
 * orientation requests go to the device, and the UI is updated from the reply.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.pelbero.obsbot.biz.command.SendDevicesCommand;
import com.pelbero.obsbot.biz.devicestatus.GimbalStatusManager;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.CameraMirrorEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.presenter.PreviewWindowBeautyDialogPresenter;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewVideoWindowBeautyDialog extends Dialog {

    /**
     * Theme 0 makes Dialog fall back to the default dialog theme from the context.
     */
    public PreviewVideoWindowBeautyDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PreviewVideoWindowBeautyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PreviewVideoWindowBeautyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Built from the inflated root view in initDialog. initView passes it the saved beauty
     * settings to fill both lists.
     */
    private PreviewWindowBeautyDialogPresenter mPreviewWindowBeautyDialogPresenter;

    private ImageView tailIcon_iv;
    private TextView show_camera_mode;
    private TextView setPortraitModeTv;
    private TextView setLandspaceModeTv;
    private IosSwitch mirrorSwitch;
    /**
     * Last state the user asked for with the switch. receviveCameraMirrorEvent uses it to tell a
     * failed open from a failed close.
     */
    private boolean mirrorOpenRequested;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = SharePrefernceSec.getSharedPreferences();
        initDialog();
    }

    private void initDialog() {
        // Inflated with no parent, so the root's layout size is not used. changeWindowParam sets
        // the real window size.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.camera_video_beauty_dialog_params, null);
        // The presenter must exist before initView, which calls its init methods. initView must
        // run before eventLinster, because the listeners are attached to fields that initView
        // assigns.
        mPreviewWindowBeautyDialogPresenter = new PreviewWindowBeautyDialogPresenter(parentView);
        setContentView(parentView);
        initView(parentView);

        eventLinster(parentView);

    }

    private void eventLinster(View parentView) {

        // The switch only sends the command (1 opens, 0 closes). The final checked state is set
        // when the device's CameraMirrorEvent arrives.
        mirrorSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean open) {
                mirrorOpenRequested = open;
                if (open) {
                    SendDevicesCommand.openOrCloseMirror((byte) 1);

                } else {
                    SendDevicesCommand.openOrCloseMirror((byte) 0);
                }
            }
        });

        // Tapping the current-mode label hides it and its arrow and shows both options. The
        // current orientation gets the highlight color: a vertical flag of 1 highlights portrait,
        // and any other value highlights landscape.
        show_camera_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeWindowParam();
                ViewHelpUtils.changeViewState(View.GONE, show_camera_mode, tailIcon_iv);

                ViewHelpUtils.changeViewState(View.VISIBLE, setPortraitModeTv, setLandspaceModeTv);
                if (GimbalStatusManager.obtain().getVertial() == 1) {
                    setPortraitModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
                    setLandspaceModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));

                } else {
                    setLandspaceModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
                    setPortraitModeTv.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
                }
            }
        });


        // Dismisses at once, then asks the device for landscape (last byte 0). Only a reply with
        // report status 0 changes the label and stores vertical 0. A non-zero status or a timeout
        // just collapses the options again and keeps the old flag. onCreate runs once per
        // instance, so this collapsed state is what the next show displays.
        setLandspaceModeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        if (basePacket.getReportStatus() == 0) {
                            ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                            show_camera_mode.setText(R.string.camera_action_dialog_take_photo_angle_horizontal);
                            GimbalStatusManager.obtain().setVertial((byte) 0);
                        } else {
                            ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                        }
                    }

                    @Override
                    public void sendOutTime() {
                        ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                        ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, (byte) 1, (byte) 0);

            }
        });

        // The same flow as landscape, but it sends last byte 1 and stores vertical 1 on success.
        setPortraitModeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        if (basePacket.getReportStatus() == 0) {
                            ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                            show_camera_mode.setText(R.string.camera_action_dialog_take_photo_angle_vetical);
                            GimbalStatusManager.obtain().setVertial((byte) 1);
                        } else {
                            ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                            ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                        }

                    }

                    @Override
                    public void sendOutTime() {
                        ViewHelpUtils.changeViewState(View.VISIBLE, show_camera_mode, tailIcon_iv);
                        ViewHelpUtils.changeViewState(View.GONE, setPortraitModeTv, setLandspaceModeTv);
                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 41, 3, (byte) 1, (byte) 1);

            }
        });

    }


    private void initView(View parentView) {

        // The switch starts checked only when the SDK reports mirror value 1. Any other value
        // shows it off.
        mirrorSwitch = ViewHelpUtils.findView(parentView, R.id.toggle_switch);
        if (SDkStatusManager.obtain().getbMirror() == 1) {
            mirrorSwitch.setChecked(true);
        } else {
            mirrorSwitch.setChecked(false);
        }

        tailIcon_iv = ViewHelpUtils.findView(parentView, R.id.tail_icon_iv);
        TextView cameraAngle_tv = ViewHelpUtils.findView(parentView, R.id.camera_angle_tv);
        show_camera_mode = ViewHelpUtils.findView(parentView, R.id.show_camera_mode);
        setPortraitModeTv = ViewHelpUtils.findView(parentView, R.id.set_portrait_mode_tv);
        setLandspaceModeTv = ViewHelpUtils.findView(parentView, R.id.set_landspace_mode_tv);

        TextView brauty_category_tv = ViewHelpUtils.findView(parentView, R.id.brauty_category_tv);
        TextView filter_category_tv = ViewHelpUtils.findView(parentView, R.id.filter_category_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), cameraAngle_tv, show_camera_mode, setPortraitModeTv, setLandspaceModeTv, brauty_category_tv, filter_category_tv);

        // Only vertical 0 gives the landscape label. Any non-zero value shows portrait, the same
        // test the mode click uses.
        if (GimbalStatusManager.obtain().getVertial() == 0) {
            show_camera_mode.setText(R.string.camera_action_dialog_take_photo_angle_horizontal);
        } else {
            show_camera_mode.setText(R.string.camera_action_dialog_take_photo_angle_vetical);

        }

        // The same saved bean feeds both the beauty list and the filter list.
        BeautyBean beautyBean = PreviewBeautyUtils.loadBean();

        mPreviewWindowBeautyDialogPresenter.initBeautyItemData(beautyBean);
        mPreviewWindowBeautyDialogPresenter.initFilterItemData(beautyBean);

    }

    /**
     * 设置dialog 现实位置
     */
    private void changeWindowParam() {

        Window window = getWindow();
        if (CheckNotNull.isNull(window)) {
            return;
        }
        // Clears the decor view's padding so the content fills the size computed below.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Each value is a fraction of the real screen size. For a 2340x1080 landscape screen the
        // result is width 1210, height 881, x 936 and y 100, which places the panel toward the
        // right. For a 1080x2340 portrait screen it is width 993, height 1073, x 43 and y 189.
        // There the 4% margins on each side center the panel horizontally.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {

            layoutParams.width = (int) (0.5172 * SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()));

            layoutParams.height = (int) (0.816 * SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()));
            layoutParams.x = (int) (0.4 * SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()));
            layoutParams.y = (int) (0.093 * SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()));

        } else {

            layoutParams.width = (int) (0.92 * SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()));

            layoutParams.height = (int) (0.4588 * SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()));
            layoutParams.x = (int) (0.04 * SystemUtils.getRealScreenWidth(EESmartAppContext.getContext()));
            layoutParams.y = (int) (0.081 * SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()));
        }

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(layoutParams);

    }

    private void changeViewParams(ImageView imageView, int res_id) {

        imageView.setImageResource(res_id);

    }

    private void changeSelectView(TextView textView, boolean isSelster) {
        if (isSelster) {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.main_activity_device_describe));
        } else {
            textView.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.camera_photo_dialog_mulit_photo_text));
        }
    }

    @Override
    public void show() {
        // super.show runs first so the window exists (and onCreate has run) before the attributes
        // are changed.
        super.show();
        // Registration is paired with the unregister in dismiss. The orientation buttons call
        // dismiss before their reply arrives, so the dialog stops receiving events then.
        EventsUtils.registerEvent(this);
        changeWindowParam();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Size and position are recomputed each time focus returns, so a rotation while the
            // dialog is open is picked up.
            changeWindowParam();
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveOrientionEvent(OritationEvent oritationEvent) {

    }

    /**
     * Delivered on the main thread because it changes the switch view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviveCameraMirrorEvent(CameraMirrorEvent cameraMirrorEvent) {
        // Four cases. Open succeeded shows on, and close succeeded shows off. With neither
        // success, a pending open request shows off. Any other case, a failed close, falls to the
        // last branch, whose test is always true by then, and shows on again.
        if (cameraMirrorEvent.isOpenSucess()) {

            //如果开启成功,改变UI显示
            mirrorSwitch.setChecked(true);

        } else if (cameraMirrorEvent.isCloseSucess()) {

            //关闭成功
            mirrorSwitch.setChecked(false);

        } else if (!cameraMirrorEvent.isOpenSucess() && mirrorOpenRequested) {

            mirrorSwitch.setChecked(false);

        } else if (!cameraMirrorEvent.isCloseSucess()) {

            mirrorSwitch.setChecked(true);

        }

    }


}

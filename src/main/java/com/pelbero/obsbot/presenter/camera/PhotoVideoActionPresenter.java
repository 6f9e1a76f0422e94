/*
 * Turns shutter presses into camera commands and handles the replies on screen.
 * cameraShutterAction reads the shared camera status and picks a photo, recording or continuous
 * shot command. Each command goes through PacketSender with a callback that checks the reply and
 * shows toasts, loading dialogs or shutter icons. The start and stop recording loading dialogs are
 * created once, reused, and closed by the public dismiss methods. setDelayShotTime shows the delay
 * text for one second through ActionHandler, and that text's visibility also decides whether a
 * started recording shows its loading dialog.
 */
package com.pelbero.obsbot.presenter.camera;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.SimpleDialog;

import java.lang.ref.WeakReference;

public class PhotoVideoActionPresenter {
    private CameraActivity mCameraActivity;
    private WeakReference<CameraActivity>        activityWeakReference;
    /**
     * Loading dialogs for stopping and starting a recording; each is null until the first accepted
     * reply that needs it, and is reshown after that instead of rebuilt.
     */
    private SimpleDialog mStopRecordLoadingDialog;
    private SimpleDialog mSrartRecordLoadingDialog;
    private Handler handler;
    /**
     * Message code shared by setDelayShotTime, which posts it, and ActionHandler, which hides the
     * delay text when it arrives.
     */
    private static final int showOneSecondDelayView = 40;
    private CountDownTimer countDownTimer;

    public PhotoVideoActionPresenter(CameraActivity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.mCameraActivity = activityWeakReference.get();
        // The no-argument Handler constructor binds to the calling thread's Looper, so this
        // presenter must be built on a thread that has one, such as the main thread.
        this.handler = new ActionHandler(mCameraActivity);
    }


    /**
     * 开始或者是结束录像
     */
    private void recordVideo() {
        // The command is chosen from the local recording flag at the moment of the press. It ends
        // in 1 while recording and 0 otherwise. A reply with result code 0 is treated as
        // accepted, and any other value shows a failure toast.
        if (CameraStatusManager.getInstance().isRecording()) {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // The first accepted stop creates the stop dialog; later ones reshow the
                        // cached dialog only when it is hidden, the activity is not finishing and
                        // the status still says recording.
                        if (CheckNotNull.isNull(mStopRecordLoadingDialog)) {
                            if (!CheckNotNull.isNull(mCameraActivity) && !mCameraActivity.isFinishing()) {
                                mStopRecordLoadingDialog = DialogManager.showRecordLoadingDialog(mCameraActivity, R.style.AlbumLoadingDialogTheme, R.string.video_stop_loading);
                            }
                        } else {
                            if (!mStopRecordLoadingDialog.isShowing() && !mCameraActivity.isFinishing() && CameraStatusManager.getInstance().isRecording()) {
                                mStopRecordLoadingDialog.show();
                            }
                        }
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_stop_video_fail, 3000);
                    }
                }

                @Override
                public void sendOutTime() {
                }
            }, ModeConstants.cameraCommand, 3, 0, 1, (byte) 1);
        } else {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        // The start dialog appears only when no delay countdown is in use: the
                        // delay text must be hidden and the delay mode must be 0. With delay mode
                        // 2, for example, an accepted start shows nothing.
                        if ((mCameraActivity.getDelayCountText().getVisibility() != View.VISIBLE) && (DeviceConfigStore.getInstance().getDelayShotMode() == 0)) {
                            showStartRecordViewDialog();
                        }
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_recording_error_message, 3000);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 3, 0, 1, (byte) 0);
        }

    }

    private void takeTimerShot() {
        // Toggles continuous shooting with the same command as recordVideo, sending 1 while
        // continuous shooting is active and 0 otherwise.
        if (CameraStatusManager.getInstance().isContinueShot()) {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    // The flag and the shutter icon flip only on result 0, and only if the status
                    // is still CONTINUESHOT when the reply arrives; otherwise they stay as they
                    // were.
                    if ((CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) && (packet.getResultCode() ==
                                                                                                                                   0)) {
                        CameraStatusManager.getInstance().setContinueShot(false);
                        mCameraActivity.getShutterButton().setBackgroundResource(R.mipmap.icsn_photo_n);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 3, 0, 1, (byte) 1);
        } else {
            PacketSender.send(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if ((CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) && (packet.getResultCode() ==
                                                                                                                                   0)) {
                        CameraStatusManager.getInstance().setContinueShot(true);
                        mCameraActivity.getShutterButton().setBackgroundResource(R.mipmap.icon_photo_select);
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, ModeConstants.cameraCommand, 3, 0, 1, (byte) 0);
        }
    }


    /**
     * 根据不同的状态去发送对应的快门命令
     */
    public void cameraShutterAction() {
        CameraStatusManager.CameraStatus currentStatus = CameraStatusManager.getInstance().getCurrentStatus();
        // Single and burst shots share takeNormalPhoto, slow and normal recording share
        // recordVideo, and any other status sends nothing.
        switch (currentStatus) {
            case SINGLESHOT:
                takeNormalPhoto();
                break;
            case BURSTSHOT:
                takeNormalPhoto();
                break;
            case SLOWRECODE:
                recordVideo();
                break;
            case CONTINUESHOT:
                takeTimerShot();
                break;
            case NORMALRECORD:
                recordVideo();
                break;
        }
    }

    /**
     * 关闭开始录像的对话框
     */
    public void dismissStartRecordingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (CheckNotNull.isNull(mSrartRecordLoadingDialog)) {
            return;
        }
        if (mSrartRecordLoadingDialog.isShowing()) {
            mSrartRecordLoadingDialog.dismiss();
        }
    }

    /**
     * 关闭录像结束的对话框
     */
    public void dismissStopRecordingDialog() {
        if (CheckNotNull.isNull(mStopRecordLoadingDialog)) {
            return;
        }
        if (mStopRecordLoadingDialog.isShowing()) {
            mStopRecordLoadingDialog.dismiss();
        }
    }


    /**
     * Sends the same command as takeNormalPhoto but with 1 in the third argument, and, unlike it,
     * reports success as well as failure.
     */
    public void sendRecordPhoto() {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // The reply status is the single byte at offset 12 of the reply buffer; 0 counts
                // as success.
                packet.getBuffer().setReadIndex(12);
                byte statusCode = packet.getBuffer().readByte();
                if (statusCode == 0) { //need change ui
                    ToastUtil.showToast(mCameraActivity, R.string.shot_success_msg, 3000);
                } else {
                    ToastUtil.showToast(mCameraActivity, R.string.shot_error_mag, 3000);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 3, 1, 1, (byte) 0);
    }

    public void setDelayShotTime() {
        if (CheckNotNull.isNull(mCameraActivity)) {
            return;
        }
        // Delay mode 0 shows OFF, 4 shows 10 and 2 shows 3; any other mode keeps the text already
        // there, but the text is still made visible.
        byte delayMode = DeviceConfigStore.getInstance().getDelayShotMode();
        switch (delayMode) {
            case 0:
                mCameraActivity.getDelayCountText().setText("OFF");
                break;
            case 4:
                mCameraActivity.getDelayCountText().setText("10");
                break;
            case 2:
                mCameraActivity.getDelayCountText().setText("3");
                break;
        }
        mCameraActivity.getDelayCountText().setVisibility(View.VISIBLE);
        // Clearing a pending hide message restarts the one-second window, so calls at 0 s and 0.6
        // s hide the text at 1.6 s, not at 1 s.
        if (handler.hasMessages(showOneSecondDelayView)) {
            handler.removeMessages(showOneSecondDelayView);
        }
        handler.sendEmptyMessageDelayed(showOneSecondDelayView, 1000);
    }

    public void showStartRecordViewDialog() {
        // Also called from recordVideo's start callback. Once the dialog exists, reshowing it
        // needs the dialog hidden, the status not yet recording and a live activity.
        if (CheckNotNull.isNull(mSrartRecordLoadingDialog)) {
            if (!CheckNotNull.isNull(mCameraActivity) && !mCameraActivity.isFinishing()) {
                mSrartRecordLoadingDialog = DialogManager.showRecordLoadingDialog(mCameraActivity, R.style.AlbumLoadingDialogTheme, R.string.video_start_loading);
            }
        } else {
            if (!mSrartRecordLoadingDialog.isShowing() && !CameraStatusManager.getInstance().isRecording() && !CheckNotNull.isNull(mCameraActivity) && !mCameraActivity.isFinishing()) {
                mSrartRecordLoadingDialog.show();
            }
        }
    }

    public void takeNormalPhoto() {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                packet.getBuffer().setReadIndex(12);
                byte statusCode = packet.getBuffer().readByte();
                // A status of 0 does nothing; only a failure is reported, by toast.
                if (statusCode == 0) { //need change ui
                } else {
                    ToastUtil.showToast(mCameraActivity, R.string.shot_error_mag, 3000);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.cameraCommand, 3, 0, 1, (byte) 0);
    }


    /**
     * Being static, the handler holds no reference to the presenter and only a weak one to the
     * activity, so a pending hide message does not keep the activity reachable; if the activity
     * has been collected, the message does nothing.
     */
    static class ActionHandler extends Handler {
        WeakReference<Activity> activityWeakReference;

        public ActionHandler(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            CameraActivity activity = (CameraActivity) activityWeakReference.get();
            if (msg.what == showOneSecondDelayView) {
                activity.getDelayCountText().setVisibility(View.GONE);
            }
        }
    }
}

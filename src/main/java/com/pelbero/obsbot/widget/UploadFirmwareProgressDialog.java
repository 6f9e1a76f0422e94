/*
 * Shows a blocking progress dialog while a locally stored firmware file is sent to a device over
 * FTP, then reports the outcome through events. Calling show resets the bar to 0%, starts the
 * upload on a background thread through sendStartUpgrad and arms a three-minute timeout. The
 * worker reports progress and its final result as messages to progressHandler, which updates the
 * views on the main thread. For a finished, broken, failed or timed-out upload, the handler posts
 * ShowUpgradeConfirmEvent or UpdateloadFirmwareFailedEvent and dismisses. The firmware name comes
 * from the stored Firmware_Bean record, which both the worker and isExitsFirmwareFile read.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.events.ShowUpgradeConfirmEvent;
import com.pelbero.obsbot.events.UpdateloadFirmwareFailedEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FtpUtil;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class UploadFirmwareProgressDialog extends Dialog {
    private TextView headTitleTv;
    private TextView progressTv;
    private TextView warningHintTv;
    private ProgressBar progress;

    /**
     * Message codes that the worker thread and the timeout send to progressHandler; each branch of
     * handleMessage matches one of them.
     */
    private final int UPDATE_PROGRESS = 30;

    private final int UPDATE_COMPLETE = 40;
    private final int UPDATE_BREAK = 50;
    private final int UPDATE_ERROR = 60;
    private final int UPLOAD_OUT_TIME = 80;
    /**
     * Upload timeout in milliseconds, counted from show: 3 * 60 * 1000 = 180000, which is three
     * minutes.
     */
    private final int maxTime = 3 * 60 * 1000;


    /**
     * Bundle keys for the bytes sent and the total size carried by an UPDATE_PROGRESS message.
     */
    private final String DOWNLOADSIZE = "DownLoadSize";
    private final String TOTALSIZE = "TotalSize";


    public UploadFirmwareProgressDialog(Context context) {
        super(context);
    }

    public UploadFirmwareProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UploadFirmwareProgressDialog(Context context,
                                           boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message the worker sends after the dialog closed (e.g. after the timeout) is dropped.
            if (!isShowing()) {
                return;
            }
            if (msg.what == UPDATE_PROGRESS) {
                Bundle data = msg.getData();
                double downLoadSize = data.getLong(DOWNLOADSIZE);
                double totalSize = data.getLong(TOTALSIZE);
                // A report whose sent size equals the total is not drawn, so this branch never
                // shows the final value; UPDATE_COMPLETE closes the dialog instead.
                if (downLoadSize != totalSize) {
                    // The bar range is the raw byte count cast to int, so the progress value is in
                    // bytes, not percent.
                    progress.setMax((int) totalSize);
                    progress.setProgress((int) downLoadSize);
                    // The percent is truncated: 512 of 2048 bytes gives 0.25 * 100 = 25, which is
                    // formatted into the string and followed by "%", e.g. 25%.
                    int value = (int) ((downLoadSize / totalSize) * 100);
                    String upGradeProgres = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), value) + "%";

                    progressTv.setText(upGradeProgres);
                }
            } else if (msg.what == UPDATE_COMPLETE) {
                Log.e("gaga", "upload firmware sucess");             //上传完成
                EventsUtils.sendNormalEvent(new ShowUpgradeConfirmEvent());
                dismiss();
            } else if (msg.what == UPDATE_BREAK) {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                dismiss();

            } else if (msg.what == UPDATE_ERROR) {
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                dismiss();
            } else if (msg.what == UPLOAD_OUT_TIME) {
                // Stops the upload at its next chunk.
                FtpUtil.setIsBreakPoint(true);
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // Hides the navigation bar while the dialog is up, and the listener below hides it
            // again each time the system UI visibility changes.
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
        setContentView(R.layout.dialog_upload_firmware);
        initView();
        // A touch outside the dialog does not close it either.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        headTitleTv = findViewById(R.id.head_title_tv);
        progressTv = findViewById(R.id.progress_tv);
        warningHintTv = findViewById(R.id.warning_hint_tv);
        progress = findViewById(R.id.progress);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv, progressTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), warningHintTv);
    }

    @Override
    public void show() {
        // super.show runs first because it triggers onCreate on the first show, which binds the
        // views used on the next lines; the window size is applied only after that.
        super.show();
        changeWindowParams();
        progress.setProgress(0);
        String upGradeProgres = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), 0) + "%";
        progressTv.setText(upGradeProgres);
        // The upload starts on every show, and the timeout is armed right after the worker has
        // been scheduled.
        sendStartUpgrad();
        progressHandler.sendEmptyMessageDelayed(UPLOAD_OUT_TIME, maxTime);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the pending timeout and any queued progress or result; a later one is dropped in
        // handleMessage, so none of them acts after dismissal.
        progressHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Centers the dialog and sets its width to 0.8138 of the screen width in portrait or of the
     * screen height in landscape, with the height following the content; for example, 1080 px
     * gives (int) 878.9 = 878 px.
     */
    private void changeWindowParams() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                attributes.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.8138);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                attributes.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8138);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * Time of the last progress message sent; together with splitTime it limits progress messages
     * to one per more than 30 ms.
     */
    private long currentUpdateTime;
    private int splitTime = 30;

    /**
     * synchronized covers only handing the Runnable to ThreadUtils; the upload itself runs outside
     * the lock on the worker thread.
     */
    public synchronized void sendStartUpgrad() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);  //获取所需升级固件
                // With no stored firmware record, the worker returns without sending any message,
                // so the dialog stays open until the timeout closes it.
                if (CheckNotNull.isNull(firmwareBean)) {
                    return;
                }
                FileInputStream fileInputStream = null;
                try {
                    // The missing-file toast is posted through progressHandler so that it runs on
                    // the handler's thread; no result message is sent, so here too only the
                    // timeout closes the dialog.
                    if (!isExitsFirmwareFile()) {              //升级固件文件不存在提示升级固件不存在
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_not_exists, Toast.LENGTH_LONG);
                            }
                        });
                        return;
                    }
                    String firemeareName = firmwareBean.getFirmeareName();
                    String remotePath = "/app/sd/";
                    // The local file is the stored firmware name inside the default firmware
                    // directory, and it is uploaded under the same name to remotePath.
                    String localFilePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firemeareName;
                    fileInputStream = new FileInputStream(localFilePath);
                    // Clears any break flag left by an earlier timeout, because the result check
                    // below reads the flag to tell a break from an error.
                    FtpUtil.setIsBreakPoint(false);
                    // This call blocks the worker thread until the upload ends; the local file
                    // length is passed as the total size, and the callback below receives the
                    // progress reports.
                    boolean uploadSucessFlag = FtpUtil.uploadFile(Constants.host, "root", "", 21, remotePath, firemeareName, fileInputStream, new File(localFilePath).length(), new FtpUtil.FTPProgress() {
                        @Override
                        public void updateProgreass(long downSize, long totalSize) {
                            Log.e("haha", "downSize =" + downSize + "--totalSize =" + totalSize);
                            long nowTime = System.currentTimeMillis();
                            // A report is sent only when more than splitTime ms have passed since
                            // the last one; reports in between are dropped, not queued.
                            if (nowTime - currentUpdateTime > splitTime) {
                                currentUpdateTime = nowTime;
                                Message message = Message.obtain();
                                message.what = UPDATE_PROGRESS;
                                Bundle bundle = new Bundle();
                                bundle.putLong(DOWNLOADSIZE, downSize);
                                bundle.putLong(TOTALSIZE, totalSize);
                                message.setData(bundle);
                                progressHandler.sendMessage(message);
                            }
                        }
                    });
                    if (uploadSucessFlag) {
                        progressHandler.sendEmptyMessage(UPDATE_COMPLETE);
                    } else {
                        // A false result counts as a break when the flag is set, which the timeout
                        // branch in handleMessage does. That branch has already dismissed the
                        // dialog, so the UPDATE_BREAK message is then dropped by the isShowing
                        // check.
                        boolean isBreakPoint = FtpUtil.isIsBreakPoint();
                        if (isBreakPoint) {
                            progressHandler.sendEmptyMessage(UPDATE_BREAK);
                        } else {
                            progressHandler.sendEmptyMessage(UPDATE_ERROR);
                        }
                    }
                } catch (Exception e) {
                    Log.e("haha", e.toString());
                    progressHandler.sendEmptyMessage(UPDATE_ERROR);
                } finally {
                    if (!CheckNotNull.isNull(fileInputStream)) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when a stored firmware record exists and a file with its name is present
     * in the default firmware directory.
     */
    private boolean isExitsFirmwareFile() {
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            String firemeareName = firmwareBean.getFirmeareName();
            String localFilePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firemeareName;
            File file = new File(localFilePath);
            return file.exists();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it cannot close the dialog; only a result message or the
        // timeout does.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

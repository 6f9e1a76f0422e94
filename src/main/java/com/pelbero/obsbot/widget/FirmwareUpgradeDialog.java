/*
 * Uploads the stored firmware file to the device by FTP on a worker thread while showing a
 * progress bar. When the upload ends, the dialog closes and posts an event for the result. show
 * resets the progress, starts uploadFirmware and schedules a timeout. The worker reports progress
 * and results to the handler as message codes 30, 40, 50 and 60, and the timeout arrives as 80.
 * Success posts ShowUpgradeConfirmEvent and every other outcome posts
 * UpdateloadFirmwareFailedEvent. The FtpUtil break-point flag is shared between the timeout and
 * the running upload.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

public class FirmwareUpgradeDialog extends Dialog {

    private TextView titleView;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView tipView;

    public FirmwareUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Width is 0.8138 of the screen width, or of the screen height when
     * SystemUtils.isScreenLanspace is true. For example, (int) (1080 * 0.8138) = 878 px. Height
     * wraps the content.
     */
    private void setWindowSize() {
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

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        progressText = findViewById(R.id.tv_firmware_download_progress);
        tipView = findViewById(R.id.tv_firmware_download_tip);
        progressBar = findViewById(R.id.progress_bar);

        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView, progressText);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), tipView);
    }

    /**
     * Reads the stored FirmwareBean and checks that a file with its name exists in the default
     * firmware directory. Returns false when no bean is stored.
     */
    private boolean hasDownloadedFirmware() {
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            String firmwarePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firmwareBean.getFirmeareName();
            return new File(firmwarePath).exists();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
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
        setContentView(R.layout.dialog_firmware_download);
        initViews();
        setCanceledOnTouchOutside(false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog. Worker
     * messages are therefore handled on that thread, not on the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message the worker sends after the dialog closed (e.g. after the timeout) is dropped.
            if (!isShowing()) {
                return;
            }
            switch (msg.what) {
                case 30: // upload progress
                    Bundle bundle = msg.getData();
                    double DownLoadSize = bundle.getLong("DownLoadSize");
                    double TotalSize = bundle.getLong("TotalSize");
                    // A message where both sizes are equal is skipped, and message 40 marks
                    // completion instead. For 512 of 2048 bytes, the bar gets max 2048 and
                    // progress 512, and the text gets (int) (512.0 / 2048 * 100) = 25 followed by
                    // "%".
                    if (DownLoadSize != TotalSize) {
                        progressBar.setMax((int) TotalSize);
                        progressBar.setProgress((int) DownLoadSize);
                        String message = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.firmware_downloading), (int) (DownLoadSize / TotalSize * 100)) + "%";
                        progressText.setText(message);
                    }
                    break;
                case 40: // upload finished
                    EventsUtils.sendNormalEvent(new ShowUpgradeConfirmEvent());
                    dismiss();
                    break;
                case 50: // upload interrupted
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                    EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                    dismiss();
                    break;
                case 60: // upload failed
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                    EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                    dismiss();
                    break;
                case 80: // upload timed out
                    // stops the upload at its next chunk
                    FtpUtil.setIsBreakPoint(true);
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.activity_upgrade_firmware_error, Toast.LENGTH_SHORT);
                    EventsUtils.sendNormalEvent(new UpdateloadFirmwareFailedEvent());
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Time of the last progress message sent, written from the upload thread. It starts at 0, so
     * the first callback always sends.
     */
    private long lastProgressTime;
    /**
     * Minimum gap between progress messages, and the test is strictly greater than. With callbacks
     * 20 and 40 ms after a sent message, only the one at 40 ms is sent.
     */
    private int progressIntervalMs = 30;

    @Override
    public void dismiss() {
        // Clearing every pending message also drops the scheduled timeout, so a finished or failed
        // upload never fires message 80 afterwards; a later worker message is dropped in
        // handleMessage.
        super.dismiss();

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The lock covers only handing the task to ThreadUtils. The upload itself runs on another
     * thread after this method returns.
     */
    public synchronized void uploadFirmware() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
                // With no stored FirmwareBean the worker sends no message, so the dialog stays
                // open until the three-minute timeout closes it.
                if (!CheckNotNull.isNull(firmwareBean)) {
                    FileInputStream stream = null;
                    try {
                        // A missing file only shows a toast, posted so it runs on the handler's
                        // thread. No result message is sent, so the timeout is again what closes
                        // the dialog.
                        if (!hasDownloadedFirmware()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.firmware_not_exists, Toast.LENGTH_LONG);
                                }
                            });
                            return;
                        }
                        String fileName = firmwareBean.getFirmeareName();
                        String filepath = DirectoryPath.getDefaultFirmwarePath() + File.separator + fileName;
                        String hostname = Constants.host;
                        String username = "root";
                        String password = "";
                        int port = 21;
                        String pathname = "/app/sd/";
                        stream = new FileInputStream(filepath);

                        // The flag is reset before each upload, so a flag left set by an earlier
                        // timeout does not stop this upload.
                        FtpUtil.setIsBreakPoint(false);
                        if (FtpUtil.uploadFile(hostname, username, password, port, pathname, fileName, stream, new File(filepath).length(), new FtpUtil.FTPProgress() {
                            @Override
                            public void updateProgreass(long downSize, long totalSize) {
                                long currentTimeMillis = System.currentTimeMillis();
                                if (currentTimeMillis - lastProgressTime > progressIntervalMs) {
                                    lastProgressTime = currentTimeMillis;
                                    Message message = Message.obtain();
                                    message.what = 30;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("DownLoadSize", downSize);
                                    bundle.putLong("TotalSize", totalSize);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                        })) {

                            handler.sendEmptyMessage(40);
                        } else if (FtpUtil.isIsBreakPoint()) {
                            handler.sendEmptyMessage(50);

                        } else {
                            handler.sendEmptyMessage(60);
                        }
                    } catch (Exception e) {

                        // Any exception, including a failure to open the file, is reported the
                        // same way as a failed upload.
                        handler.sendEmptyMessage(60);
                    } finally {
                        // The stream is closed on every path, including the early return for a
                        // missing file, where it is still null.
                        if (!CheckNotNull.isNull(stream)) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so progressBar and progressText exist only
        // after this line. The text is then reset to the 0% form of firmware_downloading before
        // the upload starts.
        super.show();
        setWindowSize();
        progressBar.setProgress(0);
        String message = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.firmware_downloading), 0) + "%";
        progressText.setText(message);
        uploadFirmware();
        // give up after three minutes
        handler.sendEmptyMessageDelayed(80, 180000L);
    }



}

/*
 * Downloads the app update APK with RxDownload while showing its progress, then passes the file to
 * SystemUtils.installNewApp. show resets the progress display and calls startDownLoadApp, which
 * makes sure the download folder exists, reads the stored AppVersionBean, and either installs an
 * existing APK whose version matches or starts a Mission that saves APP_NAME into that folder.
 * Status updates come to handleStatus on the main thread and become messages for progressHandler,
 * which updates the bar and text, or dismisses and then installs the file or shows a failure
 * toast. The mission field is shared by the download start and the cancel button, which stops the
 * download before dismissing.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.AppVersionBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;

public class DownLoadAppProgressDialog extends Dialog {
    /**
     * The view fields are looked up in initView, so they are valid only after onCreate has run.
     */
    private TextView headTitleTv;

    private TextView progressTv;

    private TextView warningHintTv;

    private ProgressBar progress;


    public DownLoadAppProgressDialog(Context context) {
        super(context);
    }

    public DownLoadAppProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownLoadAppProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // Hides the navigation bar again after every system UI visibility change.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        setContentView(R.layout.dialog_download_app);
        initView();
        // Outside taps are ignored and the back key is consumed in onKeyDown, leaving the cancel
        // button, completion or failure as the ways to close.
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        headTitleTv = findViewById(R.id.head_title_tv);
        progressTv = findViewById(R.id.progress_tv);

        warningHintTv = findViewById(R.id.warning_hint_tv);

        progress = findViewById(R.id.progress);

        TextView cancelDownloadTv = findViewById(R.id.cancel_download_tv);


        FontUtils.changeMediumFont(EESmartAppContext.getContext(), headTitleTv, progressTv);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), warningHintTv);
        cancelDownloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mission stays null when no download was started, for example when a matching APK
                // was installed directly, so stop is only requested for a real mission;
                // subscribing is what makes the stop request run.
                if (!CheckNotNull.isNull(mission)) {

                    RxDownload.INSTANCE.stop(mission).subscribe();

                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show comes first so onCreate has created the views before the progress bar and
        // text are reset.
        super.show();
        changeWindowParams();
        progress.setProgress(0);
        // The format string gets 0 and the percent sign is appended afterwards, e.g. a format of
        // "%d" shows "0%".
        String showTxt = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), 0) + "%";
        progressTv.setText(showTxt);



        // Every call to show starts a new download check.
        startDownLoadApp();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Message codes for progressHandler; each of the three has a distinct value.
     */
    private final int UPDATE_PROGRESS = 0x1e;

    private final int UPDATE_COMPLETE = 0x28;
    private final int UPDATE_ERROR = 0x3C;
    private final String DOWNLOADSIZE = "DownLoadSize";
    private final String TOTALSIZE = "TotalSize";
    public static final String APP_NAME = "OBSBOT_Tail.apk";
    /**
     * Created with no Looper argument, so it handles messages on the Looper of the thread that
     * constructs the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_PROGRESS) {
                Bundle bundle = msg.getData();
                // The long sizes are widened to double so the percentage is not an integer
                // division: 3,000,000 of 12,000,000 bytes gives 0.25 * 100 = 25, shown as "25%".
                double downloadSize = bundle.getLong(DOWNLOADSIZE);
                double totalSize = bundle.getLong(TOTALSIZE);
                // An update with equal sizes, including 0 of 0 before the total is known, leaves
                // the display unchanged; the finished state arrives as UPDATE_COMPLETE instead.
                if (downloadSize != totalSize) {
                    // The max and progress are byte counts cast to int, so the bar tracks raw
                    // sizes while the text shows the percentage.
                    progress.setMax((int) (totalSize));
                    progress.setProgress((int) (downloadSize));
                    String showTxt = String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.upgrade_upload_firmware_progress), (int) (downloadSize / totalSize * 100.0)) + "%";
                    progressTv.setText(showTxt);

                }
            } else if (msg.what == UPDATE_COMPLETE) {
                // The dialog closes before the installer is launched on the same path that
                // startDownLoadApp downloads to.
                dismiss();
                SystemUtils.installNewApp(DirectoryPath.getDownLoadApp() + "/" + APP_NAME);
            } else if (msg.what == UPDATE_ERROR) {
                dismiss();
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.download_app_failed, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Portrait uses the screen width and landscape the screen height, both times 0.8138 and
     * truncated; a 1080 px value gives 878 px, while the height follows the content.
     */
    private void changeWindowParams() {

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

    /**
     * If the folder is missing and mkdirs succeeds, the method calls itself once and now takes the
     * else branch; if mkdirs fails, it returns without starting a download.
     */
    public synchronized void startDownLoadApp() {


        String mDownLoadAppFolder = DirectoryPath.getDownLoadApp();
        File downLoadAppFolder = new File(mDownLoadAppFolder);
        if (!downLoadAppFolder.exists()) {
            if (downLoadAppFolder.mkdirs()) {
                startDownLoadApp();
            }
            return;
        } else {
            // Without a stored version bean there is no download URL, so the dialog closes and
            // nothing is fetched.
            AppVersionBean appBean = SPStoreManager.getInstance().getObject("App_Version_Update_Bean", AppVersionBean.class);

            if (CheckNotNull.isNull(appBean)) {
                dismiss();
                return;
            }

            //判断文件是否存在
            String apkPath = DirectoryPath.getDownLoadApp() + "/" + APP_NAME;
            File apkFile = new File(apkPath);

            //  apk文件存在


            if (apkFile.exists()) {

                String apkVersion = SystemUtils.getVersionNameFromApk(EESmartAppContext.getContext(), apkPath);

                // Only a zero result counts as the same version; any other result, higher or
                // lower, leads to deleting the file and downloading again.
                int versionCompare = SystemUtils.compareVersion(appBean.getVersion(), apkVersion);


                //  本地app版本不一致 需要重新下载
                if (versionCompare != 0) {
                    FileTool.deleteFile(apkPath);
                    mission = new Mission(appBean.getDownloadUrl(), APP_NAME, DirectoryPath.getDownLoadApp(), "App_Version_Update_Bean", 8);
                    // Work runs on the io scheduler and status values are delivered on the main
                    // thread, so handleStatus can hand UI work to the handler safely.
                    RxDownload.INSTANCE.create(mission, true).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<Status>() {
                                @Override
                                public void accept(Status status) throws Exception {
                                    // Reads the mission field, the same object the cancel button
                                    // stops.
                                    handleStatus(status, mission);
                                }
                            });

                } else if (versionCompare == 0) {

                    // The existing APK already has the expected version, so it is installed
                    // without downloading.
                    dismiss();
                    SystemUtils.installNewApp(DirectoryPath.getDownLoadApp() + "/" + APP_NAME);
                }

            } else {

                // No local APK: the download starts the same way as in the version-mismatch
                // branch.
                mission = new Mission(appBean.getDownloadUrl(), APP_NAME, DirectoryPath.getDownLoadApp(), "App_Version_Update_Bean", 8);
                RxDownload.INSTANCE.create(mission, true).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<Status>() {
                            @Override
                            public void accept(Status status) throws Exception {
                                handleStatus(status, mission);
                            }
                        });
            }

        }
    }

    /**
     * Only Failed, Downloading and Succeed change the UI; Normal, Suspend and Deleted are only
     * logged.
     */
    private void handleStatus(Status status, Mission mission) {
        if (status instanceof Normal) {
            Log.e("gaga", "Normal Normal" + status.getTotalSize());


        } else if (status instanceof Suspend) {

            Log.e("gaga", "Suspend Suspend");

        } else if (status instanceof Failed) {
            Log.e("gaga", "Failed Failed");

            progressHandler.sendEmptyMessage(UPDATE_ERROR);

        } else if (status instanceof Downloading) {
            long downloadSize = status.getDownloadSize();
            long totalSize = status.getTotalSize();

            handleDownLoadProgress(downloadSize, totalSize);
        } else if (status instanceof Succeed) {
            Log.e("gaga", "Succeed Succeed" + status.getDownloadSize() + "--" + status.getTotalSize());

            // The finished mission is removed from RxDownload before UPDATE_COMPLETE is queued,
            // and that message installs the APK from the download folder path.
            RxDownload.INSTANCE.delete(mission, false).subscribe();

            progressHandler.sendEmptyMessage(UPDATE_COMPLETE);
        } else if (status instanceof Deleted) {

            Log.e("gaga", "Deleted Deleted");

        }
    }


    /**
     * Set by startDownLoadApp and read by the cancel button and the status callback.
     */
    private Mission mission;


    /**
     * Packs both sizes into a Bundle on a pooled Message so the handler can update the bar on its
     * own thread.
     */
    private void handleDownLoadProgress(long downloadSize, long totalSize) {
        Message message = Message.obtain();
        message.what = UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putLong(DOWNLOADSIZE, downloadSize);
        bundle.putLong(TOTALSIZE, totalSize);
        message.setData(bundle);
        progressHandler.sendMessage(message);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            // Consumes the back key so the download cannot be left running behind a closed dialog;
            // all other keys use the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

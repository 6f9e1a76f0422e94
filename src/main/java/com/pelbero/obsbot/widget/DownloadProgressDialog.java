/*
 * Downloads the update APK described by a stored AppVersionBean, shows its progress and then
 * installs it. show resets the display and calls checkAndDownloadApk, which either installs an APK
 * already on disk with the same version or starts an RxDownload mission. Mission statuses arrive
 * on the main thread in handleStatus, which posts code 30, 40 or 60 to the handler. The handler
 * updates the bar, installs the APK, or dismisses with a failure toast. The cancel button stops
 * any mission and dismisses.
 */
package com.pelbero.obsbot.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;

public class DownloadProgressDialog extends Dialog {

    private TextView titleView;
    private TextView progressTextView;
    private TextView hintView;
    private ProgressBar progressBar;
    private Mission mission;
    // 30: progress update, 40: download finished, 60: download failed
    private Handler handler = new Handler() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 30: {
                    Bundle data = msg.getData();
                    // The sizes are read into doubles so the ratio is not truncated to zero by
                    // integer division; 512 of 2048 gives 512 / 2048 * 100 = 25, shown as the
                    // formatted text plus "%".
                    double down = data.getLong("DownLoadSize");
                    double total = data.getLong("TotalSize");
                    // An update whose size equals the total is skipped; the finished state is
                    // handled by message 40 instead.
                    if (down != total) {
                        progressBar.setMax((int) total);
                        progressBar.setProgress((int) down);
                        int downs = (int) (down / total * 100);
                        String progressText =
                                String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.obsbot_update_down_format), downs) + "%";
                        progressTextView.setText(progressText);
                    }
                }
                break;
                case 40: {
                    DownloadProgressDialog.this.dismiss();
                    //安装应用的过程
                    SystemUtils.installNewApp(DirectoryPath.getDownLoadApp() + "/OBSBOT_Tail.apk", DownloadProgressDialog.this.getContext());
                }
                break;
                case 60: {
                    DownloadProgressDialog.this.dismiss();
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.obsbot_download_failed, Toast.LENGTH_SHORT);
                }
                break;
                default:
                    break;
            }
        }
    };

    public DownloadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Centers the window and sets its width to 81.38% of the screen width when not in landscape,
     * or of the screen height in landscape, with the height following the content. A 1080-pixel
     * dimension gives (int) 878.9 = 878 pixels.
     */
    private void applyWindowLayout() {
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;

            if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                params.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * 0.8138);
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8138);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
        }
    }

    /**
     * Failed posts 60, Downloading forwards its sizes as message 30, and Succeed removes the
     * mission from RxDownload before posting 40. Normal, Suspend and Deleted statuses change
     * nothing.
     */
    private void handleStatus(Status status, Mission mission) {
        if (status instanceof Normal || status instanceof Suspend) {
        } else if (status instanceof Failed) {
            handler.sendEmptyMessage(60);
        } else if (status instanceof Downloading) {
            sendProgressMessage(status.getDownloadSize(), status.getTotalSize());
        } else if (status instanceof Deleted) {
        } else if (status instanceof Succeed) {
            RxDownload.INSTANCE.delete(mission, false).subscribe();
            handler.sendEmptyMessage(40);
        }
    }

    /**
     * The sizes travel in a Bundle under the keys "DownLoadSize" and "TotalSize", which case 30
     * reads back.
     */
    private void sendProgressMessage(long down, long total) {
        Message message = Message.obtain();
        message.what = 30;
        Bundle bundle = new Bundle();
        bundle.putLong("DownLoadSize", down);
        bundle.putLong("TotalSize", total);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        progressTextView = findViewById(R.id.progress_text);
        hintView = findViewById(R.id.tv_dialog_ratio);
        progressBar = findViewById(R.id.update_progress);
        TextView cancel = findViewById(R.id.tv_cancel_update);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView, progressTextView);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), hintView);
        // Cancel stops a mission only if one exists. mission stays null when an existing APK was
        // installed directly or no version bean was stored, and then the click only dismisses.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mission)) {
                    RxDownload.INSTANCE.stop(mission).subscribe();
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Synchronized on the dialog, and since Java monitors are reentrant the recursive call does
     * not block. If the download directory is missing and mkdirs succeeds, the method calls itself
     * once and then takes the else branch. If mkdirs fails, nothing further happens. Without a
     * stored version bean the dialog dismisses itself.
     */
    public synchronized void checkAndDownloadApk() {
        String obsPath = DirectoryPath.getDownLoadApp();
        File versionPath = new File(obsPath);
        if (!versionPath.exists()) {
            if (versionPath.mkdirs()) {
                checkAndDownloadApk();
            }
        } else {
            AppVersionBean appVersionBean = SPStoreManager.getInstance().getObject("App_Version_Update_Bean", AppVersionBean.class);
            if (CheckNotNull.isNull(appVersionBean)) {
                dismiss();
                return;
            }
            String pathName = DirectoryPath.getDownLoadApp() + "/OBSBOT_Tail.apk";
            File file = new File(pathName);
            if (file.exists()) {
                String apkVersionName = SystemUtils.getVersionNameFromApk(EESmartAppContext.getContext(), pathName);
                // different version: delete the old apk and download again; same version: install it
                int comapareValue = SystemUtils.compareVersion(appVersionBean.getVersion(), apkVersionName);
                if (comapareValue != 0) {
                    FileTool.deleteFile(pathName);
                    // The mission writes OBSBOT_Tail.apk into the same download directory that the
                    // install in message 40 reads from.
                    mission = new Mission(appVersionBean.getDownloadUrl(), "OBSBOT_Tail.apk", DirectoryPath.getDownLoadApp(), "App_Version_Update_Bean", 8);
                    // The work runs on the io scheduler and statuses are observed on the main
                    // thread, so handleStatus runs there. The returned subscription is not stored.
                    RxDownload.INSTANCE.create(mission, true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new Consumer<Status>() {
                                @Override
                                public void accept(Status status) {
                                    handleStatus(status, mission);
                                }
                            });
                } else if (comapareValue == 0) {
                    dismiss();
                    SystemUtils.installNewApp(DirectoryPath.getDownLoadApp() + "/OBSBOT_Tail.apk", DownloadProgressDialog.this.getContext());
                }
            } else {
                // No APK is on disk yet, so the same mission as in the version-mismatch branch is
                // built and started.
                mission = new Mission(appVersionBean.getDownloadUrl(), "OBSBOT_Tail.apk", DirectoryPath.getDownLoadApp(), "App_Version_Update_Bean", 8);

                RxDownload.INSTANCE.create(mission, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new Consumer<Status>() {
                            @Override
                            public void accept(Status status) {
                                handleStatus(status, mission);
                            }
                        });
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the device has a navigation bar it is hidden at creation, and every system UI
        // visibility change hides it again.
        Window mWindow = getWindow();
        if (!CheckNotNull.isNull(mWindow)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(mWindow);
                }
            });
        }

        setContentView(R.layout.dialog_download_progress_layout);
        initViews();

        // Outside touches are ignored, so the dialog stays open until the download flow or the
        // cancel button dismisses it.
        setCanceledOnTouchOutside(false);
    }


    // The back key is swallowed while downloading.
    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which inflates the layout and sets
        // progressBar and progressTextView, so the lines below can use them.
        super.show();
        applyWindowLayout();
        progressBar.setProgress(0);
        String progressText =
                String.format(Locale.getDefault(), EESmartAppContext.getContext().getResources().getString(R.string.obsbot_update_down_format), 0) + "%";
        progressTextView.setText(progressText);
        // Every show resets the display to 0% and runs the check again, so reopening the dialog
        // starts a fresh check.
        checkAndDownloadApk();
    }
}

/*
 * Shows the firmware description and version read from shared preferences, downloads the firmware
 * file over an internet-capable network, and hands off to the upload step once the file's MD5
 * matches the stored one. The action button either jumps straight to upload, when the file is
 * already verified, or opens a network choice dialog. Both dialog paths reach
 * checkNetworkAndDownload, which requests a network, binds the process to it and starts the
 * RxDownload mission. Download status updates drive the progress views, while a speed timer
 * posting to speedHandler counts slow samples and can offer to close the screen. Hiding stops the
 * mission and timer; onDestroy releases the subscription, network callback and queued messages.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.AbMd5;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.FirmwareActivityCallback;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.NetSpeed;
import com.pelbero.obsbot.utils.NetSpeedTimer;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ConfirmDialog10;
import com.pelbero.obsbot.widget.ThreeButtonDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;

public class DownLoadFirmwareFragment extends AbstractFragment implements BaseMvpView {
    private ImageView backButton;
    private TextView titleView;
    private Button actionButton;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView descriptionView;
    private TextView versionView;
    private TextView footerView;
    /**
     * Counts speed samples under 150 kb/s. A fast sample does not reset it, so six slow samples in
     * any order trigger the dialog. It is zeroed wherever the timer is stopped or first created.
     */
    private volatile int slowSpeedCount;
    private NetSpeedTimer speedTimer;
    /**
     * Request code for the Wi-Fi settings screen. onActivityResult compares against this field,
     * not a literal, so changing it here is enough.
     */
    private int requestCode = 1000;
    /**
     * Created once in startDownload and reused afterwards, so later starts and the stop in
     * onHiddenChanged act on the same mission.
     */
    private Mission mission;
    private FirmwareActivityCallback callback;
    private ThreeButtonDialog2 networkDialog;
    private Disposable statusDisposable;
    /**
     * Kept together with networkManager because unregistering needs both the callback and the
     * manager it was registered with.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager networkManager;
    /**
     * Receives speed samples from NetSpeedTimer as text such as "120kb/s". That sample parses to
     * 120.0, below 150, so the counter goes up. The sixth such sample makes it 6, which exceeds 5,
     * so the timer stops and the slow-speed dialog opens. Text that is not a number followed by
     * "kb/s" makes parseDouble throw.
     */
    private Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NetSpeedTimer.NET_SPEED_TIMER_DEFAULT) {
                String speed = (String) msg.obj;
                Double speedKbps = Double.parseDouble(speed.replace("kb/s", ""));
                if (speedKbps < 150) {
                    slowSpeedCount = slowSpeedCount + 1;
                    if (slowSpeedCount > 5) {
                        if (!CheckNotNull.isNull(speedTimer)) {
                            speedTimer.stopSpeedTimer();
                            // The counter is only reset when a timer exists, but the dialog is
                            // shown either way.
                            slowSpeedCount = 0;
                        }
                        showSlowSpeedDialog();
                    }
                }
            }
        }
    };

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_download_firmware;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is chosen by the label currently shown: initData sets the install label
                // only when a local file passes the MD5 check, so the label doubles as the
                // "already downloaded" flag.
                if (getString(R.string.firmware_install_action).equals(actionButton.getText().toString())) {
                    if (!CheckNotNull.isNull(callback)) {
                        callback.showUploadFragment();
                    }
                    return;
                }
                showNetworkChoiceDialog();
            }
        });
    }

    @Override
    public void initData() {
        // The bean is stored under the key "Firmware_Bean". When it is absent, the texts keep
        // their layout defaults.
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                descriptionView.setText(firmwareBean.getDescribe());
            } else {
                descriptionView.setText(firmwareBean.getEnglishDescribe());
            }
            versionView.setText(String.format(getString(R.string.firmware_version_format), firmwareBean.getVersion()));
        }

        if (!CheckNotNull.isNull(firmwareBean)) {
            // If the file is missing, or reading it throws IOException, the button keeps whatever
            // label it already has. Only an existing file with a mismatched MD5 gets the download
            // label.
            String firmwarePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firmwareBean.getFirmeareName();
            File file = new File(firmwarePath);
            if (file.exists()) {
                try {
                    String fileMD5String = AbMd5.getFileMD5String(file);
                    if (!firmwareBean.getMd5().equals(fileMD5String)) {
                        actionButton.setText(R.string.firmware_download_action);
                    } else {
                        actionButton.setText(R.string.firmware_install_action);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initView(View rootView) {
        backButton = rootView.findViewById(R.id.mImageButton);
        titleView = rootView.findViewById(R.id.mTextView_title);
        actionButton = rootView.findViewById(R.id.mButton);
        progressBar = rootView.findViewById(R.id.download_progress);
        progressText = rootView.findViewById(R.id.download_text);
        descriptionView = rootView.findViewById(R.id.description_text);
        versionView = rootView.findViewById(R.id.firmware_version);
        footerView = rootView.findViewById(R.id.footer_text);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), progressText, descriptionView, descriptionView, footerView, versionView);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleView, actionButton);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from Wi-Fi settings, the check runs after a 500 ms delay on the shared handler
        // instead of immediately.
        if (requestCode == this.requestCode) {
            HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkNetworkAndDownload();
                }
            }, 500);
        }
    }

    /**
     * Starts the speed monitor first, even when no bean is stored. With a bean, the previous
     * status subscription is disposed so only one observer updates the views. create subscribes to
     * status updates and start then begins the transfer.
     */
    private void startDownload() {
        startSpeedMonitor();
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            if (CheckNotNull.isNull(mission)) {
                // Arguments are the URL, file name, target directory, the tag "Firmware_Bean" and
                // 5. The file lands at the same path that initData and isDownloadedFirmwareValid
                // check.
                mission = new Mission(firmwareBean.getUrl(), firmwareBean.getFirmeareName(), DirectoryPath.getDefaultFirmwarePath(), "Firmware_Bean", 5);
            }
            if (!CheckNotNull.isNull(statusDisposable)) {
                statusDisposable.dispose();
            }
            // Status is delivered on the main thread so handleDownloadStatus can touch views
            // directly.
            statusDisposable = RxDownload.INSTANCE.create(mission, false)
                    .observeOn(AndroidSchedulers.mainThread())//等待者线程,接收结果的线程
                    .subscribeOn(Schedulers.io())//事件的线程
                    .subscribe(new Consumer<Status>() {
                        @Override
                        public void accept(Status status) {
                            handleDownloadStatus(status, mission);
                        }
                    });
            RxDownload.INSTANCE.start(mission).subscribe();
            // The button stays hidden while downloading. Only Succeed, Failed or re-showing the
            // fragment makes it visible again.
            actionButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FirmwareActivityCallback; otherwise this cast throws
        // ClassCastException.
        callback = (FirmwareActivityCallback) context;
    }

    /**
     * The request names both the Wi-Fi and cellular transports plus the internet capability, so a
     * network of either transport that offers internet can satisfy it.
     */
    private void requestWifiNetwork(final ConnectivityManager connectivityManager) {
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI) //表示此网络应使用 Wi-Fi
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)//表示此网络应使用 蜂窝状态
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);//表示此网络应具有访问互联网的能力
        // Any earlier callback is unregistered before a new one is stored, so repeated attempts
        // keep at most one registration alive.
        if (!CheckNotNull.isNull(networkCallback) && !CheckNotNull.isNull(networkManager)) {
            networkManager.unregisterNetworkCallback(networkCallback);
        }
        networkManager = connectivityManager;
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Binding the process makes this process's sockets, the download included, use the
                // granted network rather than the system default. Android M and later use
                // bindProcessToNetwork; older versions use the static setProcessDefaultNetwork.
                if (!CheckNotNull.isNull(network)) {
                    if (!CheckNotNull.isNull(connectivityManager.getNetworkInfo(network))) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!network.equals(connectivityManager.getBoundNetworkForProcess())) {
                                connectivityManager.bindProcessToNetwork(network);
                            }
                        } else {
                            if (!network.equals(ConnectivityManager.getProcessDefaultNetwork())) {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                        }
                    }
                    // onAvailable runs on a ConnectivityManager thread. The download is started
                    // through the shared handler instead. onAvailable may fire more than once, and
                    // each time startDownload replaces the status subscription and reuses the same
                    // mission.
                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onNetworkConnected();
                        }
                    });
                }
            }
        };
        connectivityManager.requestNetwork(networkRequestBuilder.build(), networkCallback);
    }

    /**
     * Starts the download only when the active network reports CONNECTED. Mobile or not, both
     * branches make the same call, so the network type does not change the outcome.
     */
    private void onNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!CheckNotNull.isNull(cm)) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (!CheckNotNull.isNull(info)) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE && !CheckNotNull.isNull(getActivity())) {
                        startDownload();
                    } else {
                        startDownload();
                    }
                }
            }
        }
    }

    private void checkNetworkAndDownload() {
        // Refuses while ConnectManager reports a connection or the current Wi-Fi SSID contains the
        // fixed marker string. The user is told internet is needed and no network is requested.
        if (ConnectManager.getInstance().isConnected() || SystemUtils.getWIFISSID(EESmartAppContext.getContext()).contains("OBSBOT_Tail")) {
            if (!CheckNotNull.isNull(getActivity())) {
                ToastUtil.showToast(getActivity(), R.string.firmware_download_needs_internet, Toast.LENGTH_SHORT);
            }
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!CheckNotNull.isNull(cm)) {
            // requestNetwork needs Lollipop. On older versions this method does nothing, and no
            // download starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requestWifiNetwork(cm);
            }
        }
    }

    /**
     * Normal, Suspend and Deleted are deliberately ignored. Only progress, success and failure
     * change the screen.
     */
    private void handleDownloadStatus(Status status, Mission mission) {
        if (status instanceof Normal || status instanceof Suspend) {
        } else if (status instanceof Downloading) {
            updateProgress(status.getDownloadSize(), status.getTotalSize());
        } else if (status instanceof Succeed) {
            actionButton.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
            // The mission record is removed with false for the file flag, so the downloaded file
            // stays on disk for the MD5 check that follows.
            RxDownload.INSTANCE.delete(mission, false).subscribe();
            // A file that fails verification has already been deleted by
            // isDownloadedFirmwareValid. The label returns to download so the next click fetches
            // it again.
            if (!isDownloadedFirmwareValid()) {
                actionButton.setText(R.string.firmware_download_action);
                FragmentActivity activity = getActivity();
                if (!CheckNotNull.isNull(activity)) {
                    ToastUtil.showToast(activity, R.string.firmware_download_failed, Toast.LENGTH_SHORT);
                }
                if (!CheckNotNull.isNull(speedTimer)) {
                    speedTimer.stopSpeedTimer();
                    slowSpeedCount = 0;
                }
                return;
            }
            if (!CheckNotNull.isNull(callback)) {
                callback.showUploadFragment();
            }
        } else if (status instanceof Failed) {
            // On failure, clear resets the mission state. The button is shown again so the user
            // can retry through the network dialog.
            RxDownload.INSTANCE.clear(mission).subscribe();
            FragmentActivity activity = getActivity();
            if (!CheckNotNull.isNull(activity)) {
                ToastUtil.showToast(activity, R.string.firmware_download_failed, Toast.LENGTH_SHORT);
            }
            actionButton.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }
            if (!CheckNotNull.isNull(speedTimer)) {
                speedTimer.stopSpeedTimer();
                slowSpeedCount = 0;
            }
        } else if (status instanceof Deleted) {
        }
    }

    /**
     * Returns false when no bean or MD5 is stored, or the file is missing. A file that exists but
     * mismatches or cannot be read is deleted before returning false, so the next attempt starts
     * from nothing.
     */
    private boolean isDownloadedFirmwareValid() {
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (CheckNotNull.isNull(firmwareBean) || CheckNotNull.isNull(firmwareBean.getMd5())) {
            return false;
        }
        File file = new File(DirectoryPath.getDefaultFirmwarePath() + File.separator + firmwareBean.getFirmeareName());
        if (!file.exists()) {
            return false;
        }
        try {
            if (firmwareBean.getMd5().equals(AbMd5.getFileMD5String(file))) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        file.delete();
        return false;
    }

    /**
     * Sizes are divided by 1000 before going to the progress bar so they fit its int range. For
     * example, 50,000,000 of 200,000,000 bytes gives max 200000 and progress 50000. The text uses
     * the unscaled double ratio, truncated to 25, and appends "%".
     */
    private void updateProgress(long downloadSize, long totalSize) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
        }
        // Hidden again on each update in case a re-show made it visible while the mission was
        // still reporting.
        actionButton.setVisibility(View.INVISIBLE);
        progressBar.setMax((int) (totalSize / 1000));
        progressBar.setProgress((int) downloadSize / 1000);
        String progressTips = String.format(EESmartAppContext.getContext().getString(R.string.firmware_download_progress_format), (int) (((double) downloadSize / totalSize) * 100)) + "%";
        progressText.setText(progressTips);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the callback stops any late status update from navigating after destruction.
        if (!CheckNotNull.isNull(callback)) {
            callback = null;
        }
        if (!CheckNotNull.isNull(statusDisposable)) {
            statusDisposable.dispose();
        }
        if (!CheckNotNull.isNull(networkCallback) && !CheckNotNull.isNull(networkManager)) {
            networkManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (!CheckNotNull.isNull(speedTimer)) {
            speedTimer.stopSpeedTimer();
        }
        // Clears queued speed samples so the slow-speed dialog cannot open after the fragment is
        // gone.
        speedHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the mission is stopped rather than deleted, so a later startDownload reuses
        // it. The speed timer stops too.
        if (hidden) {
            if (!CheckNotNull.isNull(mission)) {
                RxDownload.INSTANCE.stop(mission).subscribe();
            }
            if (!CheckNotNull.isNull(speedTimer)) {
                speedTimer.stopSpeedTimer();
                slowSpeedCount = 0;
            }
        } else {
            // When shown again, the progress views are reset and the texts reloaded from the
            // stored bean, but the button label is not recomputed. That happens only in initData
            // and after a download.
            if (!CheckNotNull.isNull(actionButton)) {
                actionButton.setVisibility(View.VISIBLE);
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                }
                FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
                if (!CheckNotNull.isNull(firmwareBean)) {
                    if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                        descriptionView.setText(firmwareBean.getDescribe());
                    } else {
                        descriptionView.setText(firmwareBean.getEnglishDescribe());
                    }
                    versionView.setText(String.format(getString(R.string.firmware_version_format), firmwareBean.getVersion()));
                }
            }
        }
    }

    private void onBackClick() {
        if (!CheckNotNull.isNull(getActivity())) {
            if (!CheckNotNull.isNull(callback)) {
                callback.hideDownloadFragment();
            }
        }
    }

    private void startSpeedMonitor() {
        if (CheckNotNull.isNull(speedTimer)) {
            // The first call creates the timer with a 1000 ms start delay and a 2000 ms sampling
            // period, and zeroes the counter. Later calls only restart a stopped timer.
            speedTimer = (new NetSpeedTimer(EESmartAppContext.getContext(), new NetSpeed(), speedHandler))
                    .setDelayTime(1000)
                    .setPeriodTime(2000);
            speedTimer.startSpeedTimer();
            slowSpeedCount = 0;
        } else {
            if (speedTimer.isStopCheckNetWorkSpeek()) {
                speedTimer.startSpeedTimer();
            }
        }
    }

    private void showSlowSpeedDialog() {
        FragmentActivity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            // Its single confirm button closes the download screen through the callback, which
            // ends the wait for a slow download.
            DialogManager.showDefaultIosSingleWidthSubContentDialog(activity, R.style.IosChoiceDialog, R.string.firmware_download_slow,
                    null, R.string.dialog_ok, 0, null, new ConfirmDialog10.OnConfirmListener() {
                        @Override
                        public void confirm() {
                            if (!CheckNotNull.isNull(callback)) {
                                callback.hideDownloadFragment();
                            }
                        }
                    }).show();
        }
    }

    private void showNetworkChoiceDialog() {
        FragmentActivity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            // The dialog is built once and kept. Later clicks re-show the same instance, so its
            // listeners always refer to this fragment.
            if (CheckNotNull.isNull(networkDialog)) {
                networkDialog = DialogManager.showChoiceNetWorkDialog(activity, R.style.NetworkChoiceDialog, new ThreeButtonDialog2.OnButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Opens the system Wi-Fi settings. Returning triggers onActivityResult,
                        // which retries after the delay.
                        Intent goConnect = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivityForResult(goConnect, requestCode);
                    }

                    @Override
                    public void onSave() {
                        // Downloads over the current network without visiting settings.
                        checkNetworkAndDownload();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                networkDialog.show();
            }
        }
    }

}

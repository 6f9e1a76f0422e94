/*
 * Runs the phone side of a camera firmware install. It sends the user to Wi-Fi settings and binds
 * the process to Wi-Fi, checks for a TF card and for the stored firmware file on the camera, asks
 * the user to confirm, sends the file name and then reacts to the camera's install result. The
 * text on upgradeButton doubles as the screen's state and is read by its click handler, while
 * upgradeState decides which incoming packets are handled. FirmwareCheckTask does the FTP check on
 * a worker thread, and ShowUpgradeConfirmEvent brings the flow back to the main thread. Packets
 * and events reach the EventBus subscribers only between onStart and onStop.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.FirmwareActivityCallback;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.ShowUpgradeConfirmEvent;
import com.pelbero.obsbot.events.UpdateloadFirmwareFailedEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FtpUtil;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.widget.ConfirmDialog8;
import com.pelbero.obsbot.widget.FirmwareUpgradeDialog;
import com.pelbero.obsbot.widget.HintDialog;
import com.pelbero.obsbot.widget.UpgradeConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpLoadFirmwareFragment extends AbstractFragment implements BaseMvpView {

    private TextView versionText;
    private TextView statusText;
    private Button upgradeButton;
    private ImageView backButton;
    /**
     * Third long of a successful status reply from queryUpgradeStatus. A failed reply leaves the
     * old value in place.
     */
    private long deviceFirmwareSize;
    /**
     * Set to 1 on opening Wi-Fi settings, 2 on socket connect, 4 once the camera accepts the file
     * name and 6 after a successful install. Only the value 4 lets syncReceivePacket handle an
     * install result.
     */
    private int upgradeState;
    /**
     * The host activity, cast in onAttach and dropped in onDestroy. The back button and retry both
     * call its pauseUpload.
     */
    private FirmwareActivityCallback upgradeListener;
    /**
     * Package-private because ShowUploadProgressTask creates this dialog and stores it here.
     */
    FirmwareUpgradeDialog progressDialog;
    HintDialog hintDialog;
    /**
     * String resource of the hint shown last. showHintDialog skips a hint with the same resource.
     * The value is reset to 0 before each upload and whenever the fragment is shown again.
     */
    private int lastHintResId;
    /**
     * The one pending Wi-Fi request. bindWifiNetwork replaces it, and it is cleared after its
     * first onAvailable or in onDestroy.
     */
    private ConnectivityManager.NetworkCallback wifiNetworkCallback;

    @Override
    public int contentLayoutId() {
        return R.layout.layout_firmware_upload;
    }

    /**
     * Without a socket connection the button offers Wi-Fi setup. With one, the version and status
     * queries go out and the upgrade is offered right away.
     */
    @Override
    public void initData() {
        if (!ConnectManager.getInstance().isConnected()) {
            upgradeButton.setText(R.string.t_connect_wifi);
        } else {
            CameraCommandListeners.queryBigVersion();
            upgradeButton.setText(R.string.t_upgrade);
            statusText.setText(R.string.t_ready_to_upgrade);
            queryUpgradeStatus();
        }
    }

    @Override
    public void initView(View view) {
        backButton = view.findViewById(R.id.back);
        TextView titleText = view.findViewById(R.id.tv_titles);
        upgradeButton = view.findViewById(R.id.tv_update_now_btn);
        ProgressBar progressBar = view.findViewById(R.id.firmware_pickup_progress);
        versionText = view.findViewById(R.id.tv_update_version);
        statusText = view.findViewById(R.id.tv_updateState);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), versionText, statusText);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), titleText, upgradeButton);
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(v -> {
            if (!CheckNotNull.isNull(upgradeListener)) {
                upgradeListener.pauseUpload();
            }
        });
        // What a click does depends on the button's current text. While the text reads t_upgrading
        // none of the three branches matches, so taps during a check or an install do nothing.
        upgradeButton.setOnClickListener(v -> {
            if (getString(R.string.t_connect_wifi).equals(upgradeButton.getText().toString())) {
                // Request code 20 is the one onActivityResult checks, so returning from settings
                // starts the Wi-Fi binding.
                upgradeState = 1;
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 20);
            } else if (getString(R.string.t_upgrade).equals(upgradeButton.getText().toString())) {
                if (ConnectManager.getInstance().isConnected()) {
                    // startUpload runs only when JudgeDaoubleUtils.splitDirectionTime() returns
                    // false. Clearing lastHintResId first lets a hint from the previous attempt
                    // appear again.
                    if (!JudgeDaoubleUtils.splitDirectionTime()) {
                        lastHintResId = 0;
                        startUpload();
                    }
                } else {
                    // The connection was lost since the text was set, so the button switches to
                    // Wi-Fi setup instead of uploading.
                    upgradeButton.setText(R.string.t_connect_wifi);
                }
            } else if (getString(R.string.t_retry).equals(upgradeButton.getText().toString())) {
                //重试
                if (!CheckNotNull.isNull(upgradeListener)) {
                    // Retry goes to the host through the same pauseUpload call as the back button.
                    upgradeListener.pauseUpload();
                }
            }
        });
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky ConnectSocketEvent is delivered again on each registration, so coming back to
        // the screen after connecting refreshes it.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Packets and events that arrive while the fragment is stopped are not handled here.
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FirmwareActivityCallback, or this cast throws
        // ClassCastException.
        this.upgradeListener = (FirmwareActivityCallback) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(upgradeListener)) {
            upgradeListener = null;
        }
        // A request still waiting for Wi-Fi is withdrawn so its onAvailable cannot run into a
        // destroyed fragment. Unregistering a callback that is no longer registered throws, hence
        // the catch.
        if (wifiNetworkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) EESmartAppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(wifiNetworkCallback);
                }
            } catch (Exception e) {
                LogUtils.logError("unregister wifi callback error " + e.toString());
            }
            wifiNetworkCallback = null;
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Synchronized on the fragment, and a null activity does nothing. Without a TF card the hint
     * shows with code 1000 and the button returns to t_upgrade. Otherwise the button shows
     * t_upgrading, which blocks further taps, and FirmwareCheckTask runs the FTP check off the
     * main thread.
     */
    private synchronized void startUpload() {
        FragmentActivity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            if (!CameraStatusManager.getInstance().isTFCardInsert()) {
                showHintDialog(R.string.t_card_not_valid, 1000);
                return;
            }
            upgradeButton.setText(R.string.t_upgrading);
            ThreadUtils.execute(new FirmwareCheckTask(this, activity));
        }
    }

    /**
     * Answers an install result with command 1 of upgradeCommand, carrying the single byte 0. Its
     * reply and timeout are ignored.
     */
    private void sendUpgradeAck() {
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.upgradeCommand, 0, 1, 8, (byte) 0);

    }

    /**
     * Returns true only when all of these hold: a FirmwareBean is stored under Firmware_Bean, the
     * file exists in the local firmware folder, and FtpUtil.isExistsFile, given the local size,
     * reports a file of that name in /app/sd/ on the camera. The call does blocking network I/O,
     * so it is run off the main thread, as FirmwareCheckTask does.
     */
    public boolean isFirmwareOnDevice() {
        final boolean[] fileExist = {false};
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);

        // With no bean the latch starts at 0 and await returns at once. With a bean the latch is
        // counted down in the finally block before await, so await does not wait.
        CountDownLatch countDownLatch = new CountDownLatch(CheckNotNull.isNull(firmwareBean) ? 0 : 1);
        if (!CheckNotNull.isNull(firmwareBean)) {
            try {
                String firmeareName = firmwareBean.getFirmeareName();
                String defaultFirmwarePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firmeareName;
                final String ip = Constants.host;

                int FTP_PORT = 21;
                String userName = "root";
                String passWord = "";
                String ftpPath = "/app/sd/";
                File target = new File(defaultFirmwarePath);
                // Without a local copy there is no size to compare, so the result stays false and
                // no FTP call is made.
                if (target.exists()) {
                    long fileSize = target.length();
                    fileExist[0] = FtpUtil.isExistsFile(ip, userName, passWord, FTP_PORT, ftpPath, firmeareName, fileSize);
                }
            } catch (Exception e) {
                // Any failure, including an FTP error, counts as the file being absent, which
                // leads to the upload progress dialog.
                fileExist[0] = false;
            } finally {
                countDownLatch.countDown();
            }
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return fileExist[0];
    }

    /**
     * Asks the device to install the named file; the name is encoded with the platform default
     * charset. Only a reply with result code 0 moves upgradeState to 4, the one state in which
     * syncReceivePacket handles the install result. Any other reply shows code 27 and restores
     * t_upgrade.
     */
    private void sendFirmwareName() {
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            byte[] bytes = firmwareBean.getFirmeareName().getBytes();

            PacketSender.sendCommand(new PacketCallback() {
                @Override
                public void callBackPacket(AbstractPacket packet) {
                    if (packet.getResultCode() == 0) {
                        upgradeState = 4;
                    } else {
                        showHintDialog(R.string.t_unknown_error, 27);
                        upgradeButton.setText(R.string.t_upgrade);
                    }
                }

                @Override
                public void sendOutTime() {
                    // A timeout only restores the button. No hint is shown and upgradeState is
                    // unchanged.
                    upgradeButton.setText(R.string.t_upgrade);
                }
            }, ModeConstants.upgradeCommand, 0, 0, 8, bytes);
        }
    }

    /**
     * Reached through ShowUpgradeConfirmEvent once the file is known to be on the camera.
     * Confirming sends the file name, and declining only resets the button.
     */
    private void showUpgradeConfirm() {
        FragmentActivity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            DialogManager.showUpgradeConfirmDialog(activity, R.style.Loading_Dialog, new UpgradeConfirmDialog.ConfirmListener() {
                @Override
                public void positiveClick() {
                    sendFirmwareName();
                }

                @Override
                public void negativeClick() {
                    upgradeButton.setText(R.string.t_upgrade);
                }
            });
        }
    }

    /**
     * Always resets the button to t_upgrade first, even when no dialog follows. The message is the
     * resource text formatted with the code, so t_unknown_error with 27 shows 27 in it. A hint
     * with the same resource as the last one is skipped, so two replies with code 16 in a row show
     * one dialog. Any exception here is dropped after the button reset.
     */
    private void showHintDialog(@StringRes int resID, int errorCode) {
        upgradeButton.setText(R.string.t_upgrade);
        try {
            FragmentActivity activity = getActivity();
            if (!CheckNotNull.isNull(activity)) {
                if (CheckNotNull.isNull(hintDialog)) {
                    hintDialog = new HintDialog(context, R.style.style_7f120001);
                }
                if (lastHintResId != resID) {
                    hintDialog.setTitleRes(resID);
                    String format = String.format(Locale.getDefault(), getString(resID), errorCode);
                    hintDialog.setContentText(format);
                    hintDialog.show();
                    lastHintResId = resID;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shown after a successful install result. Its confirm asks the host to cancelUpload.
     */
    private void showUpgradeStatusHint() {
        FragmentActivity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            DialogManager.showUpgradeStatusHintDialog(activity, R.style.Loading_Dialog, new ConfirmDialog8.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (!CheckNotNull.isNull(upgradeListener)) {
                        upgradeListener.cancelUpload();
                    }
                }
            });
        }

    }

    /**
     * Sends command 240 of cameraCommand. On result 0 the handler moves to offset 13 of the reply
     * and reads four longs in a row, keeping only the third, in deviceFirmwareSize. Other results
     * and timeouts change nothing.
     */
    public void queryUpgradeStatus() {
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    PacketBuffer packetBuffer = packet.getBuffer();
                    packetBuffer.seekTo(13);
                    long currentVersion = packetBuffer.readLong();
                    long phaseOFF = packetBuffer.readLong();
                    deviceFirmwareSize = packetBuffer.readLong();
                    long phaseOFF1 = packetBuffer.readLong();

                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.cameraCommand, 0, 240, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so coming back from the Wi-Fi settings screen by any
        // route starts the binding.
        if (requestCode == 20) {
            bindWifiNetwork();
        }
    }

    /**
     * Asks for a Wi-Fi network and, once one is available, binds the whole process to it, so the
     * MAC query to Constants.host and the socket connect that follow go over Wi-Fi. Below Lollipop
     * nothing happens. An earlier pending request is withdrawn first, so only one callback is
     * registered at a time.
     */
    private void bindWifiNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) EESmartAppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (CheckNotNull.isNull(connectivityManager)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                if (wifiNetworkCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                    } catch (Exception e) {
                        LogUtils.logError("unregister wifi callback error " + e.toString());
                    }
                    wifiNetworkCallback = null;
                }
                wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // bindProcessToNetwork exists from Android 6.0 on, and older versions use
                        // the process-default call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                        Api.queryMacAddress("http://" + Constants.host, new SimpleCallback<ResponseBody>(null) {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    String jsonString = responseBody.string();
                                    if (!TextUtils.isEmpty(jsonString)) {
                                        // A reply whose JSON has a mac key starts
                                        // ConnectManager.connect with 9999 and
                                        // Constants.UDPADDRESS, unless a connection is already up.
                                        if (JSON.parseObject(jsonString).containsKey("mac")) {
                                            if (!ConnectManager.getInstance().isConnected()) {
                                                ConnectManager.getInstance().connect(9999, Constants.UDPADDRESS);
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The request fires once. It unregisters after the first available network
                        // and clears the field only if no newer request has replaced it.
                        connectivityManager.unregisterNetworkCallback(this);
                        if (wifiNetworkCallback == this) {
                            wifiNetworkCallback = null;
                        }
                    }
                };
                connectivityManager.requestNetwork(builder.build(), wifiNetworkCallback);
            } catch (Exception e) {
                LogUtils.logError("band wifi progress default error " + e.toString());
            }
        }
    }

    /**
     * Deletes the local copy at the same path isFirmwareOnDevice checks, so the next check returns
     * false without an FTP call. The delete result is ignored.
     */
    private void deleteFirmwareFile() {
        FirmwareBean firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
        if (!CheckNotNull.isNull(firmwareBean)) {
            String path = DirectoryPath.getDefaultFirmwarePath() + File.separator + firmwareBean.getFirmeareName();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Resetting on show lets a hint with the same resource as before appear again.
        if (!hidden) {
            lastHintResId = 0;
        }
    }

    /**
     * Because the event is sticky, the last posted ConnectSocketEvent arrives on each
     * registration. The live isConnected check keeps a stale event from resetting the screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveConnectSocketEvent(ConnectSocketEvent connectSocketEvent) {
        if (connectSocketEvent.isConenct()) {
            if (ConnectManager.getInstance().isConnected()) {
                queryUpgradeStatus();
                CameraCommandListeners.queryBigVersion();
                upgradeState = 2;
                statusText.setText(R.string.t_ready_to_upgrade);
                upgradeButton.setText(R.string.t_upgrade);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowUpgradeConfirmEvent(ShowUpgradeConfirmEvent event) {
        showUpgradeConfirm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateloadFirmwareFailedEvent(UpdateloadFirmwareFailedEvent event) {
        // Only restores the button text, so a new upload can be started.
        upgradeButton.setText(R.string.t_upgrade);
    }

    /**
     * Handles only command 1 of upgradeCommand, and only while upgradeState is 4 and the fragment
     * is visible. Any other packet is passed over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncReceivePacket(AbstractPacket packet) {
        short cmdId = packet.getHead().getCommandDescribe();
        short mode = packet.getHead().getCommandSet();
        if (mode == ModeConstants.upgradeCommand) {
            if (cmdId == 1 && upgradeState == 4 && isVisible()) {
                byte errorCode = packet.getResultCode();
                if (errorCode == 0) {
                    // Moving to 6 makes later command 1 packets ignored. Error codes leave the
                    // state at 4, so a further result is still handled.
                    upgradeState = 6;
                    if (!CheckNotNull.isNull(upgradeButton)) {
                        upgradeButton.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.t_action_device_upgrading);
                    }
                    SPStoreManager.getInstance().removeKey("Update_Result_Show_Page_Tag");
                    deleteFirmwareFile();
                    CameraCommandListeners.queryUpgradeState();
                    showUpgradeStatusHint();
                } else if (errorCode == 1) {
                    // Codes 1 and 16 to 19 keep the local file. Codes 2 to 7 delete it first, so
                    // the next attempt starts without a local copy.
                    showHintDialog(R.string.t_file_size_error, errorCode);
                } else if (errorCode == 2) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_upgrade_failed, errorCode);
                } else if (errorCode == 3) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_device_not_valid, errorCode);
                } else if (errorCode == 4) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_file_retry_error, errorCode);
                } else if (errorCode == 5) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_file_size_not_valid, errorCode);
                } else if (errorCode == 6) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_power_not_enough, errorCode);
                } else if (errorCode == 7) {
                    deleteFirmwareFile();
                    showHintDialog(R.string.t_check_file_error, errorCode);
                } else if (errorCode == 16) {
                    showHintDialog(R.string.t_file_error, errorCode);
                } else if (errorCode == 17) {
                    showHintDialog(R.string.t_flash_device_error, errorCode);
                } else if (errorCode == 18) {
                    showHintDialog(R.string.t_file_state_error, errorCode);
                } else if (errorCode == 19) {
                    showHintDialog(R.string.t_file_update_error, errorCode);
                } else {
                    // Any other code, for example 9, shows t_unknown_error with that code in the
                    // text.
                    showHintDialog(R.string.t_unknown_error, errorCode);
                }
                // Every handled result, success or error, is acknowledged before returning.
                sendUpgradeAck();
            }
        }
    }
}

/*
 * Drives the firmware-upgrade screen. It checks that the network is reachable before querying a
 * release server, switches the camera's FTP service on or off with one camera command, and uploads
 * a firmware file from local storage over FTP. Results go back to the attached UpgradeView through
 * onOpenFtpService, onCloseFtpService and onUploadFirmware. The class keeps no fields, so nothing
 * ties these calls together, and the view decides their order.
 */
package com.pelbero.obsbot.presenter.upgrade;

import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.contract.UpgradeView;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.FtpUtil;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 固件升级Presenter
 */
public class UpgradePresenter extends BaseMvpPresenter<UpgradeView> {

    private void queryLasterVersion() {
        // The base address comes from the system property release.server and falls back to the
        // built-in address; the fixed query string is appended straight onto it.
        String queryPath = System.getProperty("release.server", "http://service.example:8000");
        String queryParams = "?dev_type=Obsbot&action=get_latest_release";
        String upgradeUrl = queryPath + queryParams;
        // SimpleCallback is built with null, and only onNext is overridden, so errors go to
        // SimpleCallback's own handling.
        Api.queryFirmwareLastestVersion(upgradeUrl, new SimpleCallback<ResponseBody>(null) {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // ResponseBody.string() reads the whole body at once and can throw
                    // IOException, which is only printed here.
                    String response = responseBody.string();
                    String ss = "response =" + response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pings a host and, only if it answers, queries the release server; otherwise it shows the
     * no-network toast.
     */
    public void checkLastestFirmWareVersion() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // The host comes from release.ping.host. This runs inside subscribe, which
                // subscribeOn(Schedulers.io()) moves off the main thread, so a slow ping does not
                // block the UI.
                e.onNext(SystemUtils.pingWiFiIp(System.getProperty("release.ping.host", "www.baidu.com")));
                e.onComplete();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean reachable) {
                        if (reachable) {
                            queryLasterVersion();
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.user_dis_network, Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends camera command 1, 196, 1 with a last byte of 0. openFtpService sends the same command
     * with 1, so that byte alone selects off versus on.
     */
    public void closeFtpService() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                // Result code 0 counts as success. Any other code, or a timeout reported through
                // sendOutTime, sends false to the view.
                if (packet.getResultCode() == 0) {
                    getMvpView().onCloseFtpService(true);
                } else {
                    getMvpView().onCloseFtpService(false);
                }
            }

            @Override
            public void sendOutTime() {
                getMvpView().onCloseFtpService(false);
            }
        }, ModeConstants.cameraCommand, 1, 196, 1, (byte) 0);
    }

    /**
     * Mirror of closeFtpService, with the last byte set to 1 and the result reported through
     * onOpenFtpService.
     */
    public void openFtpService() {
        PacketSender.sendPacket(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    getMvpView().onOpenFtpService(true);
                } else {
                    getMvpView().onOpenFtpService(false);
                }
            }

            @Override
            public void sendOutTime() {
                getMvpView().onOpenFtpService(false);
            }
        }, ModeConstants.cameraCommand, 1, 196, 1, (byte) 1);
    }

    public void sendStartQueryUpgradeStatus() {

    }

    /**
     * The upload runs inside the runnable handed to ThreadUtils.execute, and the result arrives
     * later through onUploadFirmware.
     */
    public void sendStartUpgrad() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                try {
                    String defaultFirmwarePath = DirectoryPath.getDefaultFirmwarePath();
                    // The one fixed name is used both for the local file under the default
                    // firmware directory and for the remote file in /app/sd/.
                    String fileName = "NEW_Remo_Obsbot_UGP_V7.0.1.15.bin";
                    String filePath = defaultFirmwarePath + "/" + fileName;
                    // Opening throws FileNotFoundException when the file is missing; the catch
                    // below then reports false to the view.
                    fileInputStream = new FileInputStream(filePath);
                    String passWord = "";

                    String host = Constants.host;
                    File file = new File(filePath);
                    long fileLength = file.length();
                    // Logs in as root on port 21 of Constants.host and passes the stream together
                    // with its total length from File.length(). The boolean result goes to the
                    // view unchanged.
                    boolean upLoadResult = FtpUtil.uploadFile(host, "root", passWord, 21, "/app/sd/", fileName, fileInputStream, fileLength, new FtpUtil.FTPProgress() {
                        @Override
                        public void updateProgreass(long downSize, long totalSize) {
                            String msg = "downSize =" + downSize + "--totalSize =" + totalSize;

                        }
                    });
                    // The view is looked up again after the upload and skipped when absent.
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().onUploadFirmware(upLoadResult);
                    }
                } catch (Exception ex) {

                    String ex_msg = ex.toString();
                    // Any exception from locating, opening or uploading the file ends here and
                    // reports false.
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().onUploadFirmware(false);
                    }

                } finally {
                    // The stream stays null when opening failed, so close runs only on an opened
                    // stream, whether the upload returned or threw.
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
}

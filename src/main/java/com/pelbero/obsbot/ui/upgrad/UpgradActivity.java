/*
 * Each button maps to one step. Version check, FTP open, FTP close and start upgrade go to the
 * presenter named in @CreatePresenter through getMvpPresenter. Outcomes come back through the
 * UpgradeView methods: FTP results become short toasts, and an upload result shows or hides the
 * test button. Loading, connection and saved-state calls leave the screen as it is.
 */
package com.pelbero.obsbot.ui.upgrad;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.UpgradeView;
import com.pelbero.obsbot.presenter.upgrade.UpgradePresenter;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.ToastUtil;

/**
 * Manual test screen for the upgrade steps. Buttons call presenter actions or send raw commands of
 * the upgradeCommand set, whose replies and timeouts are ignored.
 */
@CreatePresenter(UpgradePresenter.class)
public class UpgradActivity extends BaseAbstractMvpActivity<UpgradeView, UpgradePresenter> implements UpgradeView {

    private Button checkVersionButton;
    private Button openFtpButton;
    private Button closeFtpButton;
    private Button startUpgradeButton;
    /**
     * Its visibility follows showUploadTestButton, and a failed upload hides it.
     */
    private Button uploadTestFileButton;
    private Button resetButton;
    private Button clearButton;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_upgrade;
    }

    /**
     * eventLinster calls setOnClickListener on every field set here, so it needs initView to have
     * run first.
     */
    @Override
    public void initView() {
        checkVersionButton = findViewById(R.id.get_firmware_version);
        openFtpButton = findViewById(R.id.open_ftp_service);
        closeFtpButton = findViewById(R.id.close_ftp_service);
        startUpgradeButton = findViewById(R.id.start_upgrade);
        uploadTestFileButton = findViewById(R.id.upload_test_file);
        resetButton = findViewById(R.id.reset);
        clearButton = findViewById(R.id.clear);
    }

    @Override
    public void initData() {
    }

    @Override
    public void eventLinster() {
        // The presenter buttons forward a single call and do not touch any view themselves.
        // Whatever they change reaches the screen only through the UpgradeView methods further
        // down.
        checkVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().checkLastestFirmWareVersion();
            }
        });

        openFtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().openFtpService();
            }
        });
        closeFtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().closeFtpService();
            }
        });
        startUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().sendStartUpgrad();
            }
        });

        uploadTestFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same command as the fragment's sendFirmwareName (upgradeCommand, 0, 0, 8), but with a
                // fixed name, so it needs no stored FirmwareBean.
                String fileName = "Firmware123.bin";
                // getBytes uses the platform default charset, as the fragment's sendFirmwareName
                // does.
                byte[] bytes = fileName.getBytes();

                PacketSender.sendCommand(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {

                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, ModeConstants.upgradeCommand, 0, 0, 8, bytes);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 16 in upgradeCommand with no payload; the reply is not handled.
                PacketSender.sendCommand(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {

                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, ModeConstants.upgradeCommand, 0, 16, 8);

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Command 2 in upgradeCommand, fire-and-forget like clear.
                PacketSender.sendCommand(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {

                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, ModeConstants.upgradeCommand, 0, 2, 8);

            }
        });

    }

    @Override
    public void onOpenFtpService(boolean isSuccess) {
        // Open and close failures share the upgrade_ftp_failed text, so the toast alone does not
        // tell which of the two failed.
        ToastUtil.showToast(this, isSuccess ? R.string.upgrade_ftp_opened : R.string.upgrade_ftp_failed, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCloseFtpService(boolean isSuccess) {
        ToastUtil.showToast(this, isSuccess ? R.string.upgrade_ftp_closed : R.string.upgrade_ftp_failed, Toast.LENGTH_SHORT);
    }

    /**
     * Called from the upload worker: a file on the camera can be installed with the test button.
     */
    @Override
    public void onUploadFirmware(boolean isSuccess) {
        showUploadTestButton(isSuccess);
    }

    @Override
    public void showUploadTestButton(final boolean isShow) {
        // runOnUiThread lets a worker thread call this. On the UI thread it runs at once, and from
        // any other thread it is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the layout closes the gap while the button is
                // hidden.
                uploadTestFileButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setLoading(boolean isShow) {

    }

    @Override
    public void setConnected(boolean connected) {

    }

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {

    }
}

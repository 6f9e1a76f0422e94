/*
 * Shows the connected device's storage: a usage bar, a capacity line, and estimates of the
 * recording minutes and photos that still fit. initData queries the presenter only while
 * ConnectManager reports a connection; otherwise it shows a toast and the fields stay as laid out.
 * The format button opens a confirmation dialog. A FormatDeviceTFEvent received while the activity
 * is started makes the presenter format the device, with a reusable TimedDialog as the loading
 * indicator. onFormatFinished queries the storage info again and dismisses that dialog.
 */
package com.pelbero.obsbot.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.DeviceStorageView;
import com.pelbero.obsbot.events.FormatDeviceTFEvent;
import com.pelbero.obsbot.presenter.setting.DeviceStoregePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.TimedDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(DeviceStoregePresenter.class)
public class DeviceStorageActivity extends BaseAbstractMvpActivity<DeviceStorageView, DeviceStoregePresenter> implements DeviceStorageView {

    private ImageView backButton;
    private TextView statusText, capacityText, remainingText, recordTimeText, bitrateTimeText, photoCountText;
    private Button formatButton;
    private ProgressBar usageProgress;
    private TimedDialog loadingDialog;

    @Override
    public void updateStorageInfo(String totalSize, String freeSize, String usedSize, long freeBytes, long usedBytes, long totalBytes) {
        // ProgressBar takes int values, so bytes are cut to thousands before the cast. Only the
        // ratio of progress to max decides how full the bar looks.
        usageProgress.setMax((int) (totalBytes / 1000));
        usageProgress.setProgress((int) (usedBytes / 1000));
        capacityText.setText(String.format(getString(R.string.text_storage_capacity), usedSize, totalSize));
        // remaining space expressed as minutes at 15 and 12 MB per second, and as photos of 3 MB each
        int recordTime = (int) (freeBytes / 15 / 1024 / 1024 / 60);
        // Integer division truncates at every step. For freeBytes = 1887436800 (1800 MiB), the 15
        // MB/s figure is 120 MiB / 60 = 2 minutes. The 12 MB/s figure is 150 / 60 = 2.5, shown as
        // 2. The 3 MB photo count is 600.
        int bitrateTime = (int) (freeBytes / 12 / 1024 / 1024 / 60);
        int captureCount = (int) (freeBytes / 3 / 1024 / 1024);
        // Both minute figures go into the one recordTimeText string, in the order the format
        // string expects them.
        recordTimeText.setText(String.format(getString(R.string.text_max_record_time), recordTime, bitrateTime));

        photoCountText.setText(String.format(getString(R.string.text_max_photo_count), captureCount));

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_device_storage;
    }

    @Override
    public void initData() {

        // The storage query runs only while a connection is reported; there is no retry here if
        // the device connects later.
        if (ConnectManager.getInstance().isConnected()) {
            getMvpPresenter().queryDeviceStoregeInfo();
        } else {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.disconnect_device, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity and a dialog style to DialogManager; formatting itself
                // starts only when a FormatDeviceTFEvent reaches receiveFormatDeviceTFEvent.
                DialogManager.showFotmatConfirmDialog(DeviceStorageActivity.this, R.style.style_7f120001);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so this exit uses activity_anim_out, with no enter
        // animation (0) for the screen beneath.
        overridePendingTransition(0, R.anim.activity_anim_out);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.image_setting_back);
        statusText = findViewById(R.id.text_device_status);
        capacityText = findViewById(R.id.text_store_capacity);
        remainingText = findViewById(R.id.text_remaining_space);
        recordTimeText = findViewById(R.id.text_max_record_time);
        bitrateTimeText = findViewById(R.id.text_bitrate_record_time);
        photoCountText = findViewById(R.id.text_max_photocount);
        formatButton = findViewById(R.id.btn_format_storage);
        usageProgress = findViewById(R.id.progress_storage_usage);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), statusText, capacityText, remainingText, recordTimeText, bitrateTimeText, photoCountText, formatButton);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events are delivered only while the
        // activity is started; a FormatDeviceTFEvent posted while it is stopped is not received
        // here.
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public void showLoading() {
        // The dialog is built on first use and then reused, so repeated calls show the same
        // instance with the formatting message.
        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = new TimedDialog(this, R.style.Loading_Dialog2);
            loadingDialog.setMessageRes(R.string.str_formating);
        }
        loadingDialog.show();
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread whatever thread posted the event, so the presenter
     * call and any view updates it triggers start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFormatDeviceTFEvent(FormatDeviceTFEvent formatEvent) {
        getMvpPresenter().formartDevice();
    }

    @Override
    public void hideLoading() {
        // Safe to call before showLoading ever ran: with no dialog yet created, nothing happens.
        if (!CheckNotNull.isNull(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }

    public void onFormatFinished() {
        // The storage numbers are queried again first so the screen reflects the formatted card;
        // the loading dialog is then dismissed if it exists.
        getMvpPresenter().queryDeviceStoregeInfo();
        if (!CheckNotNull.isNull(loadingDialog)) {
            loadingDialog.dismiss();
        }
    }
}

/*
 * Shows the connected device's storage usage and lets the user format its card. initData queries
 * storage only when ConnectManager reports a connection; otherwise it shows a toast. The presenter
 * replies through updateStorageInfo, which fills the progress bar and derives recording minutes
 * and a photo count. The format button opens a confirmation dialog, and a FormatDeviceTFEvent
 * delivered on the main thread then starts the format through the presenter. The presenter drives
 * the TimedDialog through showLoading and hideLoading. Event subscription lasts from onStart to
 * onStop, and onStop also calls the presenter's stopCycleThreadCheckSdStatus.
 */
package com.pelbero.obsbot.ui.setting;

import android.content.pm.ActivityInfo;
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
import com.pelbero.obsbot.core.registry.EventRegistry;
import com.pelbero.obsbot.events.FormatDeviceTFEvent;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.presenter.setting.DeviceStoregePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.TimedDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备存储信息的页面
 */
@CreatePresenter(DeviceStoregePresenter.class)
public class CameraDeviceStorageActivity extends BaseAbstractMvpActivity<DeviceStorageView, DeviceStoregePresenter> implements DeviceStorageView {

    private ImageView backButton;

    private TextView titleView;

    private TextView quitButton;

    private TextView deviceNameText;

    /*设备使用空间*/
    private TextView usedSpaceText;

    private TextView statusText;

    /*可录制时长*/
    private TextView recordTimeText;

    private TextView remainingTimeText;

    /*可拍摄张数*/
    private TextView photoCountText;

    /*格式化sd卡*/
    private Button formatButton;

    private ProgressBar spaceProgressBar;

    /**
     * Created on the first showLoading and reused afterwards; it stays null until a format shows
     * it.
     */
    private TimedDialog timedDialog;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_camera_device_storage;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.quit_iv);
        titleView = findViewById(R.id.head_title_tv);
        titleView.setText(R.string.camera_device_storage);
        quitButton = findViewById(R.id.complete_tv);
        deviceNameText = findViewById(R.id.sub_title_tv);
        usedSpaceText = findViewById(R.id.storege_tv);
        statusText = findViewById(R.id.photo_title_tv);
        recordTimeText = findViewById(R.id.video_duration_tv);
        remainingTimeText = findViewById(R.id.video_duration_tip_tv);
        photoCountText = findViewById(R.id.photo_count_tv);
        formatButton = findViewById(R.id.format_btn);
        spaceProgressBar = findViewById(R.id.storege_prohress);
        // All label views and the button get the regular font in one call, so adding a new text
        // view here is what gives it the same font.
        FontUtils.changeRegularFont(getApplicationContext(), titleView, quitButton, deviceNameText, usedSpaceText, statusText, recordTimeText, remainingTimeText, photoCountText, formatButton);
    }

    @Override
    public void initData() {
        EventRegistry.getInstance().register(this);
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Without a connection no query is sent, so updateStorageInfo is never called and the
        // labels keep their layout defaults.
        if (ConnectManager.getInstance().isConnected()) {
            getMvpPresenter().queryDeviceStoregeInfo();
        } else {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.setting_connect_device_first, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void eventLinster() {
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventsUtils.sendNormalEvent(new QuitCameraSettingEvent());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraDeviceStorageActivity.this.finish();
            }
        });
        formatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when splitDirectionTime() returns false; a true result
                // drops the tap without any feedback.
                if (!JudgeDaoubleUtils.splitDirectionTime()) {
                    DialogManager.showFotmatConfirmDialog(CameraDeviceStorageActivity.this, R.style.style_7f120001);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFormatDeviceTFEvent(FormatDeviceTFEvent formatDeviceTFEvent) {
        // The format itself starts only after this event arrives, not from the button tap, so
        // nothing is formatted unless this activity is subscribed.
        getMvpPresenter().formartDevice();
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SystemUtils.hideNavigationBar(getWindow());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.attr.anim_page_exit);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventsUtils.registerEvent(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
        // This stops the presenter's periodic SD status check together with unsubscribing, so
        // neither continues while the page is stopped.
        getMvpPresenter().stopCycleThreadCheckSdStatus();
    }

    /**
     * Called by the presenter with preformatted strings for the labels and raw long values for the
     * arithmetic. Each derived count uses integer division, so every partial unit is dropped.
     */
    @Override
    public void updateStorageInfo(String totalFormuatSpaceStr, String freeSpaceStr, String usedSpaceFor, long availbaleSpaceValue, long usedSpaceValue, long totalSpaceValue) {
        //更新使用的空间
        spaceProgressBar.setMax((int) (totalSpaceValue / 1000L));
        // Both the max and the progress are divided by 1000 before the int cast. For example, a
        // total of 64,000,000,000 becomes a max of 64,000,000, while the unscaled value would wrap
        // when cast to int.
        spaceProgressBar.setProgress((int) (usedSpaceValue / 1000L));

        // The format string receives the used amount first and then the total, so the placeholders
        // in camera_storage_used must follow that order.
        usedSpaceText.setText(String.format(getString(R.string.camera_storage_used), usedSpaceFor, totalFormuatSpaceStr));
        //按比特数估算可录制的分钟数
        long availableBits = 8L * availbaleSpaceValue;
        // Worked example with 6,000,000,000 available: there are 48,000,000,000 bits,
        // 48,000,000,000 / 104857600 gives 457, and 457 / 60 gives 7.
        int mRecoderTime = (int) (availableBits / 104857600L / 60L);
        // The same input gives 48,000,000,000 / 57671680 = 832, and 832 / 60 = 13. The smaller
        // divisor yields the larger figure here.
        int mRecoder4kTime = (int) (availableBits / 57671680L / 60L);
        // This divides the raw value, not the bit count: 6,000,000,000 / 3145728 = 1907. Zero
        // available space gives 0 for all three counts.
        int mPhotoCount = (int) (availbaleSpaceValue / 3145728L);
        recordTimeText.setText(String.format(getString(R.string.camera_storage_record_time), mRecoderTime, mRecoder4kTime));
        photoCountText.setText(String.format(getString(R.string.camera_storage_photos), mPhotoCount));
    }


    @Override
    public void showLoading() {
        // Lazy creation sets the formatting message once, so each later call only re-shows the
        // same dialog.
        if (CheckNotNull.isNull(timedDialog)) {
            timedDialog = new TimedDialog(this, R.style.AlbumLoadingDialogTheme);
            timedDialog.setMessageRes(R.string.camera_formatting);
        }
        timedDialog.show();
    }


    @Override
    public void hideLoading() {
        // Calling hideLoading before any showLoading does nothing instead of dereferencing a null
        // dialog.
        if (CheckNotNull.isNull(timedDialog)) {
            return;
        }
        timedDialog.dismiss();
    }
}

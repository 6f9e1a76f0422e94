/*
 * Shows the app version and the connected device's firmware version, and runs the firmware upgrade
 * pages inside the R.id.content container. initData fills the version rows, asking the presenter
 * when the device is connected and otherwise falling back to values cached in SPStoreManager.
 * showDeviceVersion stores firmwareBean and puts an update mark on versionText when a newer
 * firmware is known. checkFirmwareFile acts on a click only while that mark and firmwareBean are
 * both present. The download, upload and result fragments take turns in the same container, and
 * the back key hides, pauses or removes whichever one is visible before the page is left.
 */
package com.pelbero.obsbot.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.obsbot.R;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.AbMd5;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.AboutView;
import com.pelbero.obsbot.contract.FirmwareActivityCallback;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.entity.FirmwareBean;
import com.pelbero.obsbot.entity.UpgradeResultBean;
import com.pelbero.obsbot.presenter.AboutActivityPresenter;
import com.pelbero.obsbot.ui.upgrad.DownLoadFirmwareFragment;
import com.pelbero.obsbot.ui.upgrad.UpLoadFirmwareFragment;
import com.pelbero.obsbot.ui.upgrad.UpgradeResultPageFragment;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.FtpUtil;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * about device and software info
 */
@CreatePresenter(AboutActivityPresenter.class)
public class AboutActivity extends BaseAbstractMvpActivity<AboutView, AboutActivityPresenter>
        implements AboutView, FirmwareActivityCallback, View.OnClickListener {

    private ImageView backButton, versionIcon;
    private TextView versionText, appVersionText;
    /**
     * The download and upload fragments are kept after they are first created, so later calls
     * reuse, show or hide the same instance, and onKeyDown checks their visibility.
     */
    private DownLoadFirmwareFragment downloadFragment;
    private UpLoadFirmwareFragment uploadFragment;
    private UpgradeResultPageFragment resultFragment;
    private PercentRelativeLayout userProtocolLayout, privacyPolicyLayout;
    /**
     * Set at the end of initData; onClick reads it to choose the language of the protocol and
     * privacy links.
     */
    private String language;
    private RelativeLayout firmwareLayout;
    /**
     * Loaded from the "Firmware_Bean" store entry in showDeviceVersion; checkFirmwareFile takes
     * the local file name and the expected MD5 from it.
     */
    private FirmwareBean firmwareBean;

    /**
     * show download firmware fragment..
     */
    private synchronized void showDownloadFragment() {
        // There are three cases. An empty container gets a fresh fragment added. A container that
        // already holds a download fragment shows it again only if it is hidden. Any other
        // fragment is replaced by the kept download fragment, which is created first if none
        // exists. The empty case always creates a new instance and overwrites the field.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment containerFragment = fm.findFragmentById(R.id.content);
        if (CheckNotNull.isNull(containerFragment)) {
            downloadFragment = new DownLoadFirmwareFragment();
            transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
            transaction.add(R.id.content, downloadFragment).commitAllowingStateLoss();
        } else {
            if (containerFragment instanceof DownLoadFirmwareFragment) {
                if (!containerFragment.isAdded()) {
                    transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
                    transaction.replace(R.id.content, downloadFragment)
                            .commitAllowingStateLoss();
                } else {
                    if (!containerFragment.isVisible()) {
                        transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
                        transaction.show(downloadFragment).commitAllowingStateLoss();
                    }
                }
            } else {
                if (CheckNotNull.isNull(downloadFragment)) {
                    downloadFragment = new DownLoadFirmwareFragment();
                }
                transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
                transaction.replace(R.id.content, downloadFragment).commitAllowingStateLoss();
            }
        }

    }

    /**
     * check the local firmware file, delete it if its md5 does not match, then show the download fragment.
     */
    private void checkFirmwareFile() {
        // While an upgrade is running, a click only shows a toast and no page opens.
        if (Constants.isUpgrading) {
            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.about_upgrading, 3000);
            return;
        }
        // The left compound drawable is set only by showDeviceVersion when a newer firmware is
        // known. A click therefore does nothing unless the update mark is shown and firmwareBean
        // has been loaded.
        if (CheckNotNull.isNull(versionText.getCompoundDrawables()[0]) || CheckNotNull.isNull(firmwareBean)) {
            return;
        }
        // The expected file sits in the default firmware directory, under the name that the stored
        // firmwareBean gives.
        String firmwarePath = DirectoryPath.getDefaultFirmwarePath() + File.separator + firmwareBean.getFirmeareName();
        File firmwareFile = new File(firmwarePath);
        if (firmwareFile.exists()) {
            try {
                String md5 = AbMd5.getFileMD5String(firmwareFile);
                // A local file whose MD5 differs from the stored one is deleted before the
                // download page opens. A file that matches is kept, and the same page opens. If
                // hashing throws an IOException, no page is shown.
                if (!firmwareBean.getMd5().equals(md5)) {
                    FileTool.deleteFile(firmwarePath);
                    showDownloadFragment();
                } else {
                    showDownloadFragment();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showDownloadFragment();
        }
    }


    /**
     * Removes the result page that showUpgradeResult placed in the container; does nothing if none
     * was ever created.
     */
    @Override
    public void removeResultFragment() {
        if (!CheckNotNull.isNull(resultFragment)) {
            getSupportFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Both the firmware row and the version text lead to checkFirmwareFile. The two policy rows
     * are handled by this activity's own onClick.
     */
    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        firmwareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFirmwareFile();
            }
        });
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFirmwareFile();
            }
        });
        userProtocolLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        try {
            // Shows versionName and the version code joined by a dash: versionName 2.1.0 with code
            // 37 gives 2.1.0-37. API 28 and later read the long version code; older releases read
            // the int field.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (!CheckNotNull.isNull(pi)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersionText.setText(pi.versionName + "-" + pi.getLongVersionCode());
                } else {
                    appVersionText.setText(pi.versionName + "-" + pi.versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the device is connected, the version is queried through the presenter instead of
        // being read from the cache.
        if (ConnectManager.getInstance().isConnected()) {
            getMvpPresenter().queryDeviceVersion();
            // The last install's result page, shown once after the install is over.
            if (!Constants.isUpgrading && !SPStoreManager.getInstance().getBoolean("Update_Result_Show_Page_Tag")) {
                // showUpgradeResult sets this flag to true, so the query repeats on each visit
                // until one result page has been shown. It is skipped while an upgrade is running.
                getMvpPresenter().queryUpgradeResult();
            }
        } else {
            // When offline, the last cached device version is shown. showDeviceVersion re-reads
            // this same entry, so the argument only feeds its version comparison.
            DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
            if (!CheckNotNull.isNull(devicesVersionBean)) {
                showDeviceVersion(devicesVersionBean.getBigVersion());
            } else {
                // With no cached version, the row is greyed out and its update mark is cleared,
                // which also makes checkFirmwareFile ignore clicks.
                versionIcon.setBackgroundResource(R.drawable.ic_setting_dot_inactive);
                versionText.setCompoundDrawables(null, null, null, null);
                versionText.setText(R.string.about_no_device_version);
                versionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.version_text_disabled));
            }

        }
        // Read after the version rows are filled; onClick relies on this value to pick the link
        // language.
        language = SystemUtils.getAPPLanguage(getApplicationContext());
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back_img);
        TextView versionTitleText = findViewById(R.id.version_title_text);
        TextView versionSeparator = findViewById(R.id.version_separator);
        versionIcon = findViewById(R.id.version_icon);
        versionText = findViewById(R.id.version_text);
        TextView appVersionTitle = findViewById(R.id.app_version_title_text);
        appVersionText = findViewById(R.id.app_version_text);
        userProtocolLayout = findViewById(R.id.user_protocol_layout);
        privacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        firmwareLayout = findViewById(R.id.firmware_layout);
        FontUtils.changeRegularFont(getApplicationContext(), versionTitleText, versionSeparator,
                versionText, appVersionTitle, appVersionText);
    }

    @Override
    public void saveInstanceState(Bundle bundle) {

    }

    /**
     * The text shown always comes from the stored "Devices_Version" entry, not from the argument.
     * The argument is used only for comparison with the online version held in the stored
     * firmwareBean.
     */
    @Override
    public void showDeviceVersion(String version) {
        DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
        if (!CheckNotNull.isNull(devicesVersionBean)) {
            versionText.setText(devicesVersionBean.getBigVersion());
            versionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.version_text));
            firmwareBean = SPStoreManager.getInstance().getObject("Firmware_Bean", FirmwareBean.class);
            if (!CheckNotNull.isNull(firmwareBean)) {
                String onLine = firmwareBean.getVersion();
                if (!TextUtils.isEmpty(onLine)) {
                    // The update mark appears only when compareVersion rates the online version
                    // above the device version and the device version at or above 7.1.0.0.
                    // Otherwise the row is greyed out and the mark is cleared. An empty online
                    // version leaves the icon and mark unchanged, with the text already set in the
                    // normal colour.
                    if ((SystemUtils.compareVersion(onLine, version) > 0) && (SystemUtils.compareVersion(version, "7.1.0.0") >= 0)) {
                        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_firmware_update_mark);
                        if (!CheckNotNull.isNull(drawable)) {
                            // setCompoundDrawables draws nothing without bounds, so the bounds are
                            // taken from the drawable's minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            versionText.setCompoundDrawables(drawable, null, null, null);
                            versionText.setCompoundDrawablePadding((int) SizeTool.dpToPx(12, getApplicationContext()));
                        }
                        versionText.setText(devicesVersionBean.getBigVersion());
                        versionIcon.setBackgroundResource(R.drawable.ic_setting_dot_active);

                    } else {
                        versionIcon.setBackgroundResource(R.drawable.ic_setting_dot_inactive);
                        versionText.setCompoundDrawables(null, null, null, null);
                        versionText.setText(devicesVersionBean.getBigVersion());
                        versionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.version_text_disabled));
                    }
                }

            } else {
                // With no stored firmware info, no newer version can be detected, so the row is
                // greyed out and the mark is cleared.
                versionIcon.setBackgroundResource(R.drawable.ic_setting_dot_inactive);
                versionText.setCompoundDrawables(null, null, null, null);
                versionText.setText(devicesVersionBean.getBigVersion());
                versionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.version_text_disabled));
            }
        } else {
            versionIcon.setBackgroundResource(R.drawable.ic_setting_dot_inactive);
            versionText.setCompoundDrawables(null, null, null, null);
            versionText.setText(R.string.about_no_device_version);
            versionText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.version_text_disabled));
        }
    }

    @Override
    public void showUpgradeResult(UpgradeResultBean resultBean) {
        // The flag is saved before the page is shown, so initData no longer calls
        // queryUpgradeResult on later visits.
        SPStoreManager.getInstance().saveBoolean("Update_Result_Show_Page_Tag", true);
        resultFragment = UpgradeResultPageFragment.newInstance(resultBean);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, resultFragment).commitAllowingStateLoss();
    }

    @Override
    public void showUploadFragment() {
        // Follows the same three cases as showDownloadFragment, but for the upload fragment. The
        // replace path at the end sets no enter animation.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment containerFragment = fm.findFragmentById(R.id.content);
        if (CheckNotNull.isNull(containerFragment)) {
            uploadFragment = new UpLoadFirmwareFragment();
            transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
            transaction.add(R.id.content, uploadFragment).commitAllowingStateLoss();
        } else {
            if (containerFragment instanceof UpLoadFirmwareFragment) {
                if (!containerFragment.isAdded()) {
                    transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
                    transaction.replace(R.id.content, uploadFragment)
                            .commitAllowingStateLoss();
                } else {
                    if (!containerFragment.isVisible()) {
                        transaction.setCustomAnimations(R.attr.anim_page_enter, 0);
                        transaction.show(uploadFragment).commitAllowingStateLoss();
                    }
                }
            } else {
                if (CheckNotNull.isNull(uploadFragment)) {
                    uploadFragment = new UpLoadFirmwareFragment();
                }
                transaction.replace(R.id.content, uploadFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_protocol_layout) {
            // The target page is passed to WebViewActivity as an extra under the Constants.url
            // key.
            Intent protocolIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            // The user protocol link goes to Chinese for any language starting with "zh". The
            // privacy link does the same.
            if (language.startsWith("zh")) {
                protocolIntent.putExtra(Constants.url, Constants.user_protocol_url);
            } else {
                protocolIntent.putExtra(Constants.url, Constants.user_protocol_url_en);
            }
            startActivity(protocolIntent);
        } else if (id == R.id.privacy_policy_layout) {
            Intent policyIntent = new Intent(AboutActivity.this, WebViewActivity.class);
            if (language.startsWith("zh")) {
                policyIntent.putExtra(Constants.url, Constants.privacy_policy_url);
            } else {
                policyIntent.putExtra(Constants.url, Constants.privacy_policy_url_en);
            }
            startActivity(policyIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by the first visible page in this order: the download page is
        // hidden, the upload page is paused, the result page is removed. Only when none is visible
        // does the activity handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CheckNotNull.isNull(downloadFragment) && downloadFragment.isVisible()) {
                hideDownloadFragment();
                return true;
            } else if (!CheckNotNull.isNull(uploadFragment) && uploadFragment.isVisible()) {
                pauseUpload();
                return true;
            } else if (!CheckNotNull.isNull(resultFragment) && resultFragment.isVisible()){
                removeResultFragment();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setWindowParam() {
        // super.setWindowParam resyncs the app language before the window flags are applied.
        super.setWindowParam();
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Whenever the system bars become visible again they are hidden at once. The direct
            // call below hides them when the window is first set up.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                        SystemUtils.hideNavigationNotFullScreenBar(getWindow());
                    }
                }
            });
            SystemUtils.hideNavigationNotFullScreenBar(getWindow());
        }
    }

    @Override
    public void pauseUpload() {
        // Hides the upload page without removing it and sets FtpUtil's break-point flag. onKeyDown
        // calls this for the back key.
        if (!CheckNotNull.isNull(uploadFragment)) {
            getSupportFragmentManager().beginTransaction().hide(uploadFragment).commitAllowingStateLoss();
            FtpUtil.setIsBreakPoint(true);
        }
    }

    @Override
    public void cancelUpload() {
        // Unlike pauseUpload, this leaves the activity after hiding the upload fragment and does
        // not set the break-point flag.
        if (!CheckNotNull.isNull(uploadFragment)) {
            getSupportFragmentManager().beginTransaction().hide(uploadFragment).commitAllowingStateLoss();
            finish();
        }
    }

    @Override
    public void hideDownloadFragment() {
        // Hides the fragment rather than removing it, so showDownloadFragment later finds it still
        // added and only shows it again.
        if (!CheckNotNull.isNull(downloadFragment)) {
            getSupportFragmentManager().beginTransaction().hide(downloadFragment).commitAllowingStateLoss();
        }
    }
}

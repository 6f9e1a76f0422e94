/*
 * Runs the home screen for a camera device: it shows whether the device link is up and over which
 * SSID, lets the user switch between local WiFi and STA connection modes, plays power-on and
 * power-off frame animations on the device image, and opens power-off dialogs when the power area
 * of that image is tapped. The connection mode is a boolean preference under
 * "Local_WiFi_Connect_Type" (true means STA), which the dialogs write and the status and label
 * methods read. initView must run before initData and eventLinster, because they use the views it
 * binds. The touch and click listeners on the image share the static isPowerOn flag. The WiFi
 * receiver is registered in onStart and removed in onStop; the screen receiver lives from its
 * first onStart until onDestroy.
 */
package com.pelbero.obsbot.ui.mainfragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.animutils.FrameAnimator;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.broadcast.ScreenReceiver;
import com.pelbero.obsbot.broadcast.WifiBroadcastReceiver;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.contract.HomeCallback;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.ui.setting.TutorialvideoActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.ConfirmClickDialog;
import com.pelbero.obsbot.widget.ConfirmDialog6;
import com.pelbero.obsbot.widget.LocalizedConfirmDialog;

import java.util.Locale;

/**
 * @packge com.pelbero.obsbot.ui.mainfragment
 */
public class HomeFragment extends AbstractFragment implements BaseMvpView {


    private ImageView homeImage;
    public TextView wifiStatusText;
    public TextView versionText;
    public TextView wifiTitleText;
    /**
     * One-shot flag set by resetImageState so that the next refreshImageState leaves the image as
     * it is; refreshImageState clears it after one use.
     */
    private boolean skipImageUpdate;
    private TextView wifiTypeButton;
    private TextView connectTypeText;
    private ImageButton tutorialButton;
    /**
     * Static, so every instance of this fragment shares it and it outlives recreation of the
     * fragment within the process; it picks the start or call image and which animation a click
     * plays.
     */
    private static boolean isPowerOn = false;
    private HomeCallback homeCallback;
    private Context context;
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Guards against registering wifiReceiver twice across repeated onStart calls; it is set only
     * after registerReceiver returns and cleared in onStop.
     */
    private boolean wifiReceiverRegistered;
    /**
     * Message 0 is sent by the image touch listener when the power area is pressed while powered
     * on; the dialog shown depends on the link state at handling time. Pending messages and
     * runnables are dropped in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (ConnectManager.getInstance().isConnected()) {
                    showPowerOffDialog();
                } else {
                    showConnectHintDialog();
                }
            }
        }
    };

    /**
     * Its confirm opens the system WiFi settings, whose return is handled in onActivityResult
     * under request code 20.
     */
    private void showConnectHintDialog() {
        DialogManager.showConnectDeviceHintDialog(getActivity(), R.style.style_7f120001, new ConfirmClickDialog.OnConfirmClickListener() {
            @Override
            public void confirmSucess() {
                openWifiSettings();
            }
        });
    }

    /**
     * The first listener powers the camera off directly. The second waits 900 ms and then shows a
     * second dialog, so that the first dialog can close before it appears. The delayed runnable
     * runs on handler, so onDestroy cancels it.
     */
    private void showPowerOffDialog() {
        DialogManager.showTurnOFFPowerDialog(getActivity(), R.style.style_7f120001, new ConfirmDialog6.ConfirmListener() {
            @Override
            public void confirmSucess() {
                CameraCommands.powerOffCamera();
            }
        }, new ConfirmDialog6.ConfirmListener() {
            @Override
            public void confirmSucess() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.showPowerOffDialog(getActivity(), R.style.style_7f120002, new LocalizedConfirmDialog.ConfirmCallback() {
                            @Override
                            public void confirmSucess() {
                                // Confirming the follow-up dialog shuts down the battery power.
                                CameraCommands.shutDownBatteryPower();
                            }
                        }).show();
                    }
                }, 900);
            }
        }).show();
    }

    /**
     * Confirm switches back to local WiFi mode. Cancel does nothing, so the preference, the label
     * and the connection stay as they were.
     */
    private void showLocalWifiDialog() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (CheckNotNull.isNull(mainActivity)) {
            return;
        }
        DialogManager.showDefaultIosDialog(mainActivity, R.style.IosChoiceDialog, R.string.switch_connect_type_tips, new ChoiceDialog.ChoiceListener() {
            @Override
            public void confirm() {
                connectTypeText.setText(R.string.connect_network_type_wifi);
                SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", false);
                // Only this switch resets the host; going to STA mode keeps whatever host is set.
                Constants.chanHost(Constants.defaultHost);
                // Dropping a live link makes the next connection use the mode just saved.
                if (ConnectManager.getInstance().isConnected()) {
                    ConnectManager.getInstance().disconnect();
                }
            }

            @Override
            public void cancel() {

            }
        }, R.string.cancel, R.string.tips_ok, null).show();
    }

    /**
     * Confirm switches to STA mode by storing true and relabelling connectTypeText, and
     * disconnects any live link so it reconnects in the new mode.
     */
    private void showStaWifiDialog() {

        MainActivity mainActivity = (MainActivity) getActivity();
        if (CheckNotNull.isNull(mainActivity)) {
            return;
        }
        DialogManager.showDefaultIosDialog(mainActivity, R.style.IosChoiceDialog, R.string.qr_scan_tips, new ChoiceDialog.ChoiceListener() {
            @Override
            public void confirm() {
                connectTypeText.setText(R.string.connect_network_type_sta);
                SPStoreManager.getInstance().saveBoolean("Local_WiFi_Connect_Type", true);
                if (ConnectManager.getInstance().isConnected()) {
                    ConnectManager.getInstance().disconnect();
                }
            }

            @Override
            public void cancel() {

            }
        }, R.string.cancel, R.string.tips_ok, null).show();
    }

    /**
     * Places the mode button and the mode label against the parent bottom with margins scaled to
     * the screen. For a 1080x2000 px screen, both left margins are 64 px (1080 × 0.06 = 64.8,
     * truncated), the button's bottom margin is 390 px and the label's is 546 px.
     */
    private void adjustButtonLayout() {
        int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        int screenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        RelativeLayout.LayoutParams tipsParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParam.width = SizeTool.dip2px(EESmartAppContext.getContext(), 58);
        tipsParam.height = SizeTool.dip2px(EESmartAppContext.getContext(), 80);
        tipsParam.bottomMargin = (int) (screenHeight * 0.195);
        tipsParam.leftMargin = (int) (screenWidth * 0.06);
        tipsParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wifiTypeButton.setLayoutParams(tipsParam);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = SizeTool.dip2px(EESmartAppContext.getContext(), 58);
        params.height = SizeTool.dip2px(EESmartAppContext.getContext(), 33);
        params.bottomMargin = (int) (screenHeight * 0.273);
        params.leftMargin = tipsParam.leftMargin;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        connectTypeText.setLayoutParams(params);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is given a 16 dp square
     * first. The call also clears any start, top and bottom drawables on the view.
     */
    private void setEndDrawable(TextView view, int resId) {
        Drawable drawable = ContextCompat.getDrawable(EESmartAppContext.getContext(), resId);
        if (!CheckNotNull.isNull(drawable)) {
            int size = SizeTool.dip2px(EESmartAppContext.getContext(), 16);
            drawable.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Called from onResume and when the fragment is shown again. Outside the one-shot skip, it
     * shows the start image when powered off and the call image when powered on.
     */
    private void refreshImageState() {
        if (skipImageUpdate) {
            skipImageUpdate = false;
            return;
        }
        if (!CheckNotNull.isNull(homeImage)) {
            if (!isPowerOn) {
                homeImage.setImageDrawable(getResources().getDrawable(R.drawable.machine_start));
            } else {
                homeImage.setImageDrawable(getResources().getDrawable(R.drawable.machine_call));
            }
        }
    }


    /**
     * Turns WiFi on first if it is off, then opens the settings screen; request code 20 is matched
     * in onActivityResult.
     */
    private void openWifiSettings() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, 20);
    }

    /**
     * Listens for WiFi state, network state, scan results and supplicant state changes through the
     * Context saved in onAttach, so it must run after onAttach.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(wifiReceiver, intentFilter);
        wifiReceiverRegistered = true;
    }

    /**
     * When connected, the SSID comes from the current WiFi network, falling back to the stored
     * device SSID if the result is empty or a placeholder containing "unknown"; a lone space is
     * used if both are empty, so the format string still has an argument. In STA mode the text
     * instead uses the STA name, or the device SSID, with the STA suffix appended, and it is left
     * unchanged if both are empty. When disconnected, the text shows the connect hint and all
     * icons are removed.
     */
    public void updateWifiStatus() {
        if (ConnectManager.getInstance().isConnected()) {
            String ssid = SystemUtils.getWIFISSID(EESmartAppContext.getContext());
            if (TextUtils.isEmpty(ssid) || ssid.contains("unknown")) {
                ssid = DeviceConfigStore.getInstance().getDeviceSsid();
                if (TextUtils.isEmpty(ssid)) {
                    ssid = " ";
                }
            }
            if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                wifiStatusText.setText(String.format(Locale.getDefault(), getString(R.string.connect_network_wifi_tips), ssid));
            } else {
                String staSSID;
                if (!TextUtils.isEmpty(Constants.STACONNECTNAME)) {
                    staSSID = Constants.STACONNECTNAME;
                } else {
                    staSSID = DeviceConfigStore.getInstance().getDeviceSsid();
                }
                if (!TextUtils.isEmpty(staSSID)) {
                    if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                        wifiStatusText.setText(String.format(Locale.getDefault(), getString(R.string.connect_network_wifi_tips), staSSID));
                    } else {
                        String tipsString = String.format(Locale.getDefault(), getString(R.string.connect_network_wifi_tips), staSSID) + getString(R.string.connect_network_sta_tips);
                        wifiStatusText.setText(tipsString);
                    }
                }
            }
            // Both icons are shown at their intrinsic minimum size, 10 dp from the text, and only
            // if both drawables resolve.
            Drawable left = ContextCompat.getDrawable(EESmartAppContext.getContext(), R.drawable.home_bolt_small);
            Drawable right = ContextCompat.getDrawable(EESmartAppContext.getContext(), R.drawable.heigh_level);
            if (!CheckNotNull.isNull(left) && !CheckNotNull.isNull(right)) {
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                wifiStatusText.setCompoundDrawables(left, null, right, null);
                wifiStatusText.setCompoundDrawablePadding(SizeTool.dpToPx(10, EESmartAppContext.getContext()));
            }
        } else {
            wifiStatusText.setText(R.string.connect_hint);
            wifiStatusText.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Safe to call before initView, because it returns early while connectTypeText is still null.
     */
    public void updateConnectTypeText() {
        if (CheckNotNull.isNull(connectTypeText)) {
            return;
        }
        if (SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
            connectTypeText.setText(R.string.connect_network_type_sta);
        } else {
            connectTypeText.setText(R.string.connect_network_type_wifi);
        }
    }

    @Override
    public void eventLinster() {
        // Tapping the status does nothing while disconnected. In local mode it opens the WiFi
        // settings; in STA mode it asks MainActivity to show its STA settings.
        wifiStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectManager.getInstance().isConnected()) {
                    if (!SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
                        openWifiSettings();
                    } else {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        if (CheckNotNull.isNull(mainActivity)) {
                            return;
                        }
                        mainActivity.showStaWifiSetting();
                    }
                }
            }
        });
        wifiTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read back from the label text, so the dialog offered
                // switches to the other mode. The dropdown collapses at once, whether or not the
                // dialog is confirmed.
                if (getString(R.string.connect_network_type_sta).equals(connectTypeText.getText().toString())) {
                    showLocalWifiDialog();
                } else {
                    showStaWifiDialog();
                }
                setEndDrawable(connectTypeText, R.drawable.connect_type_arrow_down_white_small);
                wifiTypeButton.setVisibility(View.GONE);
            }
        });
        connectTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the dropdown and flips the arrow to match. The button always names the
                // mode that is not currently shown.
                if (wifiTypeButton.getVisibility() == View.VISIBLE) {
                    wifiTypeButton.setVisibility(View.GONE);
                    setEndDrawable(connectTypeText, R.drawable.connect_type_arrow_down_white_small);
                } else {
                    wifiTypeButton.setVisibility(View.VISIBLE);
                    setEndDrawable(connectTypeText, R.drawable.connect_type_arrow_up_white);
                }
                if (getString(R.string.connect_network_type_sta).equals(connectTypeText.getText().toString())) {
                    wifiTypeButton.setText(R.string.connect_network_type_wifi);
                } else {
                    wifiTypeButton.setText(R.string.connect_network_type_sta);
                }
            }
        });
        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TutorialvideoActivity.class);
                // Only a "zh" default language selects the first tutorial path; every other locale
                // gets the second.
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    intent.putExtra("Tutorial_Video_Path", "https://www.device-maker.example/tutorial/explore?fl=cn&content=1");
                } else {
                    intent.putExtra("Tutorial_Video_Path", "https://www.device-maker.example/tutorial/explore?fl=en&content=1");
                }
                startActivity(intent);
            }
        });
        // Only ACTION_DOWN inside the power box (59–70% of the width, 71–82% of the height)
        // counts. For example, on a 1000x1000 px image a touch at (650, 750) gives ratios of 0.65
        // and 0.75 and hits the box.
        homeImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean result = false;
                if (action == MotionEvent.ACTION_DOWN) {
                    int width = v.getWidth();
                    int height = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    // touch falls inside the power button area of the image
                    if (x / width > 0.59 && x / width < 0.70) {
                        if (y / height > 0.71 && y / height < 0.82) {
                            result = true;
                        }
                    }
                }
                if (result) {
                    // Returning false while powered off lets the click listener play the start
                    // animation. Returning true while powered on consumes the gesture, so no click
                    // or animation follows.
                    if (!isPowerOn) {
                        return false;
                    }
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                    return true;
                }
                return false;
            }
        });
        // A non-null tag marks an animation that is still running, so repeated taps are ignored
        // until onAnimStop clears it. Each animation is stopped by a runnable after 1020 ms, and
        // stopping it triggers the listener that clears the tag and reports the new power state to
        // homeCallback.
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(homeImage.getTag())) {
                    return;
                }
                if (!isPowerOn) {
                    FrameAnimator.FrameAnimation animation = FrameAnimator.getInstance(R.array.start_frame_array, 34).createAnimation(homeImage);
                    animation.setOnAnimStopListener(new FrameAnimator.OnAnimStopListener() {
                        @Override
                        public void onAnimStop() {
                            homeImage.setTag(null);
                            if (!CheckNotNull.isNull(homeCallback)) {
                                homeCallback.onPowerStateChanged(true);
                            }
                        }
                    });
                    homeImage.setTag("StartAnimation");
                    animation.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animation.stop();
                        }
                    }, 1020);
                }

                // isPowerOn is not flipped until the end of the method, so only one of these two
                // branches runs per click.
                if (isPowerOn) {
                    FrameAnimator.FrameAnimation animation = FrameAnimator.getInstance(R.array.off_frame_array, 34).createAnimation(homeImage);
                    animation.setOnAnimStopListener(new FrameAnimator.OnAnimStopListener() {
                        @Override
                        public void onAnimStop() {
                            homeImage.setTag(null);
                            if (!CheckNotNull.isNull(homeCallback)) {
                                homeCallback.onPowerStateChanged(false);
                            }
                        }
                    });
                    homeImage.setTag("StartAnimation");
                    animation.start();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animation.stop();
                        }
                    }, 1020);
                }
                // The flag flips at click time, before the animation ends and before homeCallback
                // hears about the change.
                isPowerOn = !isPowerOn;
            }
        });
    }

    @Override
    public void initData() {
        updateWifiStatus();
        if (SPStoreManager.getInstance().getBoolean("Local_WiFi_Connect_Type")) {
            connectTypeText.setText(R.string.connect_network_type_sta);
        } else {
            connectTypeText.setText(R.string.connect_network_type_wifi);
        }
        // Repeats the layout pass from initView with the same values.
        adjustButtonLayout();
    }

    @Override
    public void initView(View view) {
        wifiTypeButton = view.findViewById(R.id.wifi_type_button);
        connectTypeText = view.findViewById(R.id.connect_type_text);
        homeImage = view.findViewById(R.id.home_image);
        wifiTitleText = view.findViewById(R.id.wifi_name_text);
        versionText = view.findViewById(R.id.version_text);
        wifiStatusText = view.findViewById(R.id.wifi_status_text);
        tutorialButton = view.findViewById(R.id.tutorial_button);
        FontUtils.changeMediumFont(getContext(), wifiTitleText);
        FontUtils.changeRegularFont(getContext(), wifiStatusText, versionText, wifiTypeButton, connectTypeText);
        adjustButtonLayout();
        setEndDrawable(connectTypeText, R.drawable.connect_type_arrow_down_white_small);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code used by openWifiSettings. After the user returns from WiFi
        // settings, the refresh image is shown and MainActivity is asked to connect to the device
        // WiFi.
        if (requestCode == 20) {
            homeImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_refresh));
            MainActivity mainActivity = (MainActivity) getActivity();
            if (!CheckNotNull.isNull(mainActivity)) {
                mainActivity.connectDeviceWifi();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host activity does not implement HomeCallback.
        homeCallback = (HomeCallback) context;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public int contentLayoutId() {
        return R.layout.item_home_fragment;
    }

    /**
     * Registered once on the application context in onStart and unregistered only in onDestroy;
     * setting it to null there lets a later onStart register it again.
     */
    private ScreenReceiver screenReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!CheckNotNull.isNull(screenReceiver)) {
            EESmartAppContext.getContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
        if (!CheckNotNull.isNull(homeCallback)) {
            homeCallback = null;
        }
        // Clears the 1020 ms animation stops, the 900 ms follow-up dialog and any queued message
        // 0, so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            refreshImageState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs before updateConnectTypeText. Both read only stored state, so resuming restores the
        // image and the mode label.
        refreshImageState();

        updateConnectTypeText();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The receiver object is created once and reused across later start and stop cycles; only
        // its registration is repeated.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiBroadcastReceiver();
        }

        // 创建广播接收者对象
        if (CheckNotNull.isNull(screenReceiver)) {
            screenReceiver = new ScreenReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            EESmartAppContext.getContext().registerReceiver(screenReceiver, intentFilter);
        }
        if (!wifiReceiverRegistered) {
            registerWifiReceiver();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // The flag check keeps unregisterReceiver from being called on a receiver that is not
        // registered, which would throw.
        if (!CheckNotNull.isNull(wifiReceiver)) {
            if (wifiReceiverRegistered) {
                context.unregisterReceiver(wifiReceiver);
                wifiReceiverRegistered = false;
            }
        }

    }

    public ImageView getHomeImage() {
        return homeImage;
    }

    /**
     * Forces the powered-off look and state. The skip flag keeps the next refreshImageState from
     * drawing over this image. Nothing happens before initView, while homeImage is null.
     */
    public void resetImageState() {
        if (!CheckNotNull.isNull(homeImage)) {

            homeImage.setImageDrawable(getResources().getDrawable(R.drawable.machine_start));
            skipImageUpdate = true;
            isPowerOn = false;
        }
    }
}

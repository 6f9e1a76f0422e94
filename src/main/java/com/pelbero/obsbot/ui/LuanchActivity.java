/*
 * Splash screen that shows a language- and device-specific promotional image until a fixed
 * deadline in epoch seconds, and a plain splash background after it, before opening MainActivity.
 * Each onResume checks storage and network permissions; once they are granted it starts a
 * skippable countdown of about four seconds, or after the deadline a one-second delay. The timer,
 * the skip label and the delay all leave through message 20 on a handler whose callback is this
 * activity. A click on the image instead opens MainActivity with an ACTION_VIEW intent on top.
 * remainingSeconds and isPaused let a countdown cancelled in onStop continue where it left off.
 */
package com.pelbero.obsbot.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * <p>开屏页</p >
 */
public class LuanchActivity extends BaseAbstractMvpActivity implements BaseMvpView, Handler.Callback, EasyPermissions.PermissionCallbacks {


    private TextView skipText;
    private CountDownTimer countDownTimer;
    private ImageView splashImage;
    /**
     * Number of denials of storage read permission tolerated before the screen closes; see
     * onPermissionsDenied for the exact count.
     */
    private int permissionRetries = 3;
    /**
     * Set in onStop and read by checkPermissionsAndStart before onResume clears it, so a resumed
     * countdown continues from remainingSeconds.
     */
    private boolean isPaused;
    /**
     * Once the image has been clicked, permission callbacks and resumes no longer start a
     * countdown.
     */
    private boolean adClicked;
    private String language;
    /**
     * Seconds since the epoch, set in initView; the image choice, the image click and
     * startCountDown all compare the current time in seconds against it.
     */
    private long deadline;
    /**
     * Last rounded second reported by the countdown, kept so a resumed countdown can start from
     * it.
     */
    private int remainingSeconds;
    /**
     * Created in initData with this activity as its Handler.Callback, so its messages arrive in
     * handleMessage.
     */
    private Handler handler;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_luanch;
    }

    @Override
    public void initView() {
        skipText = findViewById(R.id.timeCounterTv);
        splashImage = findViewById(R.id.splashAdIm);

        language = SystemUtils.getAPPLanguage(EESmartAppContext.getContext());

        int screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());


        RequestOptions options = new RequestOptions();
        options.override(screenWidth, screenHeight).centerCrop();

        boolean isPad = SystemUtils.isPad(EESmartAppContext.getContext());

        deadline = 1572062400L;
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // Before the deadline one of four drawables is chosen by app language (zh or any other)
        // and by tablet or phone, scaled to the full screen and centre-cropped; afterwards only
        // the static splash background is set.
        if (currentTimeMillis < deadline) {
            if ("zh".equals(language)) {
                if (isPad) {
                    Glide.with(this).load(R.drawable.ic_obsbot_cn_pad_ad).apply(options).into(splashImage);
                } else {
                    Glide.with(this).load(R.drawable.ic_obsbot_cn_ad).apply(options).into(splashImage);
                }
            } else {
                if (isPad) {
                    Glide.with(this).load(R.drawable.ic_obsbot_pad_ad).apply(options).into(splashImage);
                } else {
                    Glide.with(this).load(R.drawable.ic_obsbot_en_ad).apply(options).into(splashImage);
                }
            }
        } else {
            splashImage.setBackground(getResources().getDrawable(R.drawable.ic_splash));
        }

    }

    private void cancelCountDown() {
        if (!CheckNotNull.isNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    /**
     * Runs on every onResume. Missing permissions trigger a request with code 200, and the
     * countdown then waits for the EasyPermissions callbacks; with all four granted it starts the
     * countdown unless the image was clicked, resuming from remainingSeconds if the screen had
     * been stopped.
     */
    private void checkPermissionsAndStart() {

        loadNativeLibsAndConfig();

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE
        };

        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_first_launch), 200, permissions);
            return;
        }

        if (adClicked) {
            return;
        }
        startCountDown(isPaused);

    }

    private void loadNativeLibsAndConfig() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // Copies the value saved under SAVE_CAMERA_MAC_ADDRESS into Constants.CAMREA_MAC_ADDRESS,
        // or an empty string when nothing was saved.
        Constants.CAMREA_MAC_ADDRESS = SharePrefernceSec.getSharedPreferences().getString(Constants.SAVE_CAMERA_MAC_ADDRESS, "");

    }

    private void startCountDown(final boolean isPausedSkip) {
        long seconds = System.currentTimeMillis() / 1000;
        // After the deadline the skip label is hidden and message 20 is queued one second out,
        // with any pending one removed first so only one is scheduled.
        if (seconds > deadline) {
            skipText.setVisibility(View.GONE);
            handler.removeMessages(20);
            handler.sendEmptyMessageDelayed(20, 1000);
        } else {
            // Prepare
            cancelCountDown();

            // Calculate the skip time
            long millisUntilFinished = isPausedSkip ?
                    remainingSeconds * 1000 + 50 : 4050L;

            // Any earlier timer has just been cancelled, so only one ticks. The extra 50 ms keeps
            // rounding on whole seconds: a fresh 4050 ms run shows 4, 3, 2 and 1 on ticks near
            // 4050, 3050, 2050 and 1050 ms, and resuming with remainingSeconds at 2 starts from
            // 2050 ms.
            countDownTimer = new CountDownTimer(millisUntilFinished, 1000) {
                @Override
                public void onFinish() {
                    handler.sendEmptyMessage(20);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds to the nearest second and stores the value, so a stop followed by a
                    // resume continues from it.
                    int s = (int) Math.round((millisUntilFinished / 1000d));
                    remainingSeconds = s;
                    if (CheckNotNull.isNull(skipText)) {
                        return;
                    }
                    if (s >= 1) {
                        skipText.setText(String.format(Locale.getDefault(), getString(R.string.count_down), s));
                        if (skipText.getVisibility() != View.VISIBLE) {
                            skipText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A tick that rounds below 1 finishes at once instead of waiting for the
                        // timer to call onFinish itself.
                        countDownTimer.onFinish();
                    }
                }
            };
            countDownTimer.start();
        }

    }

    @Override
    public void eventLinster() {

        // Clicks act only before the deadline: they drop the pending message 20, set adClicked,
        // start MainActivity and the ACTION_VIEW intent together, the view intent last so it ends
        // up on top, and then close the splash.
        splashImage.setOnClickListener(v -> {
                    long currentTime = System.currentTimeMillis() / 1000;
                    if (currentTime < deadline) {
                        handler.removeMessages(20);
                        adClicked = true;
                        Uri uri;
                        if ("zh".equals(language)) {
                            uri = Uri.parse("https://item.jd.com/56689492639.html");
                        } else {
                            uri = Uri.parse("https://shop.example/products/gimbal-camera");
                        }
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the viewed page out of the history once the user leaves
                        // it, and NEW_TASK lets it start outside this task.
                        linkIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent mainIntent = new Intent(LuanchActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        LuanchActivity.this.startActivities(new Intent[]{mainIntent, linkIntent});
                        finish();
                    }
                }
        );

        // Skipping sends message 20 at once rather than waiting for the timer.
        skipText.setOnClickListener(v -> handler.sendEmptyMessage(20));
    }

    @Override
    public void initData() {
        // Reuses an existing handler, then drops any message 20 that is still pending.
        if (CheckNotNull.isNull(handler)) {
            handler = HandlerManager.getInstance().createHandler(this);
        }
        if (handler.hasMessages(20)) {
            handler.removeMessages(20);
        }

    }


    @Override
    protected void onDestroy() {
        if (!CheckNotNull.isNull(handler)) {
            // Passing null removes every pending message and callback, so a queued message 20
            // cannot open MainActivity after the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    // Message 20 leaves the splash screen for the main screen
    @Override
    public boolean handleMessage(Message msg) {

        // Opens MainActivity without the default transition, finishes the splash and plays
        // activity_alpha_enter with no exit animation; the method returns false either way.
        if (20 == msg.what) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.activity_alpha_enter, 0);
            return false;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Stops if any of the listed permissions is permanently denied; otherwise starts a fresh
        // countdown unless the image was clicked.
        boolean permanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(LuanchActivity.this, perms);
        if (permanentlyDenied) {
            return;
        }
        if (adClicked) {
            return;
        }
        startCountDown(false);


    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // Only storage read permission decides here: with it granted the countdown starts even
        // though other permissions were denied. Without it, a settings dialog appears when a
        // denial is permanent, and permissionRetries drops by one on each such denial; starting
        // from 3, four denials pass with counters 3, 2, 1 and 0, and the fifth finds -1 and closes
        // the screen.
        boolean hasPermission = EasyPermissions.hasPermissions(EESmartAppContext.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermission) {
            if (adClicked) {
                return;
            }
            startCountDown(false);
        } else {
            if (permissionRetries >= 0) {
                if (EasyPermissions.somePermissionPermanentlyDenied(LuanchActivity.this, perms)) {
                    new AppSettingsDialog.Builder(LuanchActivity.this).build().show();
                }
            } else {
                finish();
            }
            --permissionRetries;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This call has to come before isPaused is cleared, because it passes isPaused on to
        // startCountDown.
        checkPermissionsAndStart();
        isPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the ticks but keeps remainingSeconds, which the next onResume resumes
        // from.
        isPaused = true;
        cancelCountDown();
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();

        // When the splash is not the root of its task, it finishes at once instead of showing over
        // the activities below it.
        if (!isTaskRoot()) {
            finish();
        }

        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            // The navigation bar is hidden right away on devices that have one, and hidden again
            // on every system UI visibility change.
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> SystemUtils.hideNavigationBar(window));
        }
    }

}

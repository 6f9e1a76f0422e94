/*
 * The camera screen as CameraPresenter's view. initView looks up the overlays, initData wires the
 * presenter, player libraries, editing engine and event bus, and eventLinster sets listeners that
 * mostly hand work to the presenter. EventBus subscribers are registered at the end of initData
 * and unregistered first in onDestroy, and they update overlays on the main thread. The four
 * sticky ones (connection, recording, TF card, continuous shot) also receive the latest such event
 * when registered. peopleSelectMode links the select button to the camera's reply, and waitDialog
 * is set by the live-push dialogs.
 */
package com.pelbero.obsbot.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.meicam.sdk.NvsStreamingContext;
import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.devicestatus.BatteryStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.preview.GLESTextureView;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.contract.AlbumHostCallback;
import com.pelbero.obsbot.contract.CameraMvpView;
import com.pelbero.obsbot.events.AELockEvent;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.events.BatteryNotifyEvent;
import com.pelbero.obsbot.events.BatteryPeripherlStatusEvent;
import com.pelbero.obsbot.events.BatteryStatusEvent;
import com.pelbero.obsbot.events.BeautyFunctionEvent;
import com.pelbero.obsbot.events.BeautySelectDialogEvent;
import com.pelbero.obsbot.events.CameraEvent;
import com.pelbero.obsbot.events.CameraFileEvent;
import com.pelbero.obsbot.events.CameraFocusEvent;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.ChangeTargerEvent;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.CompleteDownLoadTaskEvent;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.ContinueShotEvent;
import com.pelbero.obsbot.events.DelayShowTimeEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.DeviceWorkModeChangeEvent;
import com.pelbero.obsbot.events.GimbalCaliBrationEvent;
import com.pelbero.obsbot.events.GimbalLockEvent;
import com.pelbero.obsbot.events.HandTrackEvent;
import com.pelbero.obsbot.events.HighTempertatureEvent;
import com.pelbero.obsbot.events.HorseModeEvent;
import com.pelbero.obsbot.events.IsHiddenCameraActionViewEvent;
import com.pelbero.obsbot.events.LaunchPadStatus;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.OLogStateEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.events.RobberDataEvent;
import com.pelbero.obsbot.events.SDCardStateEvent;
import com.pelbero.obsbot.events.SelectLivePlatformEvent;
import com.pelbero.obsbot.events.SelectPeopleEvent;
import com.pelbero.obsbot.events.ShowCarAdjustCalibrationEvent;
import com.pelbero.obsbot.events.ShowDelayTimeEvent;
import com.pelbero.obsbot.events.ShowDragRectEvent;
import com.pelbero.obsbot.events.ShowGimbalControlEvent;
import com.pelbero.obsbot.events.ShowGridViewEvent;
import com.pelbero.obsbot.events.SyncZoomStepEvent;
import com.pelbero.obsbot.events.SystemErrorEvent;
import com.pelbero.obsbot.events.TFCardEvent;
import com.pelbero.obsbot.entity.CustomErrorBean;
import com.pelbero.obsbot.live.GoogleSignInFragment;
import com.pelbero.obsbot.live.LivePushManager;
import com.pelbero.obsbot.live.PushManager;
import com.pelbero.obsbot.live.StringPair;
import com.pelbero.obsbot.presenter.camera.CameraPresenter;
import com.pelbero.obsbot.ui.carcontrol.CarControlOverlay;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.AiTrackBoxView;
import com.pelbero.obsbot.widget.CameraActionView;
import com.pelbero.obsbot.widget.CompositionControlView;
import com.pelbero.obsbot.widget.DragSelectTrackBox;
import com.pelbero.obsbot.widget.FunctionSetDialog;
import com.pelbero.obsbot.widget.GridNineView;
import com.pelbero.obsbot.widget.InputDialog;
import com.pelbero.obsbot.widget.LiveLinearlayout;
import com.pelbero.obsbot.widget.LoadingDialog2;
import com.pelbero.obsbot.widget.ManualFocusView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * The camera screen: live preview, mode pager, shutter, settings and the overlays the camera
 * reports. CameraPresenter drives it.
 */
@CreatePresenter(CameraPresenter.class)
public class CameraActivity extends BaseAbstractMvpActivity<CameraMvpView, CameraPresenter> implements CameraMvpView, AlbumHostCallback {
    private static final String TAG = "CameraActivity";

    /**
     * The presenter renders the stream into this texture view through the renderer listener set in
     * initData; updatePreviewSize resizes it.
     */
    private GLESTextureView previewView;
    private CameraActionView cameraActionView;
    private ImageView shutterButton;
    private TextView zoomText;
    private AiTrackBoxView aiTrackBoxView;
    private ImageView lockIcon;
    private TextView delayCountText;
    private ProgressBar loadingView;
    /**
     * Shown by the TF card and SD card events, and by any caller of showSdCardError.
     */
    private View sdCardErrorLayout;
    private TextView sdCardErrorTitle;
    private TextView sdCardErrorText;
    /**
     * Its visibility is the state that the battery events keep or force.
     */
    private TextView batteryTipText;
    private TextView storageText;
    private TextView slowRecordTip;
    private TextView upgradingText;
    private CompositionControlView compositionView;
    /**
     * Shown or hidden only by ShowGridViewEvent.
     */
    private GridNineView gridNineView;
    /**
     * The box for dragging onto the follow target; its visibility tells the select-people button
     * whether a choose is in progress.
     */
    private DragSelectTrackBox dragSelectTrackBox;
    /**
     * This is "the panel" for isPanelShowing, hidePanel and showZoomControl, and it is fed the
     * zoom step.
     */
    private ManualFocusView manualFocusView;
    private View controlPanel;
    private View cbCreationIbtn;
    private View statusBar;
    private ImageView settingsButton;
    private ImageView functionButton;
    private ImageView albumButton;
    private View operationButton;
    private View takePhotoInRecordButton;
    private View choicePeopleButton;
    /** The last people-select request: 0 chooses, 1 cancels. */
    private byte peopleSelectMode;
    /**
     * Only one of the two record timers is visible at a time, chosen by orientation when a record
     * event arrives.
     */
    private TextView recordTimeLandscape;
    private TextView recordTimePortrait;
    /**
     * Null until a live-push wait dialog is shown; set by the RTMP submit and by the sign-in
     * loading callback, whose dismiss closes it.
     */
    private LoadingDialog2 waitDialog;
    /**
     * Built in initView but attached only when a CarControlEvent asks to show it.
     */
    private CarControlOverlay carControlHelper;
    /**
     * Null until the function button is first tapped; each tap replaces it with the newly shown
     * dialog.
     */
    private FunctionSetDialog functionSetDialog;
    private LiveLinearlayout liveLinearlayout;

    @Override
    public int contentLayoutId() {
        // Every id looked up in initView must exist in this layout, or findViewById returns null
        // and the listener setup fails.
        return R.layout.activity_camera;
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // Keeps the screen from dimming while this window is shown, during preview or recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        previewView = findViewById(R.id.preview_view);
        cameraActionView = findViewById(R.id.camera_action_view);
        shutterButton = findViewById(R.id.shutter_button);
        zoomText = findViewById(R.id.zoom_text);
        aiTrackBoxView = findViewById(R.id.ai_track_box_view);
        lockIcon = findViewById(R.id.gimbal_lock_icon);
        delayCountText = findViewById(R.id.delay_count_text);
        loadingView = findViewById(R.id.preview_loading);
        sdCardErrorLayout = findViewById(R.id.sd_card_error_layout);
        sdCardErrorTitle = findViewById(R.id.sd_card_error_title);
        sdCardErrorText = findViewById(R.id.sd_card_error_text);
        batteryTipText = findViewById(R.id.battery_tip_text);
        storageText = findViewById(R.id.storage_space_text);
        slowRecordTip = findViewById(R.id.slow_record_tip);
        upgradingText = findViewById(R.id.upgrading_text);
        compositionView = findViewById(R.id.composition_control_view);
        gridNineView = findViewById(R.id.grid_nine_view);
        dragSelectTrackBox = findViewById(R.id.drag_select_track_box);
        manualFocusView = findViewById(R.id.manual_focus_view);
        controlPanel = findViewById(R.id.control_panel);
        cbCreationIbtn = findViewById(R.id.cb_creation_ibtn);
        statusBar = findViewById(R.id.device_status_bar);
        settingsButton = findViewById(R.id.camera_settings_button);
        functionButton = findViewById(R.id.camera_function_button);
        albumButton = findViewById(R.id.camera_album_button);
        operationButton = findViewById(R.id.camera_operation_ib);
        takePhotoInRecordButton = findViewById(R.id.take_photo_in_record_ibtn);
        choicePeopleButton = findViewById(R.id.choice_people_ibtn);
        recordTimeLandscape = findViewById(R.id.lanspace_record_time_tv);
        recordTimePortrait = findViewById(R.id.portrait_record_time_tv);
        carControlHelper = new CarControlOverlay(this);
        liveLinearlayout = findViewById(R.id.live_linearlayout);
    }

    /**
     * Wiring order of CameraPresenter: handler and events first, then the grabber, then the
     * mode pager; the preview starts once the texture view's surface exists.
     */
    @Override
    public void initData() {
        CameraPresenter presenter = getMvpPresenter();
        presenter.initActivity();
        // The presenter applies the camera's work mode once it subscribes; ask for it now.
        CameraCommandListeners.queryWorkMode();
        try {
            presenter.loadLibs();
        } catch (UnsatisfiedLinkError e) {
            // Without the player's decoders the preview stays empty; the controls still work.
            LogUtils.logWarn(TAG + " player libraries: " + e.getMessage());
        }
        presenter.initFrameGrabber();
        presenter.initCameraControlView();
        previewView.setRendererListener(presenter);
        // Sent through the presenter's handler, so the TF card check runs after initData returns,
        // on that handler's thread.
        presenter.getHandler().sendEmptyMessage(CameraPresenter.CHECK_TF_ERROR);
        // The filters offered over the preview are the editing engine's fx packages.
        if (CheckNotNull.isNull(NvsStreamingContext.getInstance())) {
            NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic", 1);
        }
        // The filter packages are installed on the engine instance checked above each time
        // initData runs.
        PreviewBeautyUtils.installPackageVideoFx(NvsStreamingContext.getInstance());
        // Registration comes after the presenter is wired because sticky events are delivered
        // during register, and receiveConnectSocketEvent calls the presenter straight away.
        EventsUtils.registerEvent(this);
        // Syncs once here as well, for the case where no connect event has been posted yet.
        presenter.syncHandlerAreaState();
    }

    @Override
    public void eventLinster() {
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().shutter();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode and recording state are read at tap time, so the settings dialog matches
                // the current mode rather than the one at startup.
                boolean isPhoto = CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.CAMERA;
                getMvpPresenter().showSmartDialogSetting(isPhoto, CameraStatusManager.getInstance().isRecording());
            }
        });
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept so that receiveBeautyFunctionEvent can close this dialog when a beauty
                // function is chosen.
                functionSetDialog = DialogManager.showFunctionSetDialog(CameraActivity.this, R.style.CameraDialog);
            }
        });
        operationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMvpPresenter().getDialogPresenter().showCameraPhotoOperation();
            }
        });
        takePhotoInRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo taken while recording goes through the presenter's screenShot.
                getMvpPresenter().screenShot();
            }
        });
        choicePeopleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the drag box is showing, a choose is already in progress and the tap sends 1
                // to cancel; otherwise it sends 0 to choose. The value is kept for
                // receiveSelectPeopleEvent.
                peopleSelectMode = dragSelectTrackBox.getVisibility() == View.VISIBLE ? (byte) 1 : (byte) 0;
                getMvpPresenter().selectPeople(peopleSelectMode);
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraAlbum();
            }
        });
        cbCreationIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showCbCreationDialog(CameraActivity.this, R.style.CameraDialog);
            }
        });
        lockIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getMvpPresenter().getDialogPresenter().showGimbalControlDialog();
                // Returning true consumes the long press, so no click follows on the lock icon.
                return true;
            }
        });
        liveLinearlayout.setLivingStopClickListener(new LiveLinearlayout.StopClickListener() {
            @Override
            public void onClick(View view) {
                // The timer stops and the bar hides before both pushes are stopped;
                // onLivePushStarted does the reverse.
                liveLinearlayout.stopTimer();
                liveLinearlayout.setVisibility(View.GONE);
                stopLiveView();
            }
        });
        previewView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The presenter's boolean decides whether the touch is consumed; false lets the
                // texture view handle the event itself.
                return getMvpPresenter().judgeShowDialog(event);
            }
        });
    }

    /**
     * The camera's album over the preview; it is hidden again from the album itself.
     */
    private void showCameraAlbum() {
        // Looked up by its class-name tag, so repeated taps show the one fragment instead of
        // adding another.
        Fragment album = getSupportFragmentManager().findFragmentByTag(CameraAlbumFragment.class.getName());
        if (CheckNotNull.isNull(album)) {
            // commitNow adds or shows the fragment before onAlbumHiddenChanged hides the controls
            // beneath it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.camera_album_container, CameraAlbumFragment.newInstance(), CameraAlbumFragment.class.getName())
                    .commitNow();
        } else {
            getSupportFragmentManager().beginTransaction().show(album).commitNow();
        }
        // false means the album is now showing, so the controls below become invisible.
        onAlbumHiddenChanged(false);
    }

    @Override
    public void onAlbumHiddenChanged(boolean hidden) {
        // INVISIBLE rather than GONE keeps the panel's and action view's space in the layout while
        // the album covers them.
        controlPanel.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
        cameraActionView.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
    }

    public GLESTextureView getPreviewView() {
        return previewView;
    }

    public CameraActionView getCameraActionView() {
        return cameraActionView;
    }

    public View getShutterButton() {
        return shutterButton;
    }

    public View getZoomText() {
        return zoomText;
    }

    public AiTrackBoxView getAiTrackBoxView() {
        return aiTrackBoxView;
    }

    public View getLockIcon() {
        return lockIcon;
    }

    public TextView getDelayCountText() {
        return delayCountText;
    }

    /**
     * May return null before a live-push wait dialog has been shown.
     */
    public LoadingDialog2 getWaitDialog() {
        return waitDialog;
    }

    public CarControlOverlay getCarControlHelper() {
        return carControlHelper;
    }

    public View getControlPanel() {
        return controlPanel;
    }

    public View getCbCreationIbtn() {
        return cbCreationIbtn;
    }

    /**
     * Fits the preview to the stream's aspect inside the screen.
     */
    public void updatePreviewSize(int width, int height, boolean isReload) {
        // Non-positive sizes are ignored, which also keeps the divisions below from dividing by
        // zero.
        if (width <= 0 || height <= 0) return;
        int screenWidth = SystemUtils.getRealScreenWidth(this);
        int screenHeight = SystemUtils.getRealScreenHeight(this);
        android.view.ViewGroup.LayoutParams lp = previewView.getLayoutParams();
        // Compares aspect ratios to pick the limiting side. Example: a 2400x1080 screen (2.22) and
        // a 1920x1080 stream (1.78): the screen is wider, so the height is 1080 and the width is
        // 1080*1920/1080 = 1920.
        if ((float) screenWidth / screenHeight > (float) width / height) {
            lp.height = screenHeight;
            lp.width = screenHeight * width / height;
        } else {
            lp.width = screenWidth;
            // Example: a 1080x2400 portrait screen and a 1920x1080 stream give width 1080 and
            // height 1080*1080/1920 = 607, truncated by integer division.
            lp.height = screenWidth * height / width;
        }
        previewView.setLayoutParams(lp);
        if (isReload) {
            // A reload shows the spinner again until hideLoading clears it.
            showLoading();
        }
    }

    /**
     * (0, 0) means no card; otherwise the error title and text given.
     */
    public void showSdCardError(int titleRes, int descRes) {
        sdCardErrorLayout.setVisibility(View.VISIBLE);
        // Each argument is checked on its own: (0, X) keeps the default title but uses X as the
        // text.
        sdCardErrorTitle.setText(titleRes == 0 ? R.string.c_no_sd_card : titleRes);
        sdCardErrorText.setText(descRes == 0 ? R.string.c_sd_error_desc : descRes);
    }

    public void hideSdCardError() {
        sdCardErrorLayout.setVisibility(View.GONE);
    }

    public void updateBatteryTip(boolean isShow) {
        // The text is refreshed even while hidden, so it shows the current level the next time it
        // becomes visible.
        batteryTipText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The level is read from BatteryStatusManager at call time and formatted into the
        // c_battery_level text.
        batteryTipText.setText(getString(R.string.c_battery_level, BatteryStatusManager.getInstance().getBatteryLevel()));
    }

    public void stopLiveView() {
        // Both push paths are stopped, whichever one was in use.
        getMvpPresenter().stopPush();
        getMvpPresenter().stopPushvideo();
    }

    @Override
    public void showLoading() {
        // runOnUiThread lets callers on any thread use these; on the main thread the Runnable runs
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isPanelShowing() {
        // The manual focus view is the only panel that these three methods manage.
        return manualFocusView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hidePanel() {
        manualFocusView.setVisibility(View.GONE);
    }

    @Override
    public void showZoomControl() {
        manualFocusView.setVisibility(View.VISIBLE);
        manualFocusView.updateLayout();
    }

    @Override
    public void onLivePushStarted() {
        // The action view hides while live, and the live bar with its timer takes its place until
        // the stop button is pressed.
        cameraActionView.setVisibility(View.INVISIBLE);
        liveLinearlayout.setVisibility(View.VISIBLE);
        liveLinearlayout.startTimer();
    }

    @Override
    public void showLivePushFailed(String title, String msg) {
        // With no title, the generic dialog shows msg, or the default failure text when msg is
        // null too; with a title, both go to the titled dialog.
        if (CheckNotNull.isNull(title)) {
            DialogManager.showLivePushingFailTipsDialog(this, R.style.CameraDialog,
                    CheckNotNull.isNull(msg) ? getString(R.string.c_live_push_failed) : msg);
        } else {
            DialogManager.showLivePushingFailTipsDialogWithTitle(this, R.style.CameraDialog, title, msg);
        }
    }

    @Override
    public void refreshHandlerArea() {
        // This method only hides: the record timers and the in-record photo button go away unless
        // the current mode is video and a recording is running. receiveNormalRecordEvent is what
        // shows them.
        getMvpPresenter().changeActionHandleBg();
        boolean isVideo = CameraModuleType.getInstance().getCurrentModel() == CameraModuleType.CameraModel.VIDEO;
        if (!isVideo || !CameraStatusManager.getInstance().isRecording()) {
            recordTimeLandscape.setVisibility(View.GONE);
            recordTimePortrait.setVisibility(View.GONE);
            takePhotoInRecordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCompositionPictureVisibility(int visibility) {
        // The composition view gets the preview's current size as its frame before showing; called
        // before layout, that size is 0 by 0.
        compositionView.setPreviewFrameRectf(new RectF(0, 0, previewView.getWidth(), previewView.getHeight()));
        compositionView.setVisibility(visibility);
    }

    @Override
    public void setSlowRecordTipVisibility(int visibility) {
        slowRecordTip.setVisibility(visibility);
    }

    @Override
    public void showStorageSpace(String space) {
        storageText.setText(space);
    }

    @Override
    public void showUpgrading() {
        upgradingText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMvpPresenter().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpPresenter().onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches the presenter while ondestory tears it down.
        EventsUtils.unRegisterEvent(this);
        getMvpPresenter().ondestory();
        // Only an attached overlay is detached, matching the guards in receiveCarControlEvent.
        if (carControlHelper.isAttached()) {
            carControlHelper.detach();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Broadcasts true for landscape and false for every other orientation.
        EventsUtils.sendNormalEvent(new OritationEvent(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveConnectSocketEvent(ConnectSocketEvent event) {
        // The last connection state arrives at registration too; a connect resyncs the handler
        // area, and a disconnect only shows the spinner.
        if (event.isConenct()) {
            getMvpPresenter().syncHandlerAreaState();
        } else {
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatteryStatus(BatteryStatusEvent event) {
        // A status change keeps the tip's current visibility and just refreshes the level;
        // receiveBatteryNotifyEvent forces it visible.
        updateBatteryTip(batteryTipText.getVisibility() == View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatteryNotifyEvent(BatteryNotifyEvent event) {
        updateBatteryTip(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveNormalRecordEvent(NormalRecordEvent event) {
        // Any open start or stop recording dialog closes once the camera reports the state.
        getMvpPresenter().dismissStartRecordingDialog();
        getMvpPresenter().dismissStopRecordingDialog();
        boolean landscape = SystemUtils.isScreenLanspace(this);
        int visibility = event.isRecording() ? View.VISIBLE : View.GONE;
        // Only the timer for the current orientation can show: recording in landscape shows
        // recordTimeLandscape and keeps recordTimePortrait gone, and the reverse in portrait.
        recordTimeLandscape.setVisibility(landscape ? visibility : View.GONE);
        recordTimePortrait.setVisibility(landscape ? View.GONE : visibility);
        // The in-record photo button follows the recording state in both orientations.
        takePhotoInRecordButton.setVisibility(visibility);
        getMvpPresenter().handleRecordTimer(event.isRecording(), event.isUpdateTime());
        // After the timer, the action handle background is redrawn for the new state.
        getMvpPresenter().changeActionHandleBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowGridViewEvent(ShowGridViewEvent event) {
        gridNineView.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowDragRectEvent(ShowDragRectEvent event) {
        if (event.isShow()) {
            // The box is centred on the event's point before it shows, so it appears where it was
            // asked for.
            dragSelectTrackBox.setSquareCenter(event.getPointX(), event.getPointY());
            dragSelectTrackBox.setVisibility(View.VISIBLE);
        } else {
            dragSelectTrackBox.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBatteryPeripherlStatusEvent(BatteryPeripherlStatusEvent event) {
        updateBatteryTip(batteryTipText.getVisibility() == View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveTFCardEvent(TFCardEvent event) {
        // Three cases: no card and no error shows the no-card message; a card without an error
        // hides it; any error leaves the layout as it is.
        if (!event.isTFCardInsert && !event.isTFCardError) {
            showSdCardError(0, 0);
        } else if (!event.isTFCardError) {
            hideSdCardError();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowGimbalControlEvent(ShowGimbalControlEvent event) {
        if (event.isCanShow()) {
            getMvpPresenter().getDialogPresenter().showGimbalControlDialog();
        } else {
            getMvpPresenter().getDialogPresenter().dissGimbalControlDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSelectPeopleEvent(SelectPeopleEvent event) {
        // Only a positive reply to a choose request (mode 0) opens the box; a cancel or a refused
        // request hides it.
        if (event.isSelectStatus() && peopleSelectMode == 0) {
            // the camera waits for a person: the box, from the preview's centre, is dragged onto one
            EventsUtils.sendNormalEvent(new ShowDragRectEvent(previewView.getWidth() / 2, previewView.getHeight() / 2, true));
        } else {
            dragSelectTrackBox.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQuitCameraSettingEvent(QuitCameraSettingEvent event) {
        // Leaving the camera settings hides the manual focus panel.
        hidePanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLivePlatformSelectEvent(SelectLivePlatformEvent event) {
        // YouTube is recognised by comparing the item name with the localised youtube string, and
        // it goes through sign-in instead of the RTMP dialog.
        if (!CheckNotNull.isNull(event.selectLivePlatformBean)
                && getString(R.string.youtube).equals(event.selectLivePlatformBean.getItemName())) {
            showGoogleSignIn();
            // The return keeps the RTMP dialog from also opening.
            return;
        }
        DialogManager.shwowLiveRTMPDialog(this, R.style.CameraDialog, null, new InputDialog.OnInputListener() {
            @Override
            public void onSubmit(String address, String key) {
                // Address and key as typed; the key is the last part of the push URL.
                Constants.LIVEADDRESS = address;
                Constants.CODE = key;
                // Stored in waitDialog, so getWaitDialog returns it.
                waitDialog = DialogManager.showLivePushingWaitDialog(CameraActivity.this, R.style.CameraDialog);
                // An empty key pushes to the address alone; otherwise the two are joined with a
                // slash, so address A and key K push to A/K.
                getMvpPresenter().startPush(key.isEmpty() ? address : address + "/" + key);
            }
        });
    }

    /**
     * The sign-in screen covers the camera screen until it reports; a failure shows its message.
     */
    private void showGoogleSignIn() {
        final GoogleSignInFragment fragment = new GoogleSignInFragment();
        fragment.setResultListener(new GoogleSignInFragment.PushResultListener() {
            @Override
            public void onPushResult(boolean isSuccess, CustomErrorBean bean, boolean needToCancel) {
                // The fragment is removed on any result; commitAllowingStateLoss lets this run
                // even after the activity's state is saved.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                if (!CheckNotNull.isNull(bean)) {
                    // A non-null error bean shows its message through the generic, untitled
                    // failure dialog.
                    showLivePushFailed(null, bean.getMessage());
                }
            }
        });
        fragment.setLoadingDialog(new GoogleSignInFragment.LoadingDialog() {
            @Override
            public void show() {
                waitDialog = DialogManager.showLivePushingWaitDialog(CameraActivity.this, R.style.CameraDialog);
            }

            @Override
            public void dismiss() {
                // Uses the shared waitDialog, so it closes the dialog that show() set last.
                DialogManager.dismissLivePushingWaitDialog(waitDialog);
            }
        });
        // Added over android.R.id.content, the window's whole content area, so it covers the
        // camera screen.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStartPCMEvent(String event) {
        // EventBus delivers every posted String to each String subscriber, so this compares
        // against startPCM and ignores all others.
        if (Constants.startPCM.equals(event)) {
            LivePushManager.getInstance().startAudio();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStartPushEvent(StringPair event) {
        // The pair's first value picks the push path: startpushyoutube goes to the presenter,
        // startpush goes to PushManager's pusher, and any other tag is ignored.
        if (Constants.startpushyoutube.equals(event.getFirst())) {
            getMvpPresenter().startPush(event.getSecond());
        } else if (Constants.startpush.equals(event.getFirst())) {
            PushManager.getPusher().startPush(event.getSecond());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSendToastLivingNoFunction(String event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIsHiddenCameraActionView(IsHiddenCameraActionViewEvent event) {
        // true hides the action view as INVISIBLE, keeping its space.
        cameraActionView.setVisibility(event.isHiddenView() ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGimbalCaliBrationEvent(GimbalCaliBrationEvent event) {
        // Calibration opens the setting board and adjustment opens the adjust dialog; other
        // categories do nothing.
        if (event.getCurrentCategory() == GimbalCaliBrationEvent.GIMABL_CALI) {
            DialogManager.showGimbalSettingBoardDialog(this, this, R.style.CameraDialog);
        } else if (event.getCurrentCategory() == GimbalCaliBrationEvent.GIMBAL_ADJUST) {
            DialogManager.showGimbalAdjustDialog(this, R.style.CameraDialog);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDelayShowTimeEvent(DelayShowTimeEvent event) {
        getMvpPresenter().setDelayShotTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHideBeautyEvent(BeautySelectDialogEvent event) {
        // The action view hides while the beauty selection shows and returns when it closes.
        cameraActionView.setVisibility(event.isShow() ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBeautyFunctionEvent(BeautyFunctionEvent event) {
        // Closes the function dialog only if it was created and is showing.
        if (!CheckNotNull.isNull(functionSetDialog) && functionSetDialog.isShowing()) {
            functionSetDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCompleteDownLoadTaskEvent(CompleteDownLoadTaskEvent event) {
    }

    /**
     * The picture just taken shows on the album button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraFileEvent(CameraFileEvent event) {
        // A null path is ignored, so the button keeps its last picture.
        if (CheckNotNull.isNull(event.getFilePath())) return;
        // The tag keeps the thumbnail URL on the button; Glide ties the load to this activity's
        // lifecycle.
        albumButton.setTag(event.getFilePath());
        Glide.with(this).load(event.getFilePath()).into(albumButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceStatusBarEvent(DeviceStatusBarEvent event) {
        statusBar.setVisibility(event.isShow() ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceWorkModeChangeEvent(DeviceWorkModeChangeEvent event) {
        getMvpPresenter().syncHandlerAreaState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGimbalLockEvent(GimbalLockEvent event) {
        // The event carries no value; each one flips the icon's selected state.
        lockIcon.setSelected(!lockIcon.isSelected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraFocusEvent(CameraFocusEvent event) {
        getMvpPresenter().syncCameraFocusStauts(event.getFocusX(), event.getFocusY());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveContinueShotEvent(ContinueShotEvent event) {
        // Sticky, so the action handle background is also redrawn at registration with the last
        // continuous-shot state.
        getMvpPresenter().changeActionHandleBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reveiveRobberDataEvent(RobberDataEvent event) {
        DialogManager.showRobberDataChannalDialog(this, R.style.CameraDialog).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraEvent(CameraEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSyncZoomStepEvent(SyncZoomStepEvent event) {
        // the camera's zoom in hundredths: 250 is 2.5x
        double ratio = CameraStatus.getInstance().getZoomStep();
        // The focus view takes the raw step; the label shows one decimal in the device locale.
        manualFocusView.setSyncZoomRatio(ratio);
        zoomText.setText(String.format(Locale.getDefault(), "%.1fx", ratio / 100));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveLaunchPadStatus(LaunchPadStatus event) {
        cameraActionView.setVisibility(event.isShowing() ? View.INVISIBLE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHighTempertatureEvent(HighTempertatureEvent event) {
        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.c_high_temperature);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveClickGimbalLockEvent(ClickGimbalLockEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeTargerEvent(ChangeTargerEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHandTrackEvent(HandTrackEvent event) {
        // Custom hand tracking: the launch pad binds actions to hand gestures; a tap on the lock
        // icon's area goes to the gimbal lock.
        DialogManager.showLaunchPachDialog(this, R.style.CameraDialog, ViewHelpUtils.calcViewScreenLocation(lockIcon), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAELockEvent(AELockEvent event) {
        // the assist list stored the switch; the camera takes it (1 locks the exposure)
        boolean lock = SharePrefernceSec.getSharedPreferences().getBoolean("ASSIST_SETING_AELOCK", false);
        CameraCommands.setAeLock(lock ? (byte) 1 : (byte) 0, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSystemErrorEvent(SystemErrorEvent event) {
        // An error resource of 0 means there is no message to show.
        if (event.getErrorRes() != 0) {
            ToastUtil.showToast(EESmartAppContext.getContext(), event.getErrorRes());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowDelayTimeEvent(ShowDelayTimeEvent event) {
        // A count above 0 shows, so 3 shows "3"; 0 or less hides the counter.
        if (event.getCurrentDelayTime() > 0) {
            delayCountText.setVisibility(View.VISIBLE);
            delayCountText.setText(String.valueOf(event.getCurrentDelayTime()));
        } else {
            delayCountText.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarControlEvent(CarControlEvent event) {
        // Each change happens only when the overlay is in the other state, so a repeated show or
        // hide does nothing.
        if (event.isShow() && !carControlHelper.isAttached()) {
            carControlHelper.attach();
        } else if (!event.isShow() && carControlHelper.isAttached()) {
            carControlHelper.detach();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveHorseModeEvent(HorseModeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowCarAdjustCalibrationEvent(ShowCarAdjustCalibrationEvent event) {
        DialogManager.showCarAdjustDialog(this, R.style.CameraDialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOLogStateEvent(OLogStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSDCardStateEvent(SDCardStateEvent event) {
        // A card out shows the default no-card message; a card in hides any card error, whichever
        // event showed it.
        if (event.isSdCardIn()) {
            hideSdCardError();
        } else {
            showSdCardError(0, 0);
        }
    }
}

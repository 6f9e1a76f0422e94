/*
 * Plays the camera's video stream through a HiCamPlayer that draws into an OesFrameGrabber
 * surface, and keeps the preview size, screen orientation and shooting-mode pager in step with
 * frame-size, work-mode and orientation events from the device. Touches on the preview become
 * focus, tracking-target, zoom-panel or long-press gimbal actions, and the nested CameraHandler
 * delays single taps so they can be told apart from double taps. Repeating tasks and
 * self-reposting handler messages poll SD card state, recording errors, stream health and free
 * storage, and reload the stream when it stalls. A live push path hands grabbed frames to an
 * AlivcLivePusher and reports its failures to the view. initActivity has to run first, because it
 * creates the handler and sub-presenters that most other methods use, and initFrameGrabber has to
 * run before the surface callbacks can start the player.
 */
package com.pelbero.obsbot.presenter.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.LogUtil;
import com.hisilicon.camplayer.HiCamPlayer;
import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.IntTextPagerAdapter;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.biz.meishedecorate.OesFrameGrabber;
import com.pelbero.obsbot.biz.preview.GLESTextureView;
import com.pelbero.obsbot.biz.preview.render.PreviewRendererListener;
import com.pelbero.obsbot.contract.CameraFocusStatusCallback;
import com.pelbero.obsbot.contract.CameraMvpView;
import com.pelbero.obsbot.contract.StatusChangeCallback;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.control.preview.PreviewSizeHolder;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.CameraModuleModeChangeEvent;
import com.pelbero.obsbot.events.CameraWorkModeEvent;
import com.pelbero.obsbot.events.ClearAiTrackBoxEvent;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.events.FrameSizeChangeEvent;
import com.pelbero.obsbot.events.GimbalScreenOritationEvent;
import com.pelbero.obsbot.events.IsHiddenCameraActionViewEvent;
import com.pelbero.obsbot.events.RecordVideoErrorEvent;
import com.pelbero.obsbot.events.RtspVideoStateEvent;
import com.pelbero.obsbot.events.ShowGimbalControlEvent;
import com.pelbero.obsbot.events.StreamResolutionEvent;
import com.pelbero.obsbot.live.LivePushConfigHolder;
import com.pelbero.obsbot.live.LivePushManager;
import com.pelbero.obsbot.live.PushManager;
import com.pelbero.obsbot.live.PushStatus;
import com.pelbero.obsbot.live.StringPair;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CameraActionView;
import com.pelbero.obsbot.widget.YViewPager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPresenter extends BaseMvpPresenter<CameraMvpView> implements PreviewRendererListener {

    /**
     * Message id posted by receiveFrameSizeChangeEvent with the new width in arg1 and height in
     * arg2; the handler stores them as the current size, schedules a stream reload and shows the
     * loading view.
     */
    private static final int REFLUSH_KPC = 1000;
    /**
     * Message id that fades out and hides the focus icon; showFocusIcon always removes it and
     * resends it with a 500 ms delay, so the icon stays up 500 ms after the latest focus.
     */
    private static final int DISMISSFOCUSZOOMVIEW = 90;
    /**
     * Message id whose handling calls reFlushRtsp; every sender removes pending copies before
     * sending it again with a 1000 ms delay, so a burst of triggers collapses into a single
     * reload.
     */
    private static final int RELOAD_STREAM = 3000;
    /**
     * Message id for the SD card check; the handler re-sends it at the end of every round, so one
     * send starts a poll that runs until the handler's messages are cleared.
     */
    public static final int CHECK_TF_ERROR = 300;
    /**
     * Message id sent by the player's aspect-ratio callback; the handler reads the player's video
     * size and passes it to the activity to resize the preview.
     */
    private static final int PLAYER_ASR_CHANGE = 1;
    /**
     * Message id sent 300 ms after a first tap; if no second tap removes it first, the handler
     * treats the tap as a single tap and focuses at the touch point.
     */
    public static final int DOUBLE_CHECK = 80;
    private static boolean sLoaded;
    /**
     * Keys of the mode map in its iteration order; a pager position i stands for
     * cameraChoiceModelHashMap.get(modelKeys.get(i)), so this list and the adapter must be built
     * from the same map.
     */
    private List<Integer> modelKeys = new ArrayList<>();
    /**
     * Stays null until initCameraControlView fills it, and changeHorViewStatus passes it to
     * queryKey, so that method must not run before the control view is set up.
     */
    private HashMap<Integer, CameraModuleType.CameraModel> cameraChoiceModelHashMap = null;
    private IntTextPagerAdapter mModePagerAdapter;
    private CameraActivity mCameraActivity;
    /**
     * Volatile because it is read from the handler, the repeating health task and the worker
     * thread that reloads the stream; created lazily in startCapturePreview and set back to null
     * only in ondestory.
     */
    private volatile HiCamPlayer mHiCamPlayer;
    /**
     * Created by initFrameGrabber; its surface is the player's display target, and when readback
     * is enabled its frames also feed the live pusher.
     */
    private OesFrameGrabber mFrameGrabber;
    private DialogPresenter mDialogPresenter;
    /**
     * Repeating task that advances the on-screen record clock; non-null means the clock is
     * running, which keeps handleRecordTimer from starting a second one.
     */
    private ScheduledFuture recordScheduledFuture;
    /**
     * Repeating task that queries the recording error code while an error is reported; non-null
     * means it is running, so repeated error events start it only once.
     */
    private ScheduledFuture checkRecordErrorScheduledFuture;
    /**
     * Width of the last frame size taken by receiveFrameSizeChangeEvent or REFLUSH_KPC; together
     * with currentHeight, 0 and 0 mean no frame has been seen yet.
     */
    private int currentWidth;
    private int currentHeight;
    private PhotoVideoActionPresenter mPhotoVideoActionPresenter;
    /**
     * Created in initActivity with the Looper of the calling thread; every delayed message and
     * posted UI step in this class goes through it.
     */
    private CameraHandler handler;
    private static final int SYNCFOCUS = 2000;
    /**
     * Repeating stream health task; non-null means it is running, and checkDisConnectRtsp starts
     * one only when this is null.
     */
    private ScheduledFuture checkRtspScheduledFuture;
    /**
     * True from onStop until the end of onResume; while set, error-state reloads, health-check
     * reloads, SD card tips and recording error toasts are skipped.
     */
    public volatile boolean isStop;
    /**
     * Last state reported through onStateChange, kept for other code to read.
     */
    public HiCamPlayer.HiCamPlayerState currentState;
    private GestureUtils mGestureUtils;
    /**
     * Raw screen X of the latest ACTION_DOWN; the handler reuses it for single-tap focus, a double
     * tap may shift it by the notch length, and SYNCFOCUS overwrites it with the device's focus
     * point.
     */
    private float downTouchX = 0;
    private float downTouchY = 0;

    private long currentRecordTime = 0;

    /**
     * Player callbacks do their view work by posting to the handler rather than touching views in
     * the callback itself.
     */
    private HiCamPlayer.HiCamPlayerStateListener mPlayerListener = new HiCamPlayer.HiCamPlayerStateListener() {
        @Override
        public void onASRChange(HiCamPlayer hiCamPlayer) {
            // Passed to the handler, which reads the new video size and resizes the preview.
            handler.sendEmptyMessage(PLAYER_ASR_CHANGE);
        }

        @Override
        public void onError(HiCamPlayer hiCamPlayer, String s, int i) {
            // Queries the player's numeric state on the handler: 6 shows the loading view, 4
            // starts the health check when it is not already running, and any other value does
            // nothing here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!CheckNotNull.isNull(mHiCamPlayer)) {
                        int state = mHiCamPlayer.queryCurrentCameraState();
                        if (state == 6) {
                            if (!CheckNotNull.isNull(getMvpView())) {
                                getMvpView().showLoading();
                            }
                        } else if (state == 4) {
                            checkDisConnectRtsp();
                        }
                    }

                }
            });

            // Any player error also clears the AI tracking box.
            EventsUtils.sendNormalEvent(new ClearAiTrackBoxEvent(false));
        }

        /**
         * 切换宽高比回调
         *
         * @param width
         * @param height
         */
        @Override
        public void onFrameASChange(int width, int height) {
            // Forwarded as an event so the size logic in receiveFrameSizeChangeEvent runs on the
            // main thread.
            EventsUtils.sendNormalEvent(new FrameSizeChangeEvent(width, height));
        }

        @Override
        public void onStateChange(HiCamPlayer hiCamPlayer, HiCamPlayer.HiCamPlayerState hiCamPlayerState) {
            currentState = hiCamPlayerState;
            if (currentState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
                // Playback has started, so a pending reload is dropped and the loading view is
                // hidden.
                handler.removeMessages(RELOAD_STREAM);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CheckNotNull.isNull(getMvpView())) return;
                        getMvpView().hideLoading();

                    }
                });
            } else if(currentState == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_ERROR){
                // An error state schedules one reload 1000 ms later unless the screen is stopped;
                // removing the pending message first keeps repeated errors to a single reload.
                if(!isStop){
                    handler.removeMessages(RELOAD_STREAM);
                    handler.sendEmptyMessageDelayed(RELOAD_STREAM,1000);
                }
            }
        }

        @Override
        public void onBufferingUpdate(HiCamPlayer hiCamPlayer, int i) {

        }

        @Override
        public void onFinish(HiCamPlayer hiCamPlayer) {

        }
    };


    /**
     * Tick period for the record clock; each tick adds 1000 ms to currentRecordTime, so this value
     * and that step must match for the clock to stay accurate.
     */
    private final int periodRecordTime = 1000;
    /**
     * Set on ACTION_DOWN and reset to 0 on ACTION_UP or ACTION_CANCEL; move and up handling only
     * run while it is set.
     */
    private static final int MODE_DRAG = 1;   //拖动模式
    private volatile int mode = 0;
    /**
     * Delay in ms after ACTION_DOWN before the long-press gimbal control event is sent, unless an
     * up or cancel removes it first.
     */
    private final int defaultLongTime = 600;
    /**
     * Copy of the down point kept only for the long-press event; unlike downTouchX/Y it is never
     * shifted by the notch length or overwritten by SYNCFOCUS.
     */
    private float downTouchGimbalX = 0f;
    private float downTouchGimbalY = 0f;
    private static final int maxSplitTime = 1000;
    /**
     * True between a first tap and either the second tap or the DOUBLE_CHECK message; read and
     * written from touch handling and from the handler.
     */
    private volatile boolean isDoubleClick;

    public void showSmartDialogSetting(boolean isShootPhoto, boolean isRecording) {
        // Does nothing before initActivity has created the dialog presenter.
        if (!CheckNotNull.isNull(mDialogPresenter)) {
            // photo mode: the advanced list (never while recording); video mode: the smart video dialog
            mDialogPresenter.judgeShowActionDialog(!isShootPhoto, isShootPhoto && !isRecording);
        }
    }

    /**
     * Must run before any other method that uses the handler or the sub-presenters; the cast means
     * the attached view must be a CameraActivity. It also registers for EventBus events, which
     * ondestory unregisters.
     */
    public void initActivity() {
        mCameraActivity = (CameraActivity) getMvpView();
        mDialogPresenter = new DialogPresenter(mCameraActivity);
        mPhotoVideoActionPresenter = new PhotoVideoActionPresenter(mCameraActivity);
        handler = new CameraHandler(mCameraActivity);
        EventsUtils.registerEvent(this);
        mGestureUtils = new GestureUtils();
    }

    /**
     * Builds the mode pager from CameraModuleType's model map and wires page selection to the
     * commands that switch the device between photo and video.
     */
    public void initCameraControlView() {
        if (!CheckNotNull.isNull(mCameraActivity)) {
            CameraActionView mCameraControlView = mCameraActivity.getCameraActionView();

            // Direction 0 is used in landscape and 1 in portrait.
            if (SystemUtils.isScreenLanspace(mCameraActivity.getApplicationContext())) {
                mCameraControlView.setDirection(0);
            } else {
                mCameraControlView.setDirection(1);
            }
            CameraModuleType cameraInstance = CameraModuleType.getInstance();
            cameraChoiceModelHashMap = cameraInstance.getModelMap();
            Set<Map.Entry<Integer, CameraModuleType.CameraModel>> entries = cameraChoiceModelHashMap.entrySet();
            Iterator<Map.Entry<Integer, CameraModuleType.CameraModel>> iterator = entries.iterator();
            // Cleared first so a repeated call does not add the keys twice.
            modelKeys.clear();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CameraModuleType.CameraModel> next = iterator.next();
                Integer key = next.getKey();
                modelKeys.add(key);
            }

            CameraModuleType.CameraModel currentModel = cameraInstance.getCurrentModel();
            // queryKey returns -1 when the current model is not in the map, and indexOf(-1) is
            // then -1 unless -1 is itself a key.
            int selectIndex = modelKeys.indexOf(queryKey(cameraChoiceModelHashMap, currentModel));
            mModePagerAdapter = new IntTextPagerAdapter(modelKeys);
            mModePagerAdapter.setSelectedIndex(selectIndex);
            mCameraControlView.setAdapter(mModePagerAdapter);
            mCameraControlView.setPageMargin(SizeTool.dpToPx(10, EESmartAppContext.getContext()));

            // This listener and the page change listener below run the same mode switch, one on
            // gallery page selection and one on pager page selection, so a change to one needs the
            // same change in the other.
            mCameraControlView.setOnGalleryPageSelectListener(new CameraActionView.OnGalleryPageSelectListener() {
                @Override
                public void onGalleryPageSelected(int selectIndex) {
                    // The highlight is updated before the bounds check, so an index past the end
                    // of modelKeys still moves the highlight but sends no command.
                    mModePagerAdapter.setSelectedIndex(selectIndex);
                    if (selectIndex >= modelKeys.size()) return;
                    CameraModuleType.CameraModel mCurrentModel = cameraChoiceModelHashMap.get(modelKeys.get
                            (selectIndex));
                    // A command is sent only when moving into photo from another model;
                    // reselecting the current model sends nothing. The last other-status is
                    // restored: single shot or an unknown status switches to photo mode, burst
                    // restarts a burst with the stored count, continuous restarts it with the
                    // stored interval.
                    if (mCurrentModel == CameraModuleType.CameraModel.CAMERA && CameraModuleType.getInstance()
                            .getCurrentModel() != CameraModuleType.CameraModel.CAMERA) {
                        if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.SINGLESHOT) {

                            changePhotoMode();
                        } else if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.BURSTSHOT) {
                            CameraCommands.startBurstShot(DeviceConfigStore.getInstance().getBurstCount(),
                                    new StatusChangeCallback() {
                                        @Override
                                        public void changeStatus(boolean isSuccess) {

                                        }
                                    });
                        } else if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.CONTINUESHOT) {
                            CameraCommands.startContinuousShot(DeviceConfigStore.getInstance()
                                    .getTimerInterval(), new StatusChangeCallback() {
                                @Override
                                public void changeStatus(boolean isSuccess) {

                                }
                            });

                        } else {
                            changePhotoMode();
                        }
                    } else if (mCurrentModel == CameraModuleType.CameraModel.VIDEO &&
                            CameraModuleType.getInstance().getCurrentModel() != CameraModuleType.CameraModel.VIDEO) {
                        if (CameraStatusManager.getInstance().getLastRecordStatus() ==
                                CameraStatusManager.CameraStatus.NORMALRECORD) {
                            changeVideoMode((byte) 0);
                        } else if (CameraStatusManager.getInstance().getLastRecordStatus() ==
                                CameraStatusManager.CameraStatus.SLOWRECODE) {
                            changeVideoMode((byte) 1);
                        } else {
                            changeVideoMode((byte) 0);
                        }
                    }
                    // Runs for every in-range selection, including reselecting the current model.
                    clearScreenChangeCameraMode();
                }
            });

            // Pager page selection; same mode switch as the listener above.
            mCameraControlView.addOnPageChangeListener(new YViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int selectIndex) {
                    mModePagerAdapter.setSelectedIndex(selectIndex);
                    if (selectIndex >= modelKeys.size()) return;
                    CameraModuleType.CameraModel mCurrentModel = cameraChoiceModelHashMap.get(modelKeys.get
                            (selectIndex));
                    if (mCurrentModel == CameraModuleType.CameraModel.CAMERA && CameraModuleType.getInstance()
                            .getCurrentModel() != CameraModuleType.CameraModel.CAMERA) {
                        if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.SINGLESHOT) {

                            changePhotoMode();
                        } else if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.BURSTSHOT) {
                            CameraCommands.startBurstShot(DeviceConfigStore.getInstance().getBurstCount(),
                                    new StatusChangeCallback() {
                                        @Override
                                        public void changeStatus(boolean isSuccess) {

                                        }
                                    });
                        } else if (CameraStatusManager.getInstance().getLastOtherStatus() ==
                                CameraStatusManager.CameraStatus.CONTINUESHOT) {
                            CameraCommands.startContinuousShot(DeviceConfigStore.getInstance()
                                    .getTimerInterval(), new StatusChangeCallback() {
                                @Override
                                public void changeStatus(boolean isSuccess) {

                                }
                            });

                        } else {
                            changePhotoMode();
                        }
                    } else if (mCurrentModel == CameraModuleType.CameraModel.VIDEO &&
                            CameraModuleType.getInstance().getCurrentModel() != CameraModuleType.CameraModel.VIDEO) {
                        if (CameraStatusManager.getInstance().getLastRecordStatus() ==
                                CameraStatusManager.CameraStatus.NORMALRECORD) {
                            changeVideoMode((byte) 0);
                        } else if (CameraStatusManager.getInstance().getLastRecordStatus() ==
                                CameraStatusManager.CameraStatus.SLOWRECODE) {
                            changeVideoMode((byte) 1);
                        } else {
                            changeVideoMode((byte) 0);
                        }
                    }
                    clearScreenChangeCameraMode();

                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixel) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * This does nothing until initFrameGrabber has created the grabber.
     */
    private void clearScreenChangeCameraMode() {
        if (mFrameGrabber != null) {
            mFrameGrabber.setIdle(true);
        }
    }

    /**
     * Maps the display's Surface rotation constant to degrees, e.g. ROTATION_90 (1) gives 90;
     * values other than 1, 2 and 3 give 0.
     */
    private int getDisplayRotation() {
        int rotation = ((CameraActivity) getMvpView()).getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Picks the shutter background from the current model; in video mode a status other than
     * normal or slow record leaves the background as it was.
     */
    public void changeActionHandleBg() {
        CameraModuleType.CameraModel currentModel = CameraModuleType.getInstance().getCurrentModel();
        switch (currentModel) {
            case CAMERA:
                if (CameraStatusManager.getInstance().isContinueShot()) {
                    mCameraActivity.getShutterButton().setBackgroundResource(R.drawable.c_shutter_continue);
                } else {
                    mCameraActivity.getShutterButton().setBackgroundResource(R.drawable.c_shutter_photo);
                }

                break;
            case VIDEO:
                if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.NORMALRECORD) {
                    mCameraActivity.getShutterButton().setBackgroundResource(R.drawable.c_shutter_record);
                } else if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.SLOWRECODE) {
                    mCameraActivity.getShutterButton().setBackgroundResource(R.drawable.c_shutter_slow_record);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Re-syncs the shutter background and the pager to CameraModuleType's current model; called
     * after each mode command reply or timeout and after mode change events.
     */
    private void changeHorViewStatus() {
        changeActionHandleBg();
        CameraModuleType cameraInstance = CameraModuleType.getInstance();
        int selectIndex = modelKeys.indexOf(queryKey(cameraChoiceModelHashMap, cameraInstance.getCurrentModel()));
        CameraActionView mCameraControlView = mCameraActivity.getCameraActionView();
        // selectIndex is -1 when the current model is not in the map.
        mCameraControlView.setCurrentItem(selectIndex, true);
        if (!CheckNotNull.isNull(mModePagerAdapter)) {
            mModePagerAdapter.setSelectedIndex(selectIndex);
        }
    }

    /**
     * Reverse lookup by a linear scan of the keys; returns the first key whose model equals
     * currentModel, or -1 if none does. If two keys shared a model, the one returned would depend
     * on HashMap iteration order.
     */
    public int queryKey(HashMap<Integer, CameraModuleType.CameraModel> mModelHashMap, CameraModuleType.CameraModel
            currentModel) {
        for (Integer integer : mModelHashMap.keySet()) {
            if (mModelHashMap.get(integer).equals(currentModel)) {
                return integer;
            }
        }
        return -1;
    }

    public void showStartRecordViewDialog() {
        if (!CheckNotNull.isNull(mPhotoVideoActionPresenter)) {
            mPhotoVideoActionPresenter.showStartRecordViewDialog();
        }

    }

    public void dismissStartRecordingDialog() {
        if (!CheckNotNull.isNull(mPhotoVideoActionPresenter)) {
            mPhotoVideoActionPresenter.dismissStartRecordingDialog();
        }

    }

    public void dismissStopRecordingDialog() {
        if (!CheckNotNull.isNull(mPhotoVideoActionPresenter)) {
            mPhotoVideoActionPresenter.dismissStopRecordingDialog();
        }

    }

    /**
     * Cancels a pending single-tap focus 100 ms from now; if DOUBLE_CHECK fires before then, the
     * focus has already run and is not undone.
     */
    public void removeFocusZoomMessage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(DOUBLE_CHECK);
            }
        }, 100);

    }


    /**
     * Holds the activity only through a WeakReference, so messages that arrive after the activity
     * is collected are dropped. It reaches the presenter through camera.getMvpPresenter(), which
     * must return this CameraPresenter.
     */
    public static class CameraHandler extends Handler {

        /**
         * Created on the first showFocusIcon call and reused afterwards; DISMISSFOCUSZOOMVIEW is
         * only sent after it exists.
         */
        private ImageView focusZoomView;
        WeakReference<Activity> activityWeakReference;
        /**
         * One-element array so the anonymous PacketCallback can set it; once true it stays true
         * and slows the SD card poll from 1000 ms to 3000 ms.
         */
        private volatile boolean[] isTipShown = {false};

        public CameraHandler(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case needs the activity, so nothing is handled once it is gone.
            if (activityWeakReference.get() == null) return;
            CameraActivity camera = (CameraActivity) activityWeakReference.get();
            switch (msg.what) {
                case PLAYER_ASR_CHANGE:
                    // Ignored if the player has already been released.
                    HiCamPlayer mHiCamPlayer = camera.getMvpPresenter().getmHiCamPlayer();
                    if (mHiCamPlayer != null) {
                        int videoWidth = mHiCamPlayer.getVideoWidth();
                        int videoHeight = mHiCamPlayer.getVideoHeight();
                        camera.updatePreviewSize(videoWidth,videoHeight,true);
                    }

                    break;
                case DOUBLE_CHECK:
                    // The double-tap window has closed, so the flag is cleared first; the next tap
                    // then starts a new pair even if this one is dropped below.
                    camera.getMvpPresenter().isDoubleClick = false;
                    // No new focus while the icon from the previous one is still visible.
                    if (!CheckNotNull.isNull(focusZoomView)) {
                        if (focusZoomView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                    }
                    // In landscape the tap's X must lie between 38% of the screen height and the
                    // focus right margin from the right edge, e.g. with a screen height of 1080
                    // any tap with X below 410 is dropped.
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                        int realScreenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                        int focusDownX = realScreenWidth - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_right_margin);
                        int zoomPoint = (int) (screenHeight * 0.38);
                        if (zoomPoint > camera.getMvpPresenter().downTouchX || focusDownX < camera.getMvpPresenter().downTouchX) {
                            return;
                        }
                    } else {
                        // In portrait the tap's Y must lie between 20% of the screen width and the
                        // real height minus 26% of the width, e.g. width 1080 and real height 2340
                        // keep Y from 216 to 2059.
                        int realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
                        double screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                        int endDownY = (int) (realScreenHeight - 0.26 * screenWidth);
                        int zoomPoint = (int) (screenWidth * 0.2);
                        if (camera.getMvpPresenter().downTouchY > endDownY || camera.getMvpPresenter().downTouchY < zoomPoint) {
                            return;
                        }
                    }

                    // The touch point must also lie inside the preview view's on-screen rectangle.
                    RectF rectF = ViewHelpUtils.calcViewScreenLocation(camera.getPreviewView());
                    if (!rectF.contains(camera.getMvpPresenter().downTouchX, camera.getMvpPresenter().downTouchY)) {
                        return;
                    }

                    // The icon is shown when the callback arrives, whatever the reported flag.
                    CameraCommands.focusAtPoint(camera.getMvpPresenter().downTouchX, camera.getMvpPresenter().downTouchY, new CameraFocusStatusCallback() {
                        @Override
                        public void cameraFocusStatus(boolean flag) {
                            showFocusIcon(camera);
                        }
                    });

                    break;
                // The device reports its focus point as percentages in arg1 and arg2; the icon is
                // shown only when the stored focus mode equals 2.
                case SYNCFOCUS:
                    if (!CheckNotNull.isNull(focusZoomView)) {
                        if (focusZoomView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                    }
                    boolean modeAuto = DeviceConfigStore.getInstance().getFocusMode() == 2;

                    if (modeAuto) {
                        float left = camera.getAiTrackBoxView().getLeft();
                        float translateX = camera.getAiTrackBoxView().getWidth();
                        // X is the track box left plus arg1 percent of its width, e.g. left 0,
                        // width 2000 and arg1 25 give 500; Y is arg2 percent of the screen height.
                        // Both overwrite the stored down point.
                        camera.getMvpPresenter().downTouchX = (float) (left + translateX * msg.arg1 / 100.0);
                        camera.getMvpPresenter().downTouchY = (float) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * msg.arg2 / 100.0);
                        showFocusIcon(camera);

                    }
                    break;
                // Takes the new size as current, schedules a reload 1000 ms later and shows the
                // loading view, which is hidden once the player reaches its play state or the next
                // size event matches.
                case REFLUSH_KPC:
                    if (!CheckNotNull.isNull(camera)) {
                        camera.getMvpPresenter().currentWidth = msg.arg1;
                        camera.getMvpPresenter().currentHeight = msg.arg2;
                        removeMessages(RELOAD_STREAM);
                        sendEmptyMessageDelayed(RELOAD_STREAM, 1000);
                        camera.showLoading();
                    }

                    break;
                // Fades the icon over 150 ms and sets it GONE.
                case DISMISSFOCUSZOOMVIEW:
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(150);
                    focusZoomView.startAnimation(alphaAnimation);
                    focusZoomView.setVisibility(View.GONE);
                    break;
                // One round of the SD card poll: no card without an error shows the no-card tip
                // and SD error view, a full card shows the full tip, an error asks the device for
                // details, and no error clears a removed-card flag. While stopped nothing is
                // shown, but the poll still reschedules.
                case CHECK_TF_ERROR:
                    boolean tfCardInsert = CameraStatusManager.getInstance().isTFCardInsert();
                    boolean isFull = CameraStatusManager.getInstance().isTFCardFull();
                    boolean isError = CameraStatusManager.getInstance().isTFCardError();
                    if (!camera.getMvpPresenter().isStop) {
                        if (!tfCardInsert && !isError) {
                            isTipShown[0] = true;
                            ToastUtil.showSDCardTip(camera, R.string.c_sd_no_card_tip, Toast.LENGTH_SHORT);
                            camera.updateBatteryTip(true);
                            camera.showSdCardError(0, 0);

                        } else if (isFull) {
                            ToastUtil.showSDCardTip(camera, R.string.c_sd_card_full_tip, Toast.LENGTH_SHORT);
                            isTipShown[0] = true;
                        }

                        // The detailed error is fetched with command 241 and handled in the reply,
                        // after this round has already scheduled the next one.
                        if (isError) {
                            //SD卡异常
                            PacketSender.send(new PacketCallback() {
                                               @Override
                                               public void callBackPacket(AbstractPacket packet) {
                                                   if (packet.getResultCode() == 0) {
                                                       PacketBuffer buffer = packet.getBuffer();
                                                       // Reply payloads are read from offset 13, the same
                                                       // offset every reply reader in this class uses; a
                                                       // result int and then a type int follow.
                                                       buffer.seekTo(13);
                                                       int result = buffer.readInt();
                                                       int sdType = buffer.readInt();

                                                       int tipRes = 0;
                                                       // Types 1 and 6 show the SD error view instead of a
                                                       // toast. An unknown type leaves tipRes at 0, so no
                                                       // toast is shown, but the tip is still marked as
                                                       // shown.
                                                       switch (sdType) {
                                                           case 0:
                                                               tipRes = R.string.c_sd_error_tip;
                                                               break;
                                                           case 1:
                                                               camera.showSdCardError(R.string.c_sd_error_title, R.string.c_sd_error_desc);
                                                               tipRes = 0;
                                                               break;
                                                           case 2:
                                                               // Types 2 and 5 compare the stored device bigVersion
                                                               // with a fixed version string: newer picks the
                                                               // format tip, otherwise the update tip; with no
                                                               // stored version info no toast is shown.
                                                               DevicesVersionBean devicesVersion =
                                                                       SPStoreManager.getInstance().getObject(
                                                                               "Devices_Version", DevicesVersionBean.class);
                                                               if (CheckNotNull.isNull(devicesVersion)) {

                                                                   tipRes = 0;
                                                               } else {
                                                                   String bigVersion = devicesVersion.getBigVersion();
                                                                   int compareVersion = SystemUtils.compareVersion(bigVersion, "7.2.2.53");
                                                                   if (compareVersion > 0) {
                                                                       tipRes = R.string.c_sd_error_format_tip;
                                                                   } else {
                                                                       tipRes = R.string.c_sd_error_update_tip;
                                                                   }
                                                               }
                                                               break;
                                                           case 3:
                                                               tipRes = R.string.c_sd_error_tip3;
                                                               break;
                                                           case 4:
                                                               tipRes = R.string.c_sd_error_tip4;
                                                               break;
                                                           case 5:
                                                               DevicesVersionBean devicesVersionB =
                                                                       SPStoreManager.getInstance().getObject(
                                                                               "Devices_Version", DevicesVersionBean.class);
                                                               if (CheckNotNull.isNull(devicesVersionB)) {

                                                                   tipRes = 0;
                                                               } else {
                                                                   String bigVersion = devicesVersionB.getBigVersion();
                                                                   int compareVersion = SystemUtils.compareVersion(bigVersion, "7.2.2.53");
                                                                   if (compareVersion > 0) {
                                                                       tipRes = R.string.c_sd_error_format_tip;
                                                                   } else {
                                                                       tipRes = R.string.c_sd_error_update_tip;
                                                                   }
                                                               }
                                                               break;
                                                           case 6:
                                                               camera.showSdCardError(R.string.c_sd_error_title2, R.string.c_sd_error_desc2);
                                                               tipRes = 0;
                                                               break;
                                                           case 7:
                                                               tipRes = R.string.c_sd_error_tip7;
                                                               break;
                                                       }
                                                       if (tipRes != 0) {
                                                           ToastUtil.showSDCardTip(camera, tipRes, Toast.LENGTH_SHORT);
                                                           isTipShown[0] = true;
                                                       } else {
                                                           isTipShown[0] = true;
                                                       }
                                                   } else {
                                                       // A non-zero result code or a timeout shows the
                                                       // check-failed tip instead.
                                                       ToastUtil.showSDCardTip(camera, R.string.c_sd_card_check_fail, Toast.LENGTH_SHORT);
                                                       isTipShown[0] = true;
                                                   }
                                               }

                                               @Override
                                               public void sendOutTime() {
                                                   ToastUtil.showSDCardTip(camera, R.string.c_sd_card_check_fail, Toast.LENGTH_SHORT);
                                                   isTipShown[0] = true;
                                               }
                                           }, ModeConstants.cameraCommand, 0, 241, 1);

                        } else {
                            // The card is fine again, so a pending removed flag is cleared and the
                            // battery tip is updated with false.
                            if (CameraStatusManager.getInstance().isTFCardRemoved()) {
                                CameraStatusManager.getInstance().setTFCardRemoved(false);
                                camera.updateBatteryTip(false);

                            }
                        }
                    }
                    // The reply arrives asynchronously, so isTipShown set by it only affects later
                    // rounds. The interval is 3000 ms once a tip has been shown and 1000 ms before
                    // that.
                    if (isTipShown[0]) {
                        camera.getMvpPresenter().handler.sendEmptyMessageDelayed(CHECK_TF_ERROR, 3000);
                    } else {
                        camera.getMvpPresenter().handler.sendEmptyMessageDelayed(CHECK_TF_ERROR, 1000);
                    }

                    break;
                case RELOAD_STREAM:
                    // reFlushRtsp hands the reload to a worker thread, so the reset and its wait
                    // do not block the handler.
                    camera.getMvpPresenter().reFlushRtsp();
                    break;
            }
        }

        /**
         * Places the focus icon centred on the stored down point by subtracting half its size from
         * both margins, plus the notch length on one axis when there is a notch, then restarts the
         * 500 ms hide timer. E.g. downTouchX 600 with a half size of 40 gives a left margin of
         * 560.
         */
        private void showFocusIcon(CameraActivity camera) {
            RelativeLayout.LayoutParams focusLayoutParams;
            PercentRelativeLayout relativeLayout = camera.findViewById(R.id.view_group);
            if (!CheckNotNull.isNull(focusZoomView)) {
                focusZoomView.setVisibility(View.VISIBLE);
                focusLayoutParams = (PercentRelativeLayout.LayoutParams) focusZoomView.getLayoutParams();
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    int rotation = SystemUtils.screenRotation(EESmartAppContext.getContext());
                    // For the existing view in landscape, the notch length is subtracted from X
                    // only at rotation 90; the first-creation branch below subtracts it whenever
                    // there is a notch.
                    if (Constants.isHasNotch && rotation == 90) {
                        focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                                .downTouchX - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half) - Constants.topNotchLength;

                    } else {
                        focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                                .downTouchX - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    }

                    focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                            .downTouchY - EESmartAppContext.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                } else {
                    focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                            .downTouchX - EESmartAppContext.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    if (Constants.isHasNotch) {
                        focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                                .downTouchY - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half) - Constants.topNotchLength;

                    } else {
                        focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                                .downTouchY - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    }
                }
                focusZoomView.setLayoutParams(focusLayoutParams);
            } else {
                // First call: creates the icon and inserts it into view_group.
                focusZoomView = new ImageView(EESmartAppContext.getContext());
                focusLayoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    if (Constants.isHasNotch) {
                        focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                                .downTouchX - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half) - Constants.topNotchLength;

                    } else {
                        focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                                .downTouchX - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    }

                    focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                            .downTouchY - EESmartAppContext.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                } else {
                    focusLayoutParams.leftMargin = (int) camera.getMvpPresenter()
                            .downTouchX - EESmartAppContext.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    if (Constants.isHasNotch) {
                        focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                                .downTouchY - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half) - Constants.topNotchLength;

                    } else {
                        focusLayoutParams.topMargin = (int) camera.getMvpPresenter()
                                .downTouchY - EESmartAppContext.getContext().getResources()
                                .getDimensionPixelOffset(R.dimen.c_focus_icon_half);
                    }
                }
                focusZoomView.setLayoutParams(focusLayoutParams);
                focusZoomView.setImageResource(R.drawable.c_focus_icon);

                /**
                 *  根据当前栈的位置寻找位置
                 */
                int layoutCount = relativeLayout.getChildCount() - 5;
                relativeLayout.addView(focusZoomView, layoutCount);
            }
            // Restarting the timer lets repeated focuses keep the icon visible.
            removeMessages(DISMISSFOCUSZOOMVIEW);
            sendEmptyMessageDelayed(DISMISSFOCUSZOOMVIEW, 500);
        }
    }

    /**
     * Asks the device for photo mode; on success re-queries the work mode, sets the model to
     * CAMERA and the status to single shot, then refreshes the pager. A timeout also refreshes it,
     * so the pager snaps back to the unchanged model.
     */
    public void changePhotoMode() {
        PacketCallback callBack = new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    CameraCommandListeners.queryWorkMode();
                    CameraModuleType.getInstance().setCurrentModel(CameraModuleType.CameraModel.CAMERA);
                    CameraStatusManager.getInstance().setCurrentStatus(CameraStatusManager.CameraStatus.SINGLESHOT);
                    changeHorViewStatus();
                }
            }

            @Override
            public void sendOutTime() {
                changeHorViewStatus();
            }
        };
        // The last two bytes are a mode and a sub-mode, the same pair receiveCameraWorkMode reads
        // back; this sends 0 and 0, while changeVideoMode sends 1 and its sub-mode.
        PacketSender.send(callBack, ModeConstants.cameraCommand, 0x01, 0x00, 0x01, (byte) 0x00,
                (byte) 0x00);


    }

    /**
     * Callers pass sub-mode 0 for normal and 1 for slow recording; on success the pair 1 and mode
     * is stored as the shoot mode, and a timeout only refreshes the pager.
     */
    public void changeVideoMode(final byte mode) {
        PacketCallback callBack = new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    CameraCommandListeners.queryWorkMode();
                    CameraModuleType.getInstance().setCurrentModel(CameraModuleType.CameraModel.VIDEO);
                    CameraStatusManager.getInstance().setShootMode(1, mode);
                    changeHorViewStatus();
                }
            }

            @Override
            public void sendOutTime() {
                changeHorViewStatus();
            }
        };
        PacketSender.send(callBack, ModeConstants.cameraCommand, 0x01, 0x00, 0x01, (byte) 1, mode);

    }

    /**
     * Returns early before initActivity or when JudgeDaoubleUtils.splitDirectionTime() returns
     * true.
     */
    public void shutter() {
        if (CheckNotNull.isNull(mPhotoVideoActionPresenter)) return;
        if (JudgeDaoubleUtils.splitDirectionTime()) return;
        mPhotoVideoActionPresenter.cameraShutterAction();
    }


    public void setDelayShotTime() {
        if (!CheckNotNull.isNull(mPhotoVideoActionPresenter)) {
            mPhotoVideoActionPresenter.setDelayShotTime();
        }
    }

    /**
     * Needs initFrameGrabber to have run. Stops frame readback, marks the manager as not pushing
     * and stops audio.
     */
    public void stopVideo2Record() {
        mFrameGrabber.setReadbackEnabled(false);
        LivePushManager.getInstance().setPushing(false);
        LivePushManager.getInstance().stopAudio();
    }

    /**
     * Only acts when the pusher exists, and then also needs the frame grabber.
     */
    public void stopPushvideo() {
        if (PushManager.getPusher() != null) {
            LivePushManager.getInstance().stopVideo();
            mFrameGrabber.setReadbackEnabled(false);
        }

    }

    /**
     * The GL surface is ready: the grabber is bound to the preview view and its GL set up before
     * startCapturePreview hands the grabber's surface to the player.
     */
    @Override
    public void onSurfaceCreated() {
        if (CheckNotNull.isNull(mFrameGrabber)) return;
        GLESTextureView previewView = ((CameraActivity) getMvpView()).getPreviewView();
        mFrameGrabber.setTextureView(previewView);
        mFrameGrabber.initGl();
        startCapturePreview(Constants.DECODE_TYPE);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Keeps the grabber's size equal to the surface; startPush reads it back.
        if (mFrameGrabber != null) {
            mFrameGrabber.setSize(width, height);
        }
    }

    @Override
    public void onDrawFrame() {
        // Frames are drawn only once the player exists.
        if (CheckNotNull.isNull(mFrameGrabber)) return;
        if (CheckNotNull.isNull(mHiCamPlayer)) return;
        mFrameGrabber.drawPendingFrame();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveStreamResolutionEvent(StreamResolutionEvent mEvent) {

    }


    /**
     * Two seconds after the gimbal's orientation event, requests the matching activity
     * orientation: 0 gives landscape and 1 portrait, and only when the screen does not already
     * match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGimbalScreenOritationEvent(GimbalScreenOritationEvent mEvent) {
        HandlerManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                 if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0){
                    if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }else if(GimbalScreenStatus.getInstance().getScreenOrientation() == 1){
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        },2000);
    }

    /**
     * Three cases: the first frame (size 0 by 0) stores the size and sets up the preview; a frame
     * of the current size hides loading, fixes the orientation and resizes the preview; any other
     * size schedules a stream reload through REFLUSH_KPC.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFrameSizeChangeEvent(FrameSizeChangeEvent status) {
        int width = status.getVideoWidth();
        int height = status.getVideoHeight();
        if (currentWidth == 0 && currentHeight == 0) {
            currentWidth = width;
            currentHeight = height;
            //第一一次进入界面的时候
            PreviewSizeHolder.getInstance().setWidth(width);
            PreviewSizeHolder.getInstance().setHeight(height);
            queryVideoParams(width, height,true);
            if (!CheckNotNull.isNull(getMvpView())) {
                getMvpView().hideLoading();
            }
        } else {
            if (currentWidth == width && currentHeight == height) {
                if (!CheckNotNull.isNull(getMvpView())) {
                    getMvpView().hideLoading();
                }
                // A wider frame such as 1920x1080 asks for landscape and stores gimbal orientation
                // 0, a taller one asks for portrait and stores 1; either happens only when the
                // screen does not already match.
                if(width > height){
                    if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        GimbalScreenStatus.getInstance().setScreenOrientation((byte) 0);
                    }
                }else if(width < height){
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        GimbalScreenStatus.getInstance().setScreenOrientation((byte) 1);
                    }
                }else{
                    // A square frame follows the stored gimbal orientation instead.
                    if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0){
                        if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                            mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }else if(GimbalScreenStatus.getInstance().getScreenOrientation() == 1){
                        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                            mCameraActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
                queryVideoParams(width, height,true);
                clearScreenChangeCameraMode();

            } else {
                // currentWidth and currentHeight are updated by the handler, so the next event
                // with this size takes the branch above and finishes the setup.
                Message mMessage = Message.obtain();
                mMessage.what = REFLUSH_KPC;
                mMessage.arg1 = width;
                mMessage.arg2 = height;
                handler.removeMessages(REFLUSH_KPC);
                handler.sendMessage(mMessage);
                PreviewSizeHolder.getInstance().setWidth(width);
                PreviewSizeHolder.getInstance().setHeight(height);
                EventsUtils.sendNormalEvent(new RtspVideoStateEvent(true));
            }

        }
    }

    /**
     * Resizes the preview when asked, then maps width/height to a ScreenRectType unless recording.
     * E.g. 1920/1080 = 1.78 and 1080/1920 = 0.56 give 16:9, 1440/1080 = 1.33 gives 4:3; ratios in
     * the gaps, such as 1.45 or exactly 1.1, keep the old type.
     */
    private void queryVideoParams(double width, double height, boolean changePreview) {
        // Nothing is done before the player exists.
        if (CheckNotNull.isNull(mHiCamPlayer)) return;
        if (changePreview) {
            changePreviewParams();
        }
        if (width > 0 && height > 0 && !CameraStatusManager.getInstance().isCurrentlyRecording()) {
            double ratio = width / height;
            if (0.9 < ratio && ratio < 1.1) {
                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT1_1);
            } else if (0.6 < ratio && ratio < 0.85) {
                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT4_3);
            } else if (1.1 < ratio && ratio < 1.4) {
                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT4_3);
            } else if (1.5 < ratio && ratio < 1.9) {
                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT16_9);
            } else if (0.4 < ratio && ratio < 0.6) {
                CameraStatusManager.getInstance().setScreenRectType(ScreenRectType.RECT16_9);
            }
        }
    }

    /**
     * Sizes the preview from PreviewSizeHolder's frame size. With no size stored it assumes 16:9
     * for gimbal orientation 0 and 9:16 otherwise, using the real screen width.
     */
    public void changePreviewParams() {
        double width = PreviewSizeHolder.getInstance().getWidth();
        double height = PreviewSizeHolder.getInstance().getHeight();
        if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0) {
            if (height == 0 || width == 0) {
                width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                height = 9.0 * width / 16.0;
            }
        } else if (height == 0 || width == 0) {
            width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            height = 16.0 * width / 9.0;
        }
        double ratio = width / height;
        boolean screenLanspace = SystemUtils.isScreenLanspace(mCameraActivity);
        int screenWidth;
        int realScreenHeight;
        // Screen width and height are swapped when the gimbal orientation and the current screen
        // orientation disagree, so both values follow the video's orientation.
        if (GimbalScreenStatus.getInstance().getScreenOrientation() == 1) {
            if (screenLanspace) {
                screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            } else {
                realScreenHeight = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                screenWidth = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            }
        } else if (GimbalScreenStatus.getInstance().getScreenOrientation() == 0) {
            if (!screenLanspace) {
                screenWidth = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            } else {
                realScreenHeight = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
                screenWidth = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
            }
        } else {
            realScreenHeight = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            screenWidth = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        }
        // Same ratio bands as queryVideoParams; a ratio outside them leaves the preview size
        // unchanged. E.g. portrait, ratio 1.78 and realScreenHeight 2340 give 2340 by 2340 * 9 /
        // 16 = 1316.
        if (0.9 < ratio && ratio < 1.1) {
            if (!screenLanspace) {
                mCameraActivity.updatePreviewSize(realScreenHeight, realScreenHeight, true);
            } else {
                mCameraActivity.updatePreviewSize(screenWidth, screenWidth, true);
            }
        } else if (0.6 < ratio && ratio < 0.85) {
            if (!screenLanspace) {
                mCameraActivity.updatePreviewSize(realScreenHeight, realScreenHeight * 4 / 3, true);
            } else {
                mCameraActivity.updatePreviewSize(screenWidth * 3 / 4, screenWidth, true);
            }
        } else if (1.1 < ratio && ratio < 1.4) {
            if (!screenLanspace) {
                mCameraActivity.updatePreviewSize(realScreenHeight, realScreenHeight * 3 / 4, true);
            } else {
                mCameraActivity.updatePreviewSize(screenWidth * 4 / 3, screenWidth, true);
            }
        } else if (1.5 < ratio && ratio < 1.9) {
            if (!screenLanspace) {
                mCameraActivity.updatePreviewSize(realScreenHeight, realScreenHeight * 9 / 16, true);
            } else {
                mCameraActivity.updatePreviewSize(screenWidth * 16 / 9, screenWidth, true);
            }
        } else if (0.4 < ratio && ratio < 0.6) {
            if (!screenLanspace) {
                mCameraActivity.updatePreviewSize(realScreenHeight, realScreenHeight * 16 / 9, true);
            } else {
                mCameraActivity.updatePreviewSize(screenWidth * 9 / 16, screenWidth, true);
            }
        }
    }

    /**
     * Any mode change from the device re-syncs the pager and shutter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraModeChangeEvent(CameraModuleModeChangeEvent status) {
        changeHorViewStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCameraWorkMode(CameraWorkModeEvent event) {
        // A null packet is ignored; otherwise the mode and sub-mode bytes at payload offset 13
        // become the stored shoot mode.
        AbstractPacket packet = event.basePacket;
        if (CheckNotNull.isNull(packet)) return;
        PacketBuffer buffer = packet.getBuffer();
        buffer.seekTo(13);
        byte mode = buffer.readByte();
        byte subMode = buffer.readByte();
        CameraStatusManager.getInstance().setShootMode(mode, subMode);
    }

    /**
     * An error event starts one repeating query (command 243, task arguments 1000 and 2000) that
     * shows a toast for the reported error code; a clear event stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRecordVideoErrorEvent(RecordVideoErrorEvent event) {
        boolean error = event.isError();
        if (error) {

            if (CheckNotNull.isNull(checkRecordErrorScheduledFuture)) {
                checkRecordErrorScheduledFuture = ThreadUtils.runCycleTask(new Runnable() {
                    @Override
                    public void run() {
                        PacketSender.send(new PacketCallback() {
                            @Override
                            public void callBackPacket(AbstractPacket abstractPacket) {
                                if (abstractPacket.getResultCode() == 0) {
                                    PacketBuffer buffer = abstractPacket.getBuffer();
                                    buffer.seekTo(13);
                                    // The first int is read to move past it to the error code.
                                    int videoSoure = buffer.readInt();
                                    int videoError = buffer.readInt();

                                    int res = 0;
                                    // Codes 0 to 9 map to messages; any other code shows nothing,
                                    // as does a timeout.
                                    switch (videoError) {
                                        case 0:
                                            res = R.string.c_sd_no_card_tip;
                                            break;
                                        case 1:
                                            res = R.string.c_record_error_1;
                                            break;
                                        case 2:
                                            res = R.string.c_record_error_2;
                                            break;
                                        case 3:
                                            res = R.string.c_record_error_3;
                                            break;
                                        case 4:
                                            res = R.string.c_record_error_4;
                                            break;
                                        case 5:
                                            res = R.string.c_record_error_5;
                                            break;
                                        case 6:
                                            res = R.string.c_record_error_6;
                                            break;
                                        case 7:
                                            res = R.string.c_record_error_7;
                                            break;
                                        case 8:
                                            res = R.string.c_record_error_8;
                                            break;
                                        case 9:
                                            res = R.string.c_record_error_9;
                                            break;
                                        default:
                                            break;
                                    }
                                    if (res != 0) {
                                        // Shown for 3000 and only while the screen is not stopped;
                                        // the query keeps running while stopped.
                                        if (!isStop) {
                                            ToastUtil.showToast(EESmartAppContext.getContext(), res, 3000);
                                        }
                                    }

                                }
                            }

                            @Override
                            public void sendOutTime() {

                            }
                        }, ModeConstants.cameraCommand, 0, 243, 1);
                    }
                }, 1000, 2000);

            }
        } else {
            stopCheckRecordError();

        }

    }

    /**
     * Cancels with interrupt and clears the field, so the next error event can start a new query.
     */
    private void stopCheckRecordError() {
        if (!CheckNotNull.isNull(checkRecordErrorScheduledFuture)) {
            checkRecordErrorScheduledFuture.cancel(true);
            checkRecordErrorScheduledFuture = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedCameraPhotoViewEvent(CameraJudgeDialogViewEvent mEvent) {
        // Does nothing before initActivity.
        if (CheckNotNull.isNull(mDialogPresenter)) return;
        mDialogPresenter.judgeDialogShow(mEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCompositionPictureEvent(CompositionPictureEvent event) {
        // Requires an attached view.
        boolean status = event.isShow();
        if (status) {
            //显示
            getMvpView().setCompositionPictureVisibility(View.VISIBLE);
        } else {
            //不显示
            getMvpView().setCompositionPictureVisibility(View.GONE);
        }
    }


    /**
     * Queries storage with command 240 and shows free/total as a whole percent, e.g. free 8 GB of
     * 32 GB gives 25 and "25%". A total of 0 makes the division infinite or NaN, which the int
     * cast turns into Integer.MAX_VALUE or 0.
     */
    private void checkMemorySpace() {
        PacketCallback callback = new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket callbackPacket) {
                if (callbackPacket.getResultCode() == 0) {
                    PacketBuffer buffer = callbackPacket.getBuffer();
                    buffer.seekTo(13);
                    // The first long is read to move past it.
                    long disk_size = buffer.readLong();
                    long total_size = buffer.readLong();
                    long free_size = buffer.readLong();
                    double mSize = (double) free_size / total_size * 100;
                    int progress = (int) (mSize);
                    String progressString = String.format(Locale.getDefault(), "%s%s", progress, "%");
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().showStorageSpace(progressString);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        };
        PacketSender.send(callback, ModeConstants.cameraCommand, 0, 240, 1);
    }


    /**
     * Synchronized with startCapturePreview and checkDisConnectRtsp, but the lock covers only
     * handing the reload to ThreadUtils; reloadStream itself runs later on that thread.
     */
    public synchronized void reFlushRtsp() {
        if (mHiCamPlayer == null) return;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                reloadStream();
            }
        });
    }


    /**
     * Cancels the clock when not recording. While recording it resets the time to 0; with isRecord
     * it also asks the camera for its elapsed seconds and replaces the time with that value in ms
     * when the reply arrives. It then starts the ticking clock if none is running.
     */
    public void handleRecordTimer(boolean isRecordingMedia, boolean isRecord) {
        if (!CheckNotNull.isNull(recordScheduledFuture) && !isRecordingMedia) {
            // 不是录像状态
            recordScheduledFuture.cancel(true);
            recordScheduledFuture = null;
        }
        if (isRecordingMedia) {
            if (isRecord) {
                // 在录像: the camera's own record time (seconds), 0 for a new recording
                currentRecordTime = 0;
                Api.queryCameraRecordTime(new SimpleCallback<ResponseBody>(null) {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            currentRecordTime = JSON.parseObject(responseBody.string()).getLongValue("time") * 1000;
                        } catch (Exception e) {
                            LogUtils.logError(e.toString());
                        }
                    }
                });
            } else {
                currentRecordTime = 0;
            }

            // An already running clock keeps ticking from the reset or queried value.
            if (CheckNotNull.isNull(recordScheduledFuture)) {
                //当前未开启计时
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // GMT+0 makes the formatter treat the ms count as a duration, e.g. 3723000 gives
                // 01:03:43; in a local zone the zone offset would be added to the hours.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                recordScheduledFuture = ThreadUtils.runCycleTask(
                        new Runnable() {
                            @Override
                            public void run() {

                                // Runs on the task's thread; the text is set on the UI thread, in
                                // the landscape or portrait label that matches the current
                                // orientation.
                                currentRecordTime += 1000;
                                if (!CheckNotNull.isNull(mCameraActivity)) {
                                    mCameraActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String timePlayTime = simpleDateFormat.format(currentRecordTime);
                                            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {

                                                TextView realRecordTimeX = mCameraActivity.findViewById(R.id.lanspace_record_time_tv);
                                                realRecordTimeX.setText(timePlayTime);
                                            } else {
                                                TextView realRecordTimeY = mCameraActivity.findViewById(R.id.portrait_record_time_tv);
                                                realRecordTimeY.setText(timePlayTime);
                                            }
                                        }
                                    });

                                }

                            }
                        }, 0, periodRecordTime);
            }

        }
    }


    //拍照
    public void screenShot() {
        // Requires initActivity.
        mPhotoVideoActionPresenter.sendRecordPhoto();
    }

    // 选择人
    public void selectPeople(byte mode) {
        CameraCommands.setPeopleSelect(mode);
    }


    /**
     * Unregisters events, releases the grabber, stops the health, record-error and clock tasks,
     * clears handler messages, then stops, releases and nulls the player so later callbacks see no
     * player.
     */
    public void ondestory() {
        EventsUtils.unRegisterEvent(this);
        if (!CheckNotNull.isNull(mFrameGrabber)) {
            mFrameGrabber.release();
        }
        stopAutoConnectRtsp();
        stopCheckRecordError();
        if (!CheckNotNull.isNull(recordScheduledFuture)) {
            recordScheduledFuture.cancel(true);
        }
        if (!CheckNotNull.isNull(handler)) {
            handler.removeCallbacksAndMessages(null);
        }

        if (!CheckNotNull.isNull(mHiCamPlayer)) {
            mHiCamPlayer.stopReadKcp();
            mHiCamPlayer.release();
            mHiCamPlayer = null;
        }
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets the player, waits 200 ms, then runs startCapturePreview, which reconfigures and
     * restarts the existing player; any exception is only logged.
     */
    private void reloadStream() {
        if (mHiCamPlayer == null) return;
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            mHiCamPlayer.reset();
            Thread.sleep(200);
            startCapturePreview(Constants.DECODE_TYPE);
        } catch (Exception e) {
            LogUtil.e("reFlushRtsp=" + e.toString());
        } finally {
            latch.countDown();
        }

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by CameraHandler to resize the preview after an aspect ratio change.
     */
    public HiCamPlayer getmHiCamPlayer() {
        return mHiCamPlayer;
    }

    /**
     * Requires initActivity; each call replaces the grabber with a new one, which the next surface
     * creation binds to the preview.
     */
    public void initFrameGrabber() {
        if (mCameraActivity == null) {
            return;
        }

        mFrameGrabber = new OesFrameGrabber();
        changeActionHandleBg();
    }

    //加载库,5.0及以上选择硬解码，5.0以下选择软解码
    public void loadLibs() {
        int sdk = Build.VERSION.SDK_INT;
        System.loadLibrary("ffmpeg");
        if (sdk < Build.VERSION_CODES.LOLLIPOP) {
            System.loadLibrary("hi_camplayer_ffmpeg");
        } else {
            System.loadLibrary("hi_camplayer_mediacodec");
        }
    }

    /**
     * This is synchronized with reFlushRtsp, so a surface-created start and a reload cannot
     * configure the player at the same time. It does nothing until initFrameGrabber has created
     * mFrameGrabber.
     */
    private synchronized void startCapturePreview(int decodeType) {
        // The player is created once and reused, so a reload reconfigures the same instance.
        if (mCameraActivity == null || mFrameGrabber == null) {
            return;
        }
        try {
            if (CheckNotNull.isNull(mHiCamPlayer)) {
                mHiCamPlayer = new HiCamPlayer();
            }
            if (!CheckNotNull.isNull(mHiCamPlayer)) {
                mHiCamPlayer.setKcpIp(Constants.host);
                // Audio is turned on only when the audio switch is 1 and the camera is recording;
                // in every other case it is off.
                if(Constants.SWITCH_OPEN_KCP_AUDIO==1){
                    if(CameraStatusManager.getInstance().isCurrentlyRecording()){
                        mHiCamPlayer.setAudioState(1);
                    }else{
                        mHiCamPlayer.setAudioState(0);
                    }
                }else{
                    mHiCamPlayer.setAudioState(0);
                }
                // The output surface, decoder, listener and source are set before prepare and
                // start; an exception part way through is only logged and leaves the player partly
                // configured.
                mHiCamPlayer.setDisplayOpGL(mFrameGrabber.getSurface());
                mHiCamPlayer.setDecodeType(decodeType);
                mHiCamPlayer.setHiCamPlayerListener(mPlayerListener);
                mHiCamPlayer.setDataSource(Constants.VIDEO_RTSP_ADDRESS);
                mHiCamPlayer.prepare();
                mHiCamPlayer.start();

            }
        } catch (Exception e) {
            LogUtil.e("startCapturePreview=" + e.toString());
        }

    }

    /**
     * Handles a touch on the preview and returns whether it was consumed; only ACTION_CANCEL
     * returns false. Down records the point and starts the long-press timer, move feeds the
     * gesture tracker and track box, and up decides between a zoom swipe, a panel or popup
     * dismissal, a speed-mode target and a single or double tap.
     */
    public boolean judgeShowDialog(MotionEvent event) {
        if (CheckNotNull.isNull(mCameraActivity)) return false;
        boolean speedMode = CameraStatus.getInstance().getSpeedMode() == 1;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are stored because the focus and target commands and the zoom
                // hit-test work in screen coordinates.
                downTouchGimbalX = downTouchX = event.getRawX();
                downTouchGimbalY = downTouchY = event.getRawY();
                mGestureUtils.onTouchDown(event);
                // Restarts the long-press timer so only the latest down can trigger the gimbal
                // control event.
                handler.removeCallbacks(showGimbalControl);
                handler.postDelayed(showGimbalControl, defaultLongTime);
                mode = MODE_DRAG;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_DRAG) {
                    mGestureUtils.onTouchMove(event);
                    mCameraActivity.getAiTrackBoxView().dispatchTouchEvent(event);
                    if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        // In portrait a move below 80% of the screen height returns at once; the
                        // result is the same true the method returns after the switch.
                        double limit = SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * 0.8;
                        if (event.getRawY() > limit) {
                            return true;
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Lifting the finger cancels a long press that has not fired yet.
                handler.removeCallbacks(showGimbalControl);
                if (mode == MODE_DRAG) {
                    mCameraActivity.getAiTrackBoxView().dispatchTouchEvent(event);
                    mGestureUtils.onTouchUp(event);
                    // Only an upward swipe in landscape or a leftward swipe in portrait can open
                    // the zoom control; the other two combinations do nothing.
                    if (mGestureUtils.isGesture(GestureUtils.Gesture.PullUp) || mGestureUtils.isGesture(GestureUtils.Gesture.PullLeft)) {
                        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext()) && mGestureUtils.isGesture
                                (GestureUtils.Gesture.PullUp)) {
                            if (!CheckNotNull.isNull(getMvpView())) {
                                RectF rectf = ViewHelpUtils.calcViewScreenLocation(mCameraActivity.getZoomText());
                                // The zoom text's rectangle is widened by 50 dp on each side and
                                // by 100 dp above, e.g. at 3x density (850, 200, 1250, 700) from
                                // (1000, 500, 1100, 550); the swipe must have started inside it.
                                int PADDING_SIZE = SizeTool.dip2px(EESmartAppContext.getContext(), 50);
                                rectf.set(rectf.left - PADDING_SIZE, rectf.top - PADDING_SIZE * 2, rectf.right +
                                        PADDING_SIZE, rectf.bottom + PADDING_SIZE);
                                if (rectf.contains(downTouchX, downTouchY)) {
                                    getMvpView().showZoomControl();
                                }
                            }

                        } else if (!SystemUtils.isScreenLanspace(EESmartAppContext.getContext()) &&
                                mGestureUtils.isGesture(GestureUtils.Gesture.PullLeft)) {
                            if (!CheckNotNull.isNull(getMvpView())) {
                                RectF rectf = ViewHelpUtils.calcViewScreenLocation(mCameraActivity.getZoomText());
                                int PADDING_SIZE = SizeTool.dip2px(EESmartAppContext.getContext(), 50);
                                // The portrait rectangle is also widened by 100 dp on the left.
                                rectf.set(rectf.left - PADDING_SIZE * 2, rectf.top - PADDING_SIZE * 2, rectf.right +
                                        PADDING_SIZE, rectf.bottom + PADDING_SIZE);
                                if (rectf.contains(downTouchX, downTouchY)) {
                                    getMvpView().showZoomControl();
                                }
                            }

                        }
                    } else {
                        // Taps are handled in priority order: an open panel, then the car popup,
                        // then speed mode, then the tracking taps; each of the first three
                        // consumes the tap.
                        if (!CheckNotNull.isNull(getMvpView()) && getMvpView().isPanelShowing()) {
                            getMvpView().hidePanel();
                            return true;
                        } else if (mCameraActivity.getCarControlHelper().isPopupShowing()) {
                            //小车界面下
                            mCameraActivity.getCarControlHelper().getModePopup().dismiss();
                            mCameraActivity.getCarControlHelper().getModePopup().getContentView().setTag(null);
                            return true;
                        } else if (speedMode) {
                            CameraCommands.selectTargetByPoint(downTouchX, downTouchY);
                            return true;
                        } else {
                            // Whether the tap lands in the track box decides the double-tap
                            // action: removing the target inside the box, selecting one outside
                            // it.
                            boolean inTrackBox = mCameraActivity.getAiTrackBoxView().isTouchInTrackBox(downTouchX,
                                    downTouchY);
                            // Any pending single-tap focus is dropped before this tap is judged.
                            handler.removeMessages(DOUBLE_CHECK);
                            if (inTrackBox) {
                                // First tap: opens a 300 ms window; if it ends with no second tap,
                                // the handler focuses at this point.
                                if (!isDoubleClick) {
                                    isDoubleClick = true;
                                    handler.sendEmptyMessageDelayed(DOUBLE_CHECK, 300);
                                } else {
                                    // Second tap within the window: the point is shifted by the
                                    // notch length on the notched axis before it is sent.
                                    isDoubleClick = false;
                                    //双击屏幕聚焦
                                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                                        int rotation = SystemUtils.screenRotation(EESmartAppContext.getContext());
                                        if (Constants.isHasNotch && rotation == 90) {
                                            //左
                                            downTouchX -= Constants.topNotchLength;
                                        }
                                    } else {
                                        if (Constants.isHasNotch) {
                                            downTouchY -= Constants.topNotchLength;
                                        }
                                    }
                                    CameraCommands.removeDirectTarget(downTouchX, downTouchY);
                                }
                            } else {
                                if (!isDoubleClick) {
                                    isDoubleClick = true;
                                    handler.sendEmptyMessageDelayed(DOUBLE_CHECK, 300);
                                } else {
                                    isDoubleClick = false;
                                    //双击屏幕聚焦
                                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                                        int rotation = SystemUtils.screenRotation(EESmartAppContext.getContext());
                                        if (Constants.isHasNotch && rotation == 90) {
                                            //左
                                            downTouchX -= Constants.topNotchLength;
                                        }
                                    } else {
                                        if (Constants.isHasNotch) {
                                            downTouchY -= Constants.topNotchLength;
                                        }
                                    }
                                    CameraCommands.directSelectByPoint(downTouchX, downTouchY);
                                }
                            }
                        }
                    }
                }
                // Reset after every up so later moves are ignored until the next down.
                mode = 0;
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(showGimbalControl);
                // The track box also receives the cancel so it can end its own gesture.
                mCameraActivity.getAiTrackBoxView().dispatchTouchEvent(event);
                mode = 0;
                return false;
            }
        }
        return true;
    }

    /**
     * Long-press action posted 600 ms after a down; sends the down point as ints for the gimbal
     * control.
     */
    private final Runnable showGimbalControl = new Runnable() {
        @Override
        public void run() {
            EventsUtils.sendNormalEvent(new ShowGimbalControlEvent((int) downTouchGimbalX, (int) downTouchGimbalY,
                    true));
        }
    };

    /**
     * Requires PushManager.getPusher() to be non-null. Attaches info, error and network listeners;
     * most of them post their view work through the handler.
     */
    public void AlivcLivePusherSetListener() {

        AlivcLivePusher pusher = PushManager.getPusher();
        pusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onPushStarted(AlivcLivePusher alivcLivePusher) {

                // The push is up: the wait dialog is dismissed and the view told that pushing
                // started.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("bbb live onPushStarted");
                        LogUtil.e("bbb live onPushStarted ===" + ((CameraActivity) getMvpView()).getWaitDialog());
                        DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                        getMvpView().onLivePushStarted();
                    }
                });

            }

            @Override
            public void onPushStoped(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onPushPauesed(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onPushResumed(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {

            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {

            }

            @Override
            public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {

            }

            @Override
            public void onPushRestarted(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

            }
        });

        pusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {

                // A system error dismisses the wait dialog and stops the push without changing the
                // push status.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                        stopPush();
                    }
                });
            }

            @Override
            public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
                // An SDK error also shows the failure and sets the status to NOPUSH before
                // stopping.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                        getMvpView().showLivePushFailed(null, null);
                        PushManager.getInstance().setStatus(PushStatus.NOPUSH);
                        stopPush();
                    }
                });
            }
        });

        pusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), EESmartAppContext.getContext()
                                .getResources().getString(R.string.c_live_send_timeout));
                    }
                });

            }

            @Override
            public void onConnectFail(AlivcLivePusher alivcLivePusher) {
                // The push is stopped and the status reset in the callback itself; only the
                // dialog, toast and live view changes are posted.
                stopPush();
                PushManager.getInstance().setStatus(PushStatus.NOPUSH);
                EventsUtils.sendNormalEvent(new IsHiddenCameraActionViewEvent(false));
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                        getMvpView().showLivePushFailed(null, null);
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.c_live_push_fail);
                        ((CameraActivity) getMvpView()).stopLiveView();
                    }
                });
            }

            @Override
            public void onConnectionLost(AlivcLivePusher alivcLivePusher) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), EESmartAppContext.getContext()
                                .getResources().getString(R.string.c_live_push_reconnecting));
                    }
                });
            }

            @Override
            public void onPacketsLost(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onReconnectStart(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
                //重连成功
            }

            @Override
            public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
                // Reconnection gave up: the status is reset and the action view restored at once,
                // then the failure is shown and the push stopped on the handler.
                PushManager.getInstance().setStatus(PushStatus.NOPUSH);
                EventsUtils.sendNormalEvent(new IsHiddenCameraActionViewEvent(false));
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                        getMvpView().showLivePushFailed(EESmartAppContext.getContext().getString(R.string.c_live_push_fail), EESmartAppContext.getContext().getString(R.string.c_live_push_reconnect_fail));
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.c_live_push_fail);
                        stopPush();
                        ((CameraActivity) getMvpView()).stopLiveView();
                    }
                });
            }

            @Override
            public void onSendMessage(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(EESmartAppContext.getContext(), EESmartAppContext.getContext().
                                getResources().getString(R.string.c_live_network_poor));
                    }
                });
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {

            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
                return null;
            }
        });
    }


    /**
     * The order matters: init with config, attach listeners, hand the grabber to the manager, and
     * enable readback before video starts. A failed init reports the failure, resets the push
     * status and skips the remaining steps.
     */
    public void startPush(String url) {

        AlivcLivePusher pusher = PushManager.getPusher();
        LivePushConfigHolder.getInstance().getPushConfig();
        // The default config is applied before init reads the config.
        LivePushConfigHolder.getInstance().applyDefaultConfig();
        try {
            // A failed init posts the failure to the view and leaves listeners and the grabber
            // untouched.
            pusher.init(EESmartAppContext.getContext(), LivePushConfigHolder.getInstance().getPushConfig());
        } catch (Exception e) {
            e.printStackTrace();
            PushManager.getInstance().setStatus(PushStatus.NOPUSH);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DialogManager.dismissLivePushingWaitDialog(((CameraActivity) getMvpView()).getWaitDialog());
                    getMvpView().showLivePushFailed(null, null);
                }
            });
            return;
        }

        AlivcLivePusherSetListener();
        LivePushConfigHolder.setPreviewLandscape(SystemUtils.isScreenLanspace(EESmartAppContext.getContext()));

        // The grabber is handed over and readback enabled before startVideo, so the video side has
        // frames to read.
        LivePushManager.getInstance().setFrameGrabber(mFrameGrabber);
        LivePushManager.getInstance().initPusher();
        mFrameGrabber.setReadbackEnabled(true);
        int width = mFrameGrabber.getWidth();
        int height = mFrameGrabber.getHeight();
        // Before onSurfaceChanged has set the grabber's size it reports 0, so the screen size is
        // used instead.
        if (width == 0) {
            width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        }
        if (height == 0) {
            height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        }
        EventsUtils.sendNormalEvent(Constants.startPCM);
        // The video loop runs only while the status is not NOPUSH.
        PushManager.getInstance().setStatus(PushStatus.PUSHING);
        LivePushManager.getInstance().startVideo(width, height);
        // The URL leaves this class only in this event, after video has started.
        EventsUtils.sendNormalEvent(new StringPair(Constants.startpush, url));

    }

    /**
     * Video, audio and readback stop only when a pusher exists, which also needs the grabber; the
     * action view is restored in every case.
     */
    public void stopPush() {
        if (PushManager.getPusher() != null) {
            LivePushManager.getInstance().stopVideo();
            LivePushManager.getInstance().stopAudio();
            mFrameGrabber.setReadbackEnabled(false);
        }
        EventsUtils.sendNormalEvent(new IsHiddenCameraActionViewEvent(false));
    }

    public void clearAddress() {
        Constants.LIVEADDRESS = "";
        Constants.CODE = "";
    }

    /**
     * isStop is set before anything else so reloads and tips stop even when there is no player;
     * the player is stopped only in states 4 or 5.
     */
    public void onStop() {
        isStop = true;
        if (CheckNotNull.isNull(mHiCamPlayer)) return;
        if(mHiCamPlayer.queryCurrentCameraState() == 4 || mHiCamPlayer.queryCurrentCameraState() == 5) {
            mHiCamPlayer.stop();
        }
    }


    /**
     * Restarts playback for states 5 and 7 and reloads for state 1, but only once the grabber has
     * a surface; then makes sure the health check runs. isStop is cleared last.
     */
    public void onResume() {
        if (!CheckNotNull.isNull(mFrameGrabber)
                && !CheckNotNull.isNull(mFrameGrabber.getSurface())
                && !CheckNotNull.isNull(mHiCamPlayer)){
            int playState = mHiCamPlayer.queryCurrentCameraState();
            if (playState == 5 || playState == 7) {
                mHiCamPlayer.start();
            } else if(playState == 1){
                reFlushRtsp();
            }

        }
        checkDisConnectRtsp();
        isStop = false;
    }

    public void onPause() {
        if (CheckNotNull.isNull(mHiCamPlayer)) return;
        // The player is paused only in state 4.
        if(mHiCamPlayer.queryCurrentCameraState() == 4) {
            mHiCamPlayer.pause();
        }
    }

    /**
     * Cancels with interrupt and clears the field so checkDisConnectRtsp can start a new task.
     */
    public void stopAutoConnectRtsp() {
        if (!CheckNotNull.isNull(checkRtspScheduledFuture)) {
            checkRtspScheduledFuture.cancel(true);
            checkRtspScheduledFuture = null;
        }

    }

    /**
     * Synchronized with the null check so at most one health task is started. Each run (task
     * arguments 3000 and 5000) skips work with no player or no connection, schedules a reload for
     * states 6 or 1 unless stopped, shows the upgrade view while upgrading and refreshes the
     * storage figure.
     */
    public synchronized void checkDisConnectRtsp() {
        if (CheckNotNull.isNull(checkRtspScheduledFuture)) {
            checkRtspScheduledFuture = ThreadUtils.runCycleDelayTask(new Runnable() {
                @Override
                public void run() {
                    if (CheckNotNull.isNull(mHiCamPlayer)) return;
                    if (!ConnectManager.getInstance().isConnected()) {
                        //断连接不用管
                        return;
                    }
                    int state = mHiCamPlayer.queryCurrentCameraState();
                    boolean streamDropped = (state == 6 || state == 1);
                    if (streamDropped && !isStop) {
                        handler.removeMessages(RELOAD_STREAM);
                        handler.sendEmptyMessageDelayed(RELOAD_STREAM,1000);
                    }
                    if (Constants.isUpgrading) {
                        if (!CheckNotNull.isNull(getMvpView())) {
                            getMvpView().showUpgrading();
                        }
                    }
                    checkMemorySpace();
                }
            }, 3000, 5000);
        }
    }


    public void sendConpositionPicture(int mPosition) {
        CameraCommands.setCompositionPosition(mPosition);
    }

    public CameraHandler getHandler() {
        return handler;
    }

    public DialogPresenter getDialogPresenter() {
        return mDialogPresenter;
    }

    /**
     * The device reports the focus point in percent; the handler turns it into screen coordinates
     * and shows the focus icon. Nothing is sent before initActivity.
     */
    public void syncCameraFocusStauts(int mX, int mY) {
        if (!CheckNotNull.isNull(handler)) {
            Message mMessage = Message.obtain();
            mMessage.arg1 = mX;
            mMessage.arg2 = mY;
            mMessage.what = SYNCFOCUS;
            handler.sendMessage(mMessage);
        }
    }


    /**
     * Sets the model to VIDEO while recording and CAMERA otherwise, re-syncs the pager, shows the
     * slow-record tip only in slow record and refreshes the handler area; requires an attached
     * view.
     */
    public void syncHandlerAreaState() {
        CameraModuleType cameraInstance = CameraModuleType.getInstance();
        if (!CameraStatusManager.getInstance().isCurrentlyRecording()) {
            // 停在camera界面
            cameraInstance.setCurrentModel(CameraModuleType.CameraModel.CAMERA);
            changeHorViewStatus();
        } else {
            cameraInstance.setCurrentModel(CameraModuleType.CameraModel.VIDEO);
            changeHorViewStatus();
        }

        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatusManager.CameraStatus.SLOWRECODE){
            getMvpView().setSlowRecordTipVisibility(View.VISIBLE);
        }else{
            getMvpView().setSlowRecordTipVisibility(View.GONE);
        }

        getMvpView().refreshHandlerArea();

    }

}

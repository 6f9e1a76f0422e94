/*
 * Maps the app's subscriber classes to precomputed lists of their EventBus handler methods, so the
 * greenrobot EventBus can look handlers up in a table instead of scanning each class by
 * reflection. The static block builds every entry through register into one shared map when the
 * class loads. After that, getSubscriberInfo is the only reader, and EventBus calls it with the
 * class being registered. Each entry names a handler by string, together with its event type,
 * thread mode, priority and sticky flag. EventBus matches that name against the class when an
 * instance registers, and the table is used only by an EventBus built with this index added.
 */
package com.pelbero.obsbot;

import com.pelbero.obsbot.adapter.localalbum.CameraAlbumRecycleAdapter;
import com.pelbero.obsbot.adapter.localalbum.LocalAlbumRecycleAdapter;
import com.pelbero.obsbot.base.BaseAlbumFragment;
import com.pelbero.obsbot.biz.album.AlbumLoader;
import com.pelbero.obsbot.biz.album.AlbumPresenter;
import com.pelbero.obsbot.biz.connect.ConnectThread;
import com.pelbero.obsbot.biz.connect.SendRetryTask;
import com.pelbero.obsbot.biz.connect.WifiConnectDialog;
import com.pelbero.obsbot.entity.AlbumScrollEvent;
import com.pelbero.obsbot.events.AELockEvent;
import com.pelbero.obsbot.events.AiMaskEvent;
import com.pelbero.obsbot.events.AlbumHandlerEvent;
import com.pelbero.obsbot.events.AlbumPhotoEvent;
import com.pelbero.obsbot.events.AudioTrackUnderrunEvent;
import com.pelbero.obsbot.events.BatteryNotifyEvent;
import com.pelbero.obsbot.events.BatteryPeripherlStatusEvent;
import com.pelbero.obsbot.events.BatteryStatusEvent;
import com.pelbero.obsbot.events.BeautyFunctionEvent;
import com.pelbero.obsbot.events.BeautySelectDialogEvent;
import com.pelbero.obsbot.events.BottomHandeBlockEvent;
import com.pelbero.obsbot.events.BurstEvent;
import com.pelbero.obsbot.events.CBCreatetionBoardEvent;
import com.pelbero.obsbot.events.CameraEvent;
import com.pelbero.obsbot.events.CameraFileEvent;
import com.pelbero.obsbot.events.CameraFocusEvent;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.events.CameraMirrorEvent;
import com.pelbero.obsbot.events.CameraModuleModeChangeEvent;
import com.pelbero.obsbot.events.CameraWorkModeEvent;
import com.pelbero.obsbot.events.CarControlEvent;
import com.pelbero.obsbot.events.CarExitEvent;
import com.pelbero.obsbot.events.CarStatusEvent;
import com.pelbero.obsbot.events.ChangeTargerEvent;
import com.pelbero.obsbot.events.ClearAiTrackBoxEvent;
import com.pelbero.obsbot.events.ClearAllDataEvent;
import com.pelbero.obsbot.events.ClickGimbalLockEvent;
import com.pelbero.obsbot.events.ClipBeautyFileEvent;
import com.pelbero.obsbot.events.CompleteDownLoadTaskEvent;
import com.pelbero.obsbot.events.CompositionPictureEvent;
import com.pelbero.obsbot.events.ConnectSocketEvent;
import com.pelbero.obsbot.events.ContinueShotEvent;
import com.pelbero.obsbot.events.CrudEvnet;
import com.pelbero.obsbot.events.DelayShowTimeEvent;
import com.pelbero.obsbot.events.DeviceStatusBarEvent;
import com.pelbero.obsbot.events.DeviceWorkModeChangeEvent;
import com.pelbero.obsbot.events.DownLoadTaskEvent;
import com.pelbero.obsbot.events.DpiSettingEvent;
import com.pelbero.obsbot.events.FormatDeviceTFEvent;
import com.pelbero.obsbot.events.FrameSizeChangeEvent;
import com.pelbero.obsbot.events.GimbalCaliBrationEvent;
import com.pelbero.obsbot.events.GimbalLockEvent;
import com.pelbero.obsbot.events.GimbalScreenOritationEvent;
import com.pelbero.obsbot.events.HandTrackEvent;
import com.pelbero.obsbot.events.HighTempertatureEvent;
import com.pelbero.obsbot.events.HorseModeEvent;
import com.pelbero.obsbot.events.IsHiddenCameraActionViewEvent;
import com.pelbero.obsbot.events.LaunchPadStatus;
import com.pelbero.obsbot.events.LocalAlbumDeleteEvent;
import com.pelbero.obsbot.events.LocationEvent;
import com.pelbero.obsbot.events.LoginEvent;
import com.pelbero.obsbot.events.ModeSwitchEvent;
import com.pelbero.obsbot.events.NewPushAppEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.NotifyPermissionDeleteEvent;
import com.pelbero.obsbot.events.OLogStateEvent;
import com.pelbero.obsbot.events.OnLineLoadMoreDataEvent;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.events.QueryPermissionUriEvent;
import com.pelbero.obsbot.events.QuitCameraSettingEvent;
import com.pelbero.obsbot.events.RecordVideoErrorEvent;
import com.pelbero.obsbot.events.RemovePacketEvent;
import com.pelbero.obsbot.events.RobberDataEvent;
import com.pelbero.obsbot.events.RtspVideoStateEvent;
import com.pelbero.obsbot.events.SDCardStateEvent;
import com.pelbero.obsbot.events.SelectItemCountEvent;
import com.pelbero.obsbot.events.SelectLivePlatformEvent;
import com.pelbero.obsbot.events.SelectPeopleEvent;
import com.pelbero.obsbot.events.SendPacketEvent;
import com.pelbero.obsbot.events.ShowCarAdjustCalibrationEvent;
import com.pelbero.obsbot.events.ShowDelayTimeEvent;
import com.pelbero.obsbot.events.ShowDownloadSizeConfirmEvent;
import com.pelbero.obsbot.events.ShowDragRectEvent;
import com.pelbero.obsbot.events.ShowGimbalControlEvent;
import com.pelbero.obsbot.events.ShowGridViewEvent;
import com.pelbero.obsbot.events.ShowOnLineDeleteDialogEvent;
import com.pelbero.obsbot.events.ShowUpgradeConfirmEvent;
import com.pelbero.obsbot.events.StaConnectEvent;
import com.pelbero.obsbot.events.StartDownLoadEvent;
import com.pelbero.obsbot.events.StreamResolutionEvent;
import com.pelbero.obsbot.events.SyncLaunchPadEvent;
import com.pelbero.obsbot.events.SyncZoomStepEvent;
import com.pelbero.obsbot.events.SystemErrorEvent;
import com.pelbero.obsbot.events.TFCardEvent;
import com.pelbero.obsbot.events.UpdateBurstCategoryEvent;
import com.pelbero.obsbot.events.UpdateDownloadBeanTagEvent;
import com.pelbero.obsbot.events.UpdateloadFirmwareFailedEvent;
import com.pelbero.obsbot.events.WiFiConnectStutaEvent;
import com.pelbero.obsbot.events.WiFiParamsEvent;
import com.pelbero.obsbot.live.LivePushManager;
import com.pelbero.obsbot.live.StringPair;
import com.pelbero.obsbot.presenter.album.OnLineAlbumPresenter;
import com.pelbero.obsbot.presenter.album.OuterAlbumPresenter;
import com.pelbero.obsbot.presenter.camera.CameraPresenter;
import com.pelbero.obsbot.presenter.live.SelectLivePlatformPresenter;
import com.pelbero.obsbot.presenter.setting.VideoPresenter;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.services.LocationService;
import com.pelbero.obsbot.services.SyncDeviceStatusService;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.AlbumDetialFragment;
import com.pelbero.obsbot.ui.BurstDetailActivity;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.ui.CameraAlbumFragment;
import com.pelbero.obsbot.ui.MainActivity;
import com.pelbero.obsbot.ui.MediaDetailActivity;
import com.pelbero.obsbot.ui.carcontrol.CarControlOverlay;
import com.pelbero.obsbot.ui.mainfragment.AlbumFragment;
import com.pelbero.obsbot.ui.mainfragment.SettingFragment;
import com.pelbero.obsbot.ui.setting.CameraBatteryInfoActivity;
import com.pelbero.obsbot.ui.setting.CameraDeviceStorageActivity;
import com.pelbero.obsbot.ui.setting.CameraModifyWiFiBandActivity;
import com.pelbero.obsbot.ui.setting.CameraSettingActivity;
import com.pelbero.obsbot.ui.setting.DeviceStorageActivity;
import com.pelbero.obsbot.ui.setting.WiFiStaSettingActivity;
import com.pelbero.obsbot.ui.upgrad.UpLoadFirmwareFragment;
import com.pelbero.obsbot.widget.AiTrackBoxView;
import com.pelbero.obsbot.widget.ActionDialog;
import com.pelbero.obsbot.widget.AlbumDialog;
import com.pelbero.obsbot.widget.AlbumDialog2;
import com.pelbero.obsbot.widget.BeautySettingDialog;
import com.pelbero.obsbot.widget.CameraPhotoDialog;
import com.pelbero.obsbot.widget.CbHandleDialog;
import com.pelbero.obsbot.widget.ConfirmClickDialog;
import com.pelbero.obsbot.widget.ConfirmDialog2;
import com.pelbero.obsbot.widget.ConfirmDialog3;
import com.pelbero.obsbot.widget.ConfirmDialog4;
import com.pelbero.obsbot.widget.ConfirmDialog6;
import com.pelbero.obsbot.widget.ConfirmDialog7;
import com.pelbero.obsbot.widget.ConfirmDialog9;
import com.pelbero.obsbot.widget.ConfirmSuccessDialog;
import com.pelbero.obsbot.widget.DeviceProgressDialog;
import com.pelbero.obsbot.widget.DeviceStatusDialog;
import com.pelbero.obsbot.widget.FormatTfConfirmDialog;
import com.pelbero.obsbot.widget.FunctionSetDialog;
import com.pelbero.obsbot.widget.GestureDialog;
import com.pelbero.obsbot.widget.GimbalCalibrationDialog;
import com.pelbero.obsbot.widget.GimbalCalibrationDialog2;
import com.pelbero.obsbot.widget.GimbalRollAdjustDialog;
import com.pelbero.obsbot.widget.MasterErrorTipDialog;
import com.pelbero.obsbot.widget.HorizontalPicker;
import com.pelbero.obsbot.widget.InputDialog;
import com.pelbero.obsbot.widget.LaunchpadDialog;
import com.pelbero.obsbot.widget.LoadingDialog2;
import com.pelbero.obsbot.widget.LocalizedConfirmDialog;
import com.pelbero.obsbot.widget.MasterUpdateDialog;
import com.pelbero.obsbot.widget.MessageDialog4;
import com.pelbero.obsbot.widget.OrientationConfirmDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog2;
import com.pelbero.obsbot.widget.RockerControlDialog;
import com.pelbero.obsbot.widget.ScaledConfirmDialog;
import com.pelbero.obsbot.widget.SubGimbalRangeDialog;
import com.pelbero.obsbot.widget.SuccessConfirmDialog;
import com.pelbero.obsbot.widget.VideoParamsDialog;
import com.pelbero.obsbot.widget.ZoomSettingsDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the library's SubscriberInfoIndex contract: one lookup that returns the
 * SubscriberInfo for a class, or null. Every entry is a SimpleSubscriberInfo whose
 * shouldCheckSuperclass argument is true. Each method descriptor is matched by exact method name
 * and single parameter type. If a handler is renamed, or its parameter type changed, in either the
 * subscriber or this table without the other, EventBus throws when that subscriber registers. A
 * class with no entry gets null from the lookup, and EventBus then scans that class by reflection
 * instead.
 */
public class  ObsbotEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object, so a lookup for a subclass does not find its parent's entry
     * in this step. It is written only from the static block, which the JVM finishes before any
     * other thread can use the class; after that it is only read. A HashMap holds one value per
     * key, so registering the same class twice keeps only the later entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberByClass = new HashMap<>();

    static {
        // The two-argument SubscriberMethodInfo form takes the library defaults:
        // ThreadMode.POSTING, priority 0 and not sticky. So receiveOrientionEvent runs
        // synchronously inside the post call, on whatever thread posted the OritationEvent. Many
        // of the dialog entries that follow use this same two-argument form for the same event.
        register(new SimpleSubscriberInfo(ConfirmDialog7.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // The five-argument form sets thread mode, priority and sticky explicitly. With sticky
        // true, a newly registered CameraModifyWiFiBandActivity immediately receives the most
        // recent ConnectSocketEvent stored by postSticky, if there is one, before any new posts.
        // Because the mode is MAIN, that call happens on the Android main thread.
        register(new SimpleSubscriberInfo(CameraModifyWiFiBandActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveConnectSocketEvent", ConnectSocketEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // The three-argument form sets only the thread mode; priority stays 0 and sticky stays
        // false. A CbHandleDialog registered after a CBCreatetionBoardEvent was posted therefore
        // never sees that event.
        register(new SimpleSubscriberInfo(CbHandleDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveCBCreatetionBoardEvent", CBCreatetionBoardEvent.class, ThreadMode.MAIN),
        }));

        // This entry uses the same event and method name as the ConfirmDialog7 entry, but with
        // MAIN. When an OritationEvent is posted from a non-main thread, this handler is queued to
        // the main thread while POSTING handlers run at once. Two dialogs can therefore react to
        // one post at different moments.
        register(new SimpleSubscriberInfo(RockerControlDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class, ThreadMode.MAIN),
        }));

        // One class may list several handlers, and EventBus resolves each entry on its own.
        // UpdateBurstCategoryEvent is sticky here at priority 100, while OnLineAlbumPresenter
        // takes it at priority 1000 on BACKGROUND. EventBus orders an event type's subscriptions
        // by descending priority, so the presenter is dispatched first. Its call runs on another
        // thread, though, so it can finish after this one.
        register(new SimpleSubscriberInfo(AlbumDetialFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveAlbumHandlerEvent", AlbumHandlerEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveUpdateBurstCategoryEvent", UpdateBurstCategoryEvent.class, ThreadMode.MAIN, 100, true),
                new SubscriberMethodInfo("receiveAudioTrackUnderrunEvent", AudioTrackUnderrunEvent.class, ThreadMode.MAIN),
        }));

        // Uses POSTING, like the other two-argument entries: the handler runs on the posting
        // thread, so a post from a worker thread reaches this dialog off the main thread.
        register(new SimpleSubscriberInfo(ConfirmDialog2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // HorizontalPicker's handler is spelled receiveOritationEvent, while most dialogs use
        // receiveOrientionEvent. The string must equal the method declared in each class, so
        // changing a spelling here alone makes registration fail.
        register(new SimpleSubscriberInfo(HorizontalPicker.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOritationEvent", OritationEvent.class, ThreadMode.MAIN),
        }));

        // NormalRecordEvent is non-sticky here. CameraActivity takes the same event as sticky, so
        // only CameraActivity receives a stored NormalRecordEvent at registration time.
        register(new SimpleSubscriberInfo(CameraPhotoDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveNormalRecordEvent", NormalRecordEvent.class, ThreadMode.MAIN),
        }));

        // Uses the default POSTING mode and is not sticky, so only OritationEvents posted while an
        // InputDialog is registered reach it.
        register(new SimpleSubscriberInfo(InputDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Uses POSTING mode, so receiveAgainPacket runs inside the post call for
        // RemovePacketEvent. The posting thread waits until it returns.
        register(new SimpleSubscriberInfo(SendRetryTask.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveAgainPacket", RemovePacketEvent.class),
        }));

        // ASYNC always hands the call to a thread from EventBus's executor, never to the posting
        // thread or the main thread. AlbumPresenter subscribes to AlbumPhotoEvent the same way, so
        // one post can run both handlers at the same time on separate threads.
        register(new SimpleSubscriberInfo(AlbumLoader.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", AlbumPhotoEvent.class, ThreadMode.ASYNC),
        }));

        register(new SimpleSubscriberInfo(MasterErrorTipDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // The event type is AbstractPacket. Under EventBus's default event inheritance, a posted
        // object of any AbstractPacket subclass also reaches this handler. UpLoadFirmwareFragment
        // and SyncDeviceStatusService subscribe to the same type with the same method name, the
        // latter on BACKGROUND.
        register(new SimpleSubscriberInfo(WiFiStaSettingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("syncReceivePacket", AbstractPacket.class, ThreadMode.MAIN),
        }));

        // Registered on MAIN, not sticky: a BurstEvent posted before this activity registers is
        // not replayed to it.
        register(new SimpleSubscriberInfo(BurstDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveBurstEvent", BurstEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND runs a handler on the posting thread when that thread is not the main thread.
        // When the post comes from the main thread, it runs on EventBus's single background
        // thread, where queued calls execute one at a time in order. So receiveAiMaskInfo runs off
        // the main thread, while this view's other two handlers run on it.
        register(new SimpleSubscriberInfo(AiTrackBoxView.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveAiMaskInfo", AiMaskEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("receiveUpdateCalculate", RtspVideoStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSdkStatusEvent", ClearAiTrackBoxEvent.class, ThreadMode.MAIN),
        }));

        // All eight handlers use MAIN with priority 0 and are non-sticky. A CameraPresenter
        // instance sees only events posted while it is registered, and each handler runs on the
        // main thread.
        register(new SimpleSubscriberInfo(CameraPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveCameraModeChangeEvent", CameraModuleModeChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receivedCameraPhotoViewEvent", CameraJudgeDialogViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCameraWorkMode", CameraWorkModeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCompositionPictureEvent", CompositionPictureEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveRecordVideoErrorEvent", RecordVideoErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveGimbalScreenOritationEvent", GimbalScreenOritationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveFrameSizeChangeEvent", FrameSizeChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveStreamResolutionEvent", StreamResolutionEvent.class, ThreadMode.MAIN),
        }));

        // A single MAIN handler for DpiSettingEvent; VideoPresenter is the only class in this
        // table that takes that event.
        register(new SimpleSubscriberInfo(VideoPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveDpiSettingEvent", DpiSettingEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ConfirmClickDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(FormatTfConfirmDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(ActionDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Default POSTING mode like the other dialog entries; changing it to MAIN would defer this
        // dialog's orientation handling whenever the event comes from a worker thread.
        register(new SimpleSubscriberInfo(ZoomSettingsDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(AlbumDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOritationEvent", OritationEvent.class, ThreadMode.MAIN),
        }));

        // Here the name receiveCameraModeChangeEvent is paired with QuitCameraSettingEvent, while
        // CameraPresenter uses the same name for CameraModuleModeChangeEvent. Each entry is
        // checked only against its own class's declared methods, so the two names do not conflict.
        register(new SimpleSubscriberInfo(SelectLivePlatformPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveCameraModeChangeEvent", QuitCameraSettingEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(SuccessConfirmDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(ConfirmDialog4.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(GimbalRollAdjustDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // DeviceStorageActivity and CameraDeviceStorageActivity both take FormatDeviceTFEvent on
        // MAIN without sticky. When both are registered, one post reaches both, in registration
        // order because their priorities are equal.
        register(new SimpleSubscriberInfo(DeviceStorageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveFormatDeviceTFEvent", FormatDeviceTFEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(GimbalCalibrationDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // WiFiConnectStutaEvent goes only to this dialog in this table; the handler runs on the
        // main thread.
        register(new SimpleSubscriberInfo(WifiConnectDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveConnectCallBack", WiFiConnectStutaEvent.class, ThreadMode.MAIN),
        }));

        // The activities in this table that take ConnectSocketEvent are sticky, but
        // DownLoadService uses the three-argument form and is not. It does not receive the stored
        // ConnectSocketEvent when it registers and reacts only to later posts.
        register(new SimpleSubscriberInfo(DownLoadService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveConnectSocketEvent", ConnectSocketEvent.class, ThreadMode.MAIN),
        }));

        // ConnectSocketEvent is sticky here, so the fragment gets the current stored connection
        // event as soon as it registers. Its AbstractPacket handler runs on the main thread,
        // unlike SyncDeviceStatusService's, which runs on BACKGROUND.
        register(new SimpleSubscriberInfo(UpLoadFirmwareFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveConnectSocketEvent", ConnectSocketEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("syncReceivePacket", AbstractPacket.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveShowUpgradeConfirmEvent", ShowUpgradeConfirmEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveUpdateloadFirmwareFailedEvent", UpdateloadFirmwareFailedEvent.class, ThreadMode.MAIN),
        }));

        // MainActivity has two sticky handlers, for ConnectSocketEvent and NewPushAppEvent, both
        // at priority 0. On registration each receives the latest stored event of its type, if one
        // exists; the other five receive only new posts.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", BottomHandeBlockEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveConnectSocketEvent", ConnectSocketEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveWiFiParams", WiFiParamsEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveLocationEvent", LocationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveNewPushAppEvent", NewPushAppEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveStaConnectEvent", StaConnectEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveQueryPermissionUriEvent", QueryPermissionUriEvent.class, ThreadMode.MAIN),
        }));

        // Default POSTING mode, not sticky; same shape as most confirm dialogs in this table.
        register(new SimpleSubscriberInfo(ScaledConfirmDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(PhotoSelectDialog2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(ConfirmDialog3.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // CameraAlbumRecycleAdapter, LocalAlbumRecycleAdapter and MediaDetailActivity all route
        // CrudEvnet to receiveEvent on MAIN at priority 0. EventBus appends equal-priority
        // subscriptions, so they are called in the order their instances registered.
        register(new SimpleSubscriberInfo(CameraAlbumRecycleAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", CrudEvnet.class, ThreadMode.MAIN),
        }));

        // ModeSwitchEvent is set explicitly to priority 10 and non-sticky, the same as in
        // CameraAlbumFragment. Priority 10 places these handlers ahead of any priority-0
        // subscriber to ModeSwitchEvent in the delivery list.
        register(new SimpleSubscriberInfo(AlbumFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveSwitchModeEvent", ModeSwitchEvent.class, ThreadMode.MAIN, 10, false),
                new SubscriberMethodInfo("receiveSelectItemCountEvent", SelectItemCountEvent.class, ThreadMode.MAIN),
        }));

        // The only subscriber here to SyncLaunchPadEvent; non-sticky, so a launch pad sync posted
        // before the dialog registers is lost to it.
        register(new SimpleSubscriberInfo(LaunchpadDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveSyncLaunchPadEvent", SyncLaunchPadEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ConfirmDialog6.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(SubGimbalRangeDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(PhotoSelectDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(ConfirmSuccessDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Same event and ASYNC mode as AlbumLoader. The two handlers can overlap in time, so any
        // state they share needs its own synchronisation.
        register(new SimpleSubscriberInfo(AlbumPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", AlbumPhotoEvent.class, ThreadMode.ASYNC),
        }));

        // CameraActivity has the longest list. Two handlers take a plain String:
        // receiveStartPCMEvent and receiveSendToastLivingNoFunction. EventBus dispatches by event
        // type, not method name, so every String posted while the activity is registered reaches
        // both methods. ConnectSocketEvent, NormalRecordEvent, TFCardEvent and ContinueShotEvent
        // are sticky and are replayed at registration.
        register(new SimpleSubscriberInfo(CameraActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveConnectSocketEvent", ConnectSocketEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveBatteryStatus", BatteryStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveBatteryNotifyEvent", BatteryNotifyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveNormalRecordEvent", NormalRecordEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveShowGridViewEvent", ShowGridViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveShowDragRectEvent", ShowDragRectEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveBatteryPeripherlStatusEvent", BatteryPeripherlStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveTFCardEvent", TFCardEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveShowGimbalControlEvent", ShowGimbalControlEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSelectPeopleEvent", SelectPeopleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveQuitCameraSettingEvent", QuitCameraSettingEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveLivePlatformSelectEvent", SelectLivePlatformEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveStartPCMEvent", String.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveStartPushEvent", StringPair.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSendToastLivingNoFunction", String.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveIsHiddenCameraActionView", IsHiddenCameraActionViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveGimbalCaliBrationEvent", GimbalCaliBrationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveDelayShowTimeEvent", DelayShowTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveHideBeautyEvent", BeautySelectDialogEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveBeautyFunctionEvent", BeautyFunctionEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCompleteDownLoadTaskEvent", CompleteDownLoadTaskEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCameraFileEvent", CameraFileEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveDeviceStatusBarEvent", DeviceStatusBarEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveDeviceWorkModeChangeEvent", DeviceWorkModeChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveGimbalLockEvent", GimbalLockEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCameraFocusEvent", CameraFocusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveContinueShotEvent", ContinueShotEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("reveiveRobberDataEvent", RobberDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCameraEvent", CameraEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSyncZoomStepEvent", SyncZoomStepEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveLaunchPadStatus", LaunchPadStatus.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveHighTempertatureEvent", HighTempertatureEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveClickGimbalLockEvent", ClickGimbalLockEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveChangeTargerEvent", ChangeTargerEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveHandTrackEvent", HandTrackEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveAELockEvent", AELockEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSystemErrorEvent", SystemErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveShowDelayTimeEvent", ShowDelayTimeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCarControlEvent", CarControlEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveHorseModeEvent", HorseModeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveShowCarAdjustCalibrationEvent", ShowCarAdjustCalibrationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveOLogStateEvent", OLogStateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveSDCardStateEvent", SDCardStateEvent.class, ThreadMode.MAIN),
        }));

        // Repeats AlbumFragment's priority-10 ModeSwitchEvent and SelectItemCountEvent entries,
        // and adds two more MAIN handlers. CompleteDownLoadTaskEvent is also taken by
        // CameraActivity, so one post can reach both.
        register(new SimpleSubscriberInfo(CameraAlbumFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveSwitchModeEvent", ModeSwitchEvent.class, ThreadMode.MAIN, 10, false),
                new SubscriberMethodInfo("receiveSelectItemCountEvent", SelectItemCountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveOnLineLoadMoreDataEvent", OnLineLoadMoreDataEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCompleteDownLoadTaskEvent", CompleteDownLoadTaskEvent.class, ThreadMode.MAIN),
        }));

        // Uses the receiveOritationEvent spelling on MAIN, like AlbumDialog and HorizontalPicker.
        register(new SimpleSubscriberInfo(AlbumDialog2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOritationEvent", OritationEvent.class, ThreadMode.MAIN),
        }));

        // Priority 1000 is the highest in this table, and the entry is sticky on BACKGROUND. A
        // registering presenter receives the stored UpdateBurstCategoryEvent, and later posts
        // reach it before lower-priority subscribers. The method name reveiceStartDownLoadEvent
        // must stay exactly as declared.
        register(new SimpleSubscriberInfo(OnLineAlbumPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveUpdateBurstCategoryEvent", UpdateBurstCategoryEvent.class, ThreadMode.BACKGROUND, 1000, true),
                new SubscriberMethodInfo("receiveDownLoadTaskEvent", DownLoadTaskEvent.class, ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("reveiceStartDownLoadEvent", StartDownLoadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveUpdateDownloadBeanTagEvent", UpdateDownloadBeanTagEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND for every AbstractPacket. Packets posted from the main thread queue on the
        // single background thread and are handled in posting order. Packets posted from another
        // thread are handled on that thread.
        register(new SimpleSubscriberInfo(SyncDeviceStatusService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("syncReceivePacket", AbstractPacket.class, ThreadMode.BACKGROUND),
        }));

        // POSTING mode: runs wherever the OritationEvent is posted.
        register(new SimpleSubscriberInfo(LoadingDialog2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Only CarControlOverlay takes CarStatusEvent here; the call runs on the main thread.
        register(new SimpleSubscriberInfo(CarControlOverlay.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveCarStatusEvent", CarStatusEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND mode: a SendPacketEvent posted from the main thread is queued to EventBus's
        // background thread, so the caller does not wait for the send. One posted from a worker
        // thread runs the send on that worker before post returns.
        register(new SimpleSubscriberInfo(ConnectThread.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveSendData", SendPacketEvent.class, ThreadMode.BACKGROUND),
        }));

        register(new SimpleSubscriberInfo(MessageDialog4.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        register(new SimpleSubscriberInfo(LocalAlbumRecycleAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", CrudEvnet.class, ThreadMode.MAIN),
        }));

        // ClipBeautyFileEvent is sticky, so a newly registered MediaDetailActivity receives the
        // last stored one. Its other three handlers receive only new posts, all on the main
        // thread.
        register(new SimpleSubscriberInfo(MediaDetailActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", CrudEvnet.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveClipBeautyFileEvent", ClipBeautyFileEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("receiveAlbumScrollEvent", AlbumScrollEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveClearAllDataEvent", ClearAllDataEvent.class, ThreadMode.MAIN),
        }));

        // EventBus's method finder queries the index for each class up the superclass chain.
        // Handlers listed for BaseAlbumFragment therefore also apply to registered instances of
        // its subclasses. receiveEvent for LocalAlbumDeleteEvent is ASYNC and runs on an executor
        // thread, so view updates from it must be moved to the main thread.
        register(new SimpleSubscriberInfo(BaseAlbumFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveEvent", LocalAlbumDeleteEvent.class, ThreadMode.ASYNC),
                new SubscriberMethodInfo("receiveShowOnLineDeleteDialogEvent", ShowOnLineDeleteDialogEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveShowDownloadSizeConfirmEvent", ShowDownloadSizeConfirmEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(LocalizedConfirmDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Takes BatteryStatusEvent on MAIN without sticky, as CameraActivity does; both receive
        // each post while registered.
        register(new SimpleSubscriberInfo(DeviceStatusDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveBatteryStatus", BatteryStatusEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(GimbalCalibrationDialog2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // receviveCameraMirrorEvent must keep that spelling to match the declared method.
        // OLogStateEvent and NormalRecordEvent here are non-sticky, and both also go to
        // CameraActivity.
        register(new SimpleSubscriberInfo(FunctionSetDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOritationEvent", OritationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receviveCameraMirrorEvent", CameraMirrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveNormalRecordEvent", NormalRecordEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveOLogStateEvent", OLogStateEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(ConfirmDialog9.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // CarExitEvent also goes to CameraSettingActivity. ClickGimbalLockEvent also goes to
        // CameraActivity; with equal priority, registration order decides which is called first.
        register(new SimpleSubscriberInfo(VideoParamsDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveNormalRecordEvent", NormalRecordEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveClickGimbalLockEvent", ClickGimbalLockEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("receiveCarExitEvent", CarExitEvent.class, ThreadMode.MAIN),
        }));

        // Only SettingFragment takes LoginEvent here, on the main thread.
        register(new SimpleSubscriberInfo(SettingFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveLoginEvent", LoginEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(BeautySettingDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // LocationService and MainActivity both take LocationEvent on MAIN at priority 0, so each
        // post reaches both when both are registered.
        register(new SimpleSubscriberInfo(LocationService.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveLocationEvent", LocationEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(MasterUpdateDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // The only subscriber here to NotifyPermissionDeleteEvent; non-sticky on MAIN.
        register(new SimpleSubscriberInfo(OuterAlbumPresenter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveNotifyPermissionDeleteEvent", NotifyPermissionDeleteEvent.class, ThreadMode.MAIN),
        }));

        // Shares BatteryPeripherlStatusEvent with CameraActivity, both on MAIN without sticky.
        register(new SimpleSubscriberInfo(CameraBatteryInfoActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveBatteryPeripherlStatusEvent", BatteryPeripherlStatusEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(GestureDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(CameraSettingActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveCarExitEvent", CarExitEvent.class, ThreadMode.MAIN),
        }));

        register(new SimpleSubscriberInfo(OrientationConfirmDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // BACKGROUND mode. Frames posted from the main thread queue on EventBus's single
        // background thread and are pushed one at a time in order. Frames posted from a worker run
        // on that worker before post returns.
        register(new SimpleSubscriberInfo(LivePushManager.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receivePushFrameDataEvent", PushFrameDataEvent.class, ThreadMode.BACKGROUND),
        }));

        register(new SimpleSubscriberInfo(DeviceProgressDialog.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveOrientionEvent", OritationEvent.class),
        }));

        // Last entry; when the static block reaches here the map is complete and no further writes
        // follow.
        register(new SimpleSubscriberInfo(CameraDeviceStorageActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("receiveFormatDeviceTFEvent", FormatDeviceTFEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * Private and called only from the static block, so every entry exists before the first
     * lookup. The key is taken from the info object itself, which keeps key and value consistent.
     */
    private static void register(SubscriberInfo info) {
        // put silently replaces any existing entry for the same class.
        subscriberByClass.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus's method finder calls this for the registering class and again for each superclass
     * as it walks up the hierarchy.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // This is an exact-class lookup with no superclass fallback here. EventBus's own hierarchy
        // walk handles inheritance.
        SubscriberInfo info = subscriberByClass.get(subscriberClass);
        // When there is an entry, EventBus resolves each listed name and parameter type against
        // the class.
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus this class is not indexed, and it then scans that class's
            // annotated methods by reflection.
            return null;
        }
    }
}

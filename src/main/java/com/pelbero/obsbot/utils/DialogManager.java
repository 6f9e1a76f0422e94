/*
 * Builds and displays the app's dialog widgets through static helpers, so a caller needs only a
 * Context, a theme resource and whatever listeners or values a dialog takes. Most helpers follow
 * one fixed order: construct the dialog, pass in listeners and settings, then call show, so the
 * dialog appears already configured. Many helpers return the instance so the caller keeps a handle
 * to update or dismiss it. A group of builder-based and plain-constructor helpers return the
 * dialog without calling show, leaving display to the caller. The class holds no fields, so calls
 * share no state and may be made in any order.
 */
package com.pelbero.obsbot.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;

import androidx.annotation.StringRes;

import com.pelbero.obsbot.biz.connect.WifiConnectDialog;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.widget.AlbumDialog;
import com.pelbero.obsbot.widget.AlbumDialog2;
import com.pelbero.obsbot.widget.AssistSettingDialog;
import com.pelbero.obsbot.widget.AutoDismissDialog;
import com.pelbero.obsbot.widget.ActionDialog;
import com.pelbero.obsbot.widget.BirthdayDialog;
import com.pelbero.obsbot.widget.CameraPhotoDialog;
import com.pelbero.obsbot.widget.CbHandleDialog;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.ColoredChoiceDialog;
import com.pelbero.obsbot.widget.ConfirmActionDialog;
import com.pelbero.obsbot.widget.ConfirmActionDialog2;
import com.pelbero.obsbot.widget.ConfirmClickDialog;
import com.pelbero.obsbot.widget.ConfirmDialog;
import com.pelbero.obsbot.widget.ConfirmDialog10;
import com.pelbero.obsbot.widget.ConfirmDialog2;
import com.pelbero.obsbot.widget.ConfirmDialog3;
import com.pelbero.obsbot.widget.ConfirmDialog4;
import com.pelbero.obsbot.widget.ConfirmDialog5;
import com.pelbero.obsbot.widget.ConfirmDialog6;
import com.pelbero.obsbot.widget.ConfirmDialog7;
import com.pelbero.obsbot.widget.ConfirmDialog8;
import com.pelbero.obsbot.widget.ConfirmSuccessDialog;
import com.pelbero.obsbot.widget.ConnectionNoticeDialog;
import com.pelbero.obsbot.widget.DeviceProgressDialog;
import com.pelbero.obsbot.widget.DeviceStatusDialog;
import com.pelbero.obsbot.widget.DoubleButtonDialog;
import com.pelbero.obsbot.widget.ExposeSettingDialog;
import com.pelbero.obsbot.widget.FirmwareUpgradeDialog;
import com.pelbero.obsbot.widget.FormatTfConfirmDialog;
import com.pelbero.obsbot.widget.FunctionSetDialog;
import com.pelbero.obsbot.widget.GenderSelectDialog;
import com.pelbero.obsbot.widget.GestureDialog;
import com.pelbero.obsbot.widget.GimbalCalibrationDialog;
import com.pelbero.obsbot.widget.GimbalCalibrationDialog2;
import com.pelbero.obsbot.widget.GimbalRollAdjustDialog;
import com.pelbero.obsbot.widget.HintDialog;
import com.pelbero.obsbot.widget.InputDialog;
import com.pelbero.obsbot.widget.LaunchpadDialog;
import com.pelbero.obsbot.widget.LivePushingStopDialog;
import com.pelbero.obsbot.widget.LoadingDialog;
import com.pelbero.obsbot.widget.LoadingDialog2;
import com.pelbero.obsbot.widget.LocalizedConfirmDialog;
import com.pelbero.obsbot.widget.MasterUpdateDialog;
import com.pelbero.obsbot.widget.MediaListDialog;
import com.pelbero.obsbot.widget.MessageDialog;
import com.pelbero.obsbot.widget.MessageDialog2;
import com.pelbero.obsbot.widget.MessageDialog4;
import com.pelbero.obsbot.widget.OrientationConfirmDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog2;
import com.pelbero.obsbot.widget.PhotoSourceDialog;
import com.pelbero.obsbot.widget.PrivacyAgreementDialog;
import com.pelbero.obsbot.widget.PromptDialog;
import com.pelbero.obsbot.widget.RockerControlDialog;
import com.pelbero.obsbot.widget.ScaledConfirmDialog;
import com.pelbero.obsbot.widget.SimpleDialog;
import com.pelbero.obsbot.widget.StepControlDialog;
import com.pelbero.obsbot.widget.SubGimbalRangeDialog;
import com.pelbero.obsbot.widget.SuccessConfirmDialog;
import com.pelbero.obsbot.widget.ThreeButtonDialog;
import com.pelbero.obsbot.widget.ThreeButtonDialog2;
import com.pelbero.obsbot.widget.TipDialog;
import com.pelbero.obsbot.widget.TwoButtonDialog;
import com.pelbero.obsbot.widget.UpgradeConfirmDialog;
import com.pelbero.obsbot.widget.VideoParamsDialog;
import com.pelbero.obsbot.widget.ZoomSettingsDialog;

/**
 * Every member is static, so no instance is ever created; helpers that return void keep no
 * reference, which leaves the caller with no handle to dismiss or update the dialog they opened.
 */
public class DialogManager {

    /**
     * The gimbal area and the mirror flag are applied before show, so both are in place when the
     * dialog appears; isCenterEnlarge is passed straight to setMirrorMode, and the RectF object
     * itself is handed over, with no copy made here.
     */
    public static LaunchpadDialog showLaunchPachDialog(Context context, int theme, RectF rectSize, boolean isCenterEnlarge) {
        LaunchpadDialog launchpadDialog = new LaunchpadDialog(context, theme);
        launchpadDialog.setGimbalArea(rectSize);
        launchpadDialog.setMirrorMode(isCenterEnlarge);
        launchpadDialog.show();
        return launchpadDialog;
    }

    /**
     * Only constructs and shows; nothing is configured and no reference is returned, so the caller
     * cannot reach this dialog afterwards.
     */
    public static void showBatteryInfoDialog(Context context, int theme) {
        DeviceStatusDialog deviceStatusDialog = new DeviceStatusDialog(context, theme);
        deviceStatusDialog.show();
    }

    /**
     * The listener is attached before show, so a confirm press made as soon as the dialog appears
     * already reaches confirmSuccessListener; the argument is forwarded without a null check.
     */
    public static void showWiFiSettingConfirmDialog(Context context, int theme, ActionDialog.ConfirmSuccessListener confirmSuccessListener) {
        ActionDialog actionDialog = new ActionDialog(context, theme);
        actionDialog.setConfirmListener(confirmSuccessListener);
        actionDialog.show();
    }

    /**
     * The local name differs from the type it holds, StepControlDialog; like the two helpers after
     * it, this one sets nothing before show and returns nothing.
     */
    public static void showCarAdjustDialog(Context context, int theme) {
        StepControlDialog carAdjustDialog = new StepControlDialog(context, theme);
        carAdjustDialog.show();
    }

    public static void showCarControlDialog(Context context, int theme) {
        GestureDialog carControlDialog = new GestureDialog(context, theme);
        carControlDialog.show();
    }

    public static void showGimbalAdjustDialog(Context context, int theme) {
        GimbalRollAdjustDialog gimbalAdjustDialog = new GimbalRollAdjustDialog(context, theme);
        gimbalAdjustDialog.show();
    }

    /**
     * The dialog is returned already showing, so any listener or setting the caller applies to the
     * returned object takes effect after display, not before.
     */
    public static CameraPhotoDialog showCameraAdvanceDialog(Context context, int theme) {
        CameraPhotoDialog cameraAdvanceDialog = new CameraPhotoDialog(context, theme);
        cameraAdvanceDialog.show();
        return cameraAdvanceDialog;
    }

    public static PhotoSelectDialog showCameraPhotoOperation(Context context, int theme) {
        PhotoSelectDialog photoSelectDialog = new PhotoSelectDialog(context, theme);
        photoSelectDialog.show();
        return photoSelectDialog;
    }

    public static PhotoSelectDialog2 showCameraPhotoSmartShotOperation(Context context, int theme) {
        PhotoSelectDialog2 photoSelectDialog = new PhotoSelectDialog2(context, theme);
        photoSelectDialog.show();
        return photoSelectDialog;
    }

    /**
     * setTouchArea receives rectSize before show; the same RectF instance is passed through, so
     * later changes the caller makes to that object are not isolated from the dialog.
     */
    public static VideoParamsDialog showCameraVideoSmartSetDialog(Context context, int theme, RectF rectSize) {
        VideoParamsDialog videoParamsDialog = new VideoParamsDialog(context, theme);
        videoParamsDialog.setTouchArea(rectSize);
        videoParamsDialog.show();
        return videoParamsDialog;
    }

    public static ZoomSettingsDialog showCameraVideoComposeRectDialog(Context context, int theme) {
        ZoomSettingsDialog zoomSettingsDialog = new ZoomSettingsDialog(context, theme);
        zoomSettingsDialog.show();
        return zoomSettingsDialog;
    }

    public static AssistSettingDialog showCameraAssistSettingDialog(Context context, int theme) {
        AssistSettingDialog assistSettingDialog = new AssistSettingDialog(context, theme);
        assistSettingDialog.show();
        return assistSettingDialog;
    }

    public static FunctionSetDialog showFunctionSetDialog(Context context, int theme) {
        FunctionSetDialog functionSetDialog = new FunctionSetDialog(context, theme);
        functionSetDialog.show();
        return functionSetDialog;
    }

    public static ExposeSettingDialog showExposeSettingDialog(Context context, int theme) {
        ExposeSettingDialog exposeSettingDialog = new ExposeSettingDialog(context, theme);
        exposeSettingDialog.show();
        return exposeSettingDialog;
    }

    public static SubGimbalRangeDialog showCameraVideoGimbalRangeDialog(Context context, int theme) {
        SubGimbalRangeDialog gimbalRangeDialog = new SubGimbalRangeDialog(context, theme);
        gimbalRangeDialog.show();
        return gimbalRangeDialog;
    }

    public static RockerControlDialog showGimbalControlDialog(Context context, int theme) {
        RockerControlDialog rockerControlDialog = new RockerControlDialog(context, theme);
        rockerControlDialog.show();
        return rockerControlDialog;
    }

    /**
     * The listener and both flags are set before show: isSupport goes to setSupport and
     * backSupport to setBackSupport, and swapping the two boolean arguments would swap which
     * setting each one controls.
     */
    public static void showHandlerLocalAlbumDialog(Context context, int theme, AlbumDialog2.OnAlbumActionListener albumActionListener, boolean isSupport, boolean backSupport) {
        AlbumDialog2 albumDialog = new AlbumDialog2(context, theme);
        albumDialog.setOnAlbumActionListener(albumActionListener);
        albumDialog.setSupport(isSupport);
        albumDialog.setBackSupport(backSupport);
        albumDialog.show();
    }

    /**
     * Needs both an Activity and a Context: the Context is used to construct the dialog, while the
     * Activity is handed over separately through setActivity before show.
     */
    public static void showGimbalSettingBoardDialog(Activity activity, Context context, int theme) {
        GimbalCalibrationDialog2 gimbalCalibrationDialog = new GimbalCalibrationDialog2(context, theme);
        gimbalCalibrationDialog.setActivity(activity);
        gimbalCalibrationDialog.show();
    }

    /**
     * Same two-argument pattern as the board dialog above: the Context builds the dialog and the
     * Activity goes to setActivity before the dialog is shown.
     */
    public static void showGimbalCaliConfirmDialog(Activity activity, Context context, int theme) {
        GimbalCalibrationDialog confirmDialog = new GimbalCalibrationDialog(context, theme);
        confirmDialog.setActivity(activity);
        confirmDialog.show();
    }

    /**
     * The local is named confirmDialog but holds a DeviceProgressDialog; it is shown with no
     * listener and not returned.
     */
    public static void showGimbalCaliStatusDialog(Context context, int theme) {
        DeviceProgressDialog confirmDialog = new DeviceProgressDialog(context, theme);
        confirmDialog.show();
    }

    public static void showFotmatConfirmDialog(Context context, int theme) {
        FormatTfConfirmDialog formatTfConfirmDialog = new FormatTfConfirmDialog(context, theme);
        formatTfConfirmDialog.show();
    }

    /**
     * hint is a string resource id, and Android never assigns 0 to a resource, so a hint of 0
     * skips setMessageResId and leaves the dialog's message untouched; any other id, for example
     * one from R.string, replaces it. The listener is set in both cases.
     */
    public static void showDownLoadFirmwareConfirmDialog(Context context, int theme, @StringRes int hint, ConfirmDialog2.ConfirmListener confirmListener) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(context, theme);
        confirmDialog.setListener(confirmListener);
        if (hint != 0)
            confirmDialog.setMessageResId(hint);
        confirmDialog.show();
    }

    /**
     * Returned after show so the caller can dismiss it itself; the callback is attached before
     * display so a button press right away still reaches it.
     */
    public static ConfirmDialog3 showExitDialog(Context context, int theme, ConfirmDialog3.ConfirmCallback confirmListener) {
        ConfirmDialog3 confirmDialog = new ConfirmDialog3(context, theme);
        confirmDialog.setConfirmCallback(confirmListener);
        confirmDialog.show();
        return confirmDialog;
    }

    public static LocalizedConfirmDialog showPowerOffDialog(Context context, int theme, LocalizedConfirmDialog.ConfirmCallback confirmListener) {
        LocalizedConfirmDialog confirmDialog = new LocalizedConfirmDialog(context, theme);
        confirmDialog.setConfirmCallback(confirmListener);
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * The local names in this and the next two helpers read confirmDialog, but each holds a
     * different selection dialog; the listener is set before show and no reference is returned.
     */
    public static void showChangeUserIconDialog(Context context, int theme, PhotoSourceDialog.OnPhotoSourceListener onPhotoSourceListener) {
        PhotoSourceDialog confirmDialog = new PhotoSourceDialog(context, theme);
        confirmDialog.setListener(onPhotoSourceListener);
        confirmDialog.show();
    }

    public static void showChangeUserGenderDialog(Context context, int theme, GenderSelectDialog.OnGenderSelectListener onGenderSelectListener) {
        GenderSelectDialog confirmDialog = new GenderSelectDialog(context, theme);
        confirmDialog.setListener(onGenderSelectListener);
        confirmDialog.show();
    }

    public static void showChangeUserBirthdayDialog(Context context, int theme, BirthdayDialog.BirthdayListener birthdayListener) {
        BirthdayDialog confirmDialog = new BirthdayDialog(context, theme);
        confirmDialog.setBirthdayListener(birthdayListener);
        confirmDialog.show();
    }

    public static void showAlbumDownloadConfirmDialog(Context context, int theme, ThreeButtonDialog.ThreeButtonListener threeButtonListener) {
        ThreeButtonDialog confirmDialog = new ThreeButtonDialog(context, theme);
        confirmDialog.setThreeButtonListener(threeButtonListener);
        confirmDialog.show();
    }

    /**
     * Returned after show, unlike the void three-button helper above, so this one can be dismissed
     * or updated by the caller.
     */
    public static ThreeButtonDialog2 showChoiceNetWorkDialog(Context context, int theme, ThreeButtonDialog2.OnButtonClickListener buttonClickListener) {
        ThreeButtonDialog2 confirmDialog = new ThreeButtonDialog2(context, theme);
        confirmDialog.setListener(buttonClickListener);
        confirmDialog.show();
        return confirmDialog;
    }

    public static ConfirmDialog showAlbumDeleteConfirmDialog(Context context, int theme, ConfirmDialog.ButtonClickListener clickListener) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, theme);
        confirmDialog.setOnClickEvent(clickListener);
        confirmDialog.show();
        return confirmDialog;
    }

    public static TwoButtonDialog showOnLineAlbumHandleDialog(Context context, int theme, TwoButtonDialog.TwoButtonListener twoButtonListener) {
        TwoButtonDialog confirmDialog = new TwoButtonDialog(context, theme);
        confirmDialog.setTwoButtonListener(twoButtonListener);
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * Four int values are forwarded in order to setHitContent, setBtnContent, setContentColor and
     * setCountDown, with no range check here, so a zero or negative countDown reaches the dialog
     * unchanged; the listener setter also takes the context, and all of it is applied before show.
     */
    public static void showAlbumDialog(Context context, int theme, ConfirmActionDialog.ConfirmDialogListener confirmDialogListener, int hitContent,
                                       int btnContent, int contentColor, int countDown) {
        ConfirmActionDialog confirmDialog = new ConfirmActionDialog(context, theme);
        confirmDialog.setHitContent(hitContent);
        confirmDialog.setBtnContent(btnContent);
        confirmDialog.setContentColor(contentColor);
        confirmDialog.setCountDown(countDown);
        confirmDialog.setConfirmDialogListener(context, confirmDialogListener);
        confirmDialog.show();
    }

    public static SimpleDialog showRecordLoadingDialog(Context context, int theme, @StringRes int msg) {
        SimpleDialog loadingDialog = new SimpleDialog(context, theme);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Configuration goes through ConfirmActionDialog2.Builder: listener and both int contents are
     * set on the builder, build produces the dialog, and show is called here; the built dialog is
     * not returned.
     */
    public static void showBurstConfirmDialog(Context context, int theme, ConfirmActionDialog2.ActionListener confirmListener, int hitContent, int btnContent) {
        ConfirmActionDialog2.Builder builder = new ConfirmActionDialog2.Builder(context, theme);
        builder.setActionListener(confirmListener);
        builder.setHitContent(hitContent);
        builder.setBtnContent(btnContent);
        final ConfirmActionDialog2 dialog = builder.build();
        dialog.show();
    }

    public static SuccessConfirmDialog showDeleteVideoClip(Context context, int theme, SuccessConfirmDialog.SuccessListener confirmListener) {
        SuccessConfirmDialog confirmDialog = new SuccessConfirmDialog(context, theme);
        confirmDialog.setListener(confirmListener);
        confirmDialog.show();
        return confirmDialog;
    }

    public static WifiConnectDialog showWifiConnectDialog(Context context, int theme) {
        WifiConnectDialog confirmDialog = new WifiConnectDialog(context, theme);
        confirmDialog.show();
        return confirmDialog;
    }

    public static CbHandleDialog showCbCreationDialog(Context context, int theme) {
        CbHandleDialog cbHandleDialog = new CbHandleDialog(context, theme);
        cbHandleDialog.show();
        return cbHandleDialog;
    }

    public static LoadingDialog showDeleteAlbumDataLoadingDialog(Context context, int theme) {
        LoadingDialog loadingDialog = new LoadingDialog(context, theme);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Same builder pattern with a returned result: number is a String forwarded as is to
     * setNumber, then the built MessageDialog is shown and returned.
     */
    public static MessageDialog showDownloadConfirmDialog(Context context, int theme, MessageDialog.MessageListener listener, String number) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context, theme);
        builder.setMessageListener(listener);
        builder.setNumber(number);
        final MessageDialog messageDialog = builder.build();
        messageDialog.show();
        return messageDialog;
    }

    /**
     * Message, title and listener go to the MessageDialog2 builder and the build result is
     * returned; this method makes no show call of its own.
     */
    public static MessageDialog2 showStaConfirmDialog(Context context, int theme, String msg, String title,
                                                      MessageDialog2.ConfirmListener confirmListener) {
        MessageDialog2.Builder builder = new MessageDialog2.Builder(context, theme);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setListener(confirmListener);
        return builder.build();
    }

    public static void showFormatCacheStorageConfirmDialog(Context context, int theme, ConfirmDialog4.ConfirmListener confirmListener) {
        ConfirmDialog4 confirmDialog = new ConfirmDialog4(context, theme);
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.show();
    }

    public static void showHandleDownLoadDoalog(Context context, int theme, AlbumDialog.AlbumActionListener confirmListener) {
        AlbumDialog confirmDialog = new AlbumDialog(context, theme);
        confirmDialog.setAlbumActionListener(confirmListener);
        confirmDialog.show();
    }

    public static ConfirmDialog5 showKeepConnectDialog(Context context, int theme, ConfirmDialog5.ConfirmListener confirmListener) {
        ConfirmDialog5 confirmDialog = new ConfirmDialog5(context, theme);
        confirmDialog.setListener(confirmListener);
        confirmDialog.show();
        return confirmDialog;
    }

    public static ConfirmSuccessDialog showLivePlatformTipsDialog(Context context, int theme, ConfirmSuccessDialog.OnConfirmSuccessListener listener) {
        ConfirmSuccessDialog livePlatformDialog = new ConfirmSuccessDialog(context, theme);
        livePlatformDialog.setListener(listener);
        livePlatformDialog.show();
        return livePlatformDialog;
    }

    /**
     * The single-string constructor is used here and the title-and-message constructor in the next
     * helper, so choosing between them decides whether a title is passed in at all.
     */
    public static MessageDialog4 showLivePushingFailTipsDialog(Context context, int theme, String msg) {
        MessageDialog4 tipsDialog = new MessageDialog4(context, theme, msg);
        tipsDialog.show();
        return tipsDialog;
    }

    public static MessageDialog4 showLivePushingFailTipsDialogWithTitle(Context context, int theme, String title, String msg) {
        MessageDialog4 tipsDialog = new MessageDialog4(context, theme, title, msg);
        tipsDialog.show();
        return tipsDialog;
    }

    public static LivePushingStopDialog showLivePushingStopDialog(Context context, int theme, LivePushingStopDialog.ConfirmStatus listener) {
        LivePushingStopDialog stopDialog = new LivePushingStopDialog(context, theme);
        stopDialog.setmConfirmStatus(listener);
        stopDialog.show();
        return stopDialog;
    }


    /**
     * Both arguments share the ConfirmListener type: listener goes to setConfirmListener and
     * listener1 to setSecondListener, so swapping the arguments swaps which action each one
     * receives.
     */
    public static ConfirmDialog6 showTurnOFFPowerDialog(Context context, int theme, ConfirmDialog6.ConfirmListener listener,
                                                        ConfirmDialog6.ConfirmListener listener1) {
        ConfirmDialog6 confirmDialog = new ConfirmDialog6(context, theme);
        confirmDialog.setConfirmListener(listener);
        confirmDialog.setSecondListener(listener1);
        confirmDialog.show();
        return confirmDialog;
    }

    public static UpgradeConfirmDialog showUpgradeConfirmDialog(Context context, int theme, UpgradeConfirmDialog.ConfirmListener listener) {
        UpgradeConfirmDialog upgradeConfirmDialog = new UpgradeConfirmDialog(context, theme);
        upgradeConfirmDialog.setmConfirmListener(listener);
        upgradeConfirmDialog.show();
        return upgradeConfirmDialog;
    }

    /**
     * Unlike the firmware download helper, tip is passed to setMessageResId with no check for 0.
     */
    public static ConfirmDialog7 showUpgradeHintDialog(Context context, int theme, @StringRes int tip, ConfirmDialog7.OnConfirmListener listener) {
        ConfirmDialog7 confirmDialog = new ConfirmDialog7(context, theme);
        confirmDialog.setMessageResId(tip);
        confirmDialog.setListener(listener);
        confirmDialog.show();
        return confirmDialog;
    }


    public static ConfirmDialog8 showUpgradeStatusHintDialog(Context context, int theme, ConfirmDialog8.OnConfirmListener listener) {
        ConfirmDialog8 confirmDialog = new ConfirmDialog8(context, theme);
        confirmDialog.setListener(listener);
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * updateTitle is a string resource id set through setTitleResId, then the listener, and only
     * then show.
     */
    public static void showMasterUpdateInfoDialog(Context context, int theme, @StringRes int updateTitle, MasterUpdateDialog.MasterUpdateListener callback) {
        MasterUpdateDialog updateDialog = new MasterUpdateDialog(context, theme);
        updateDialog.setTitleResId(updateTitle);
        updateDialog.setListener(callback);
        updateDialog.show();
    }

    /**
     * updateTitle is shown through setMessage, so it becomes the dialog's message text.
     */
    public static HintDialog showMasterErrorTipDialog(Context context, int theme, @StringRes int updateTitle) {
        HintDialog errorDialog = new HintDialog(context, theme);
        errorDialog.setMessage(updateTitle);
        errorDialog.show();
        return errorDialog;
    }

    /**
     * bindMedia receives mediaModel before show, so the dialog is bound to that media when it
     * appears; the instance is returned.
     */
    public static MediaListDialog showShareDialog(Context context, int theme, MediaModel mediaModel) {
        MediaListDialog mediaListDialog = new MediaListDialog(context, theme);
        mediaListDialog.bindMedia(mediaModel);
        mediaListDialog.show();
        return mediaListDialog;
    }

    /**
     * One of two overloads: this one passes the theme to the constructor, while the next uses the
     * single-argument constructor and leaves the theme choice to it.
     */
    public static ConfirmClickDialog showConnectDeviceHintDialog(Context context, int theme, ConfirmClickDialog.OnConfirmClickListener onConfirmClickListener) {
        ConfirmClickDialog connectDeviceHintDialog = new ConfirmClickDialog(context, theme);
        connectDeviceHintDialog.setListener(onConfirmClickListener);
        connectDeviceHintDialog.show();
        return connectDeviceHintDialog;
    }

    /**
     * Same listener wiring and show as the themed overload; only the constructor call differs.
     */
    public static ConfirmClickDialog showConnectDeviceHintDialog(Context context, ConfirmClickDialog.OnConfirmClickListener onConfirmClickListener) {
        ConfirmClickDialog connectDeviceHintDialog = new ConfirmClickDialog(context);
        connectDeviceHintDialog.setListener(onConfirmClickListener);
        connectDeviceHintDialog.show();
        return connectDeviceHintDialog;
    }

    public static void showResetGuideConfirmDialog(Context context, int theme, OrientationConfirmDialog.ConfirmListener confirmListener) {
        OrientationConfirmDialog confirmDialog = new OrientationConfirmDialog(context, theme);
        confirmDialog.setConfirmListener(confirmListener);
        confirmDialog.show();
    }

    public static void showNoSelectPaltFormDialog(Context context, int theme) {
        PromptDialog confirmDialog = new PromptDialog(context, theme);
        confirmDialog.show();
    }


    /**
     * Two separate listeners are attached before show: successListener through setSuccessListener
     * and onInputListener through setInputListener.
     */
    public static InputDialog shwowLiveRTMPDialog(Context context, int theme, InputDialog.OnSuccessListener successListener, InputDialog.OnInputListener onInputListener) {
        InputDialog inputDialog = new InputDialog(context, theme);
        inputDialog.setSuccessListener(successListener);
        inputDialog.setInputListener(onInputListener);
        inputDialog.show();
        return inputDialog;
    }

    /**
     * Only constructs the dialog; no show call is made, so the caller must show the returned
     * FirmwareUpgradeDialog itself.
     */
    public static FirmwareUpgradeDialog showUploadFirmwareProgressDialog(Context context, int theme) {
        return new FirmwareUpgradeDialog(context, theme);
    }

    public static LoadingDialog2 showLivePushingWaitDialog(Context context, int theme) {
        LoadingDialog2 liveDialog = new LoadingDialog2(context, theme);
        liveDialog.show();
        return liveDialog;
    }

    /**
     * Null-safe close for the live pushing wait dialog: null returns at once, and a non-null
     * dialog is dismissed only while isShowing is true, so a second call, or a call after the
     * dialog has already closed, does nothing.
     */
    public static void dismissLivePushingWaitDialog(LoadingDialog2 loadingDialog2) {
        if (loadingDialog2 == null) return;
        if (loadingDialog2.isShowing()) loadingDialog2.dismiss();
    }

    /**
     * The message resource goes to setMessageRes, canBack to setAutoDismiss, delayDismiss to
     * setTimeout and the listener to setListener; the dialog from create() is returned with no
     * show call here.
     */
    public static AutoDismissDialog showDefaultLoadingDialog(Context context, int theme, @StringRes int msg, boolean canBack, int delayDismiss, AutoDismissDialog.OnTimeoutListener timeoutListener) {
        AutoDismissDialog.AutoDismissDialogBuilder builder = new AutoDismissDialog.AutoDismissDialogBuilder(context, theme);
        builder.setMessageRes(msg);
        builder.setAutoDismiss(canBack);
        builder.setTimeout(delayDismiss);
        builder.setListener(timeoutListener);
        return builder.create();
    }

    /**
     * Only constructs the TipDialog; showing it is left to the caller.
     */
    public static TipDialog showQueryBurstListLoadingDialog(Context context, int theme) {
        return new TipDialog(context, theme);

    }

    /**
     * titleTxt goes to setMessageRes while hint goes to setMessage, so the builder receives both a
     * resource message and a string message, resource first; the build result is returned without
     * a show call here.
     */
    public static ChoiceDialog showDefaultIosDialog(Context context, int theme, @StringRes int titleTxt, ChoiceDialog.ChoiceListener listener,
                                                    @StringRes int cancelBtn, @StringRes int okBtn, String hint) {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder(context, theme);
        builder.setMessageRes(titleTxt);
        builder.setCancelTextRes(cancelBtn);
        builder.setConfirmTextRes(okBtn);
        builder.setMessage(hint);
        builder.setListener(listener);
        return builder.build();
    }

    /**
     * Extends the plain variant with setShowTitle(showHint) and setTitleRes(oldTitle): oldTitle
     * becomes the title resource while titleTxt still feeds the message resource.
     */
    public static ChoiceDialog showDefaultIosDialogModifyTitle(Context context, int theme, @StringRes int titleTxt, ChoiceDialog.ChoiceListener listener,
                                                               @StringRes int cancelBtn, @StringRes int okBtn, String hint,
                                                               boolean showHint, @StringRes int oldTitle) {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder(context, theme);
        builder.setMessageRes(titleTxt);
        builder.setCancelTextRes(cancelBtn);
        builder.setConfirmTextRes(okBtn);
        builder.setMessage(hint);
        builder.setShowTitle(showHint);
        builder.setTitleRes(oldTitle);
        builder.setListener(listener);
        return builder.build();
    }

    /**
     * Same as the plain variant plus setShowTitle(showHint), with no title resource set.
     */
    public static ChoiceDialog showDefaultIosDialogWithTitle(Context context, int theme, @StringRes int titleTxt, ChoiceDialog.ChoiceListener listener,
                                                             @StringRes int cancelBtn, @StringRes int okBtn, String hint, boolean showHint) {
        ChoiceDialog.ChoiceDialogBuilder builder = new ChoiceDialog.ChoiceDialogBuilder(context, theme);
        builder.setMessageRes(titleTxt);
        builder.setCancelTextRes(cancelBtn);
        builder.setConfirmTextRes(okBtn);
        builder.setMessage(hint);
        builder.setShowTitle(showHint);
        builder.setListener(listener);
        return builder.build();
    }

    /**
     * The two colours are plain ints forwarded to setCancelTextColor and setConfirmTextColor after
     * the listener; the builder result is returned without being shown here.
     */
    public static ColoredChoiceDialog showDefaultIosDialogWithColor(Context context, int theme, @StringRes int titleTxt, ColoredChoiceDialog.ChoiceListener listener,
                                                                    @StringRes int cancelBtn, @StringRes int okBtn, String hint, int cancelBtnTxtColor, int okBtnTxtColor) {
        ColoredChoiceDialog.ColoredChoiceDialogBuilder builder = new ColoredChoiceDialog.ColoredChoiceDialogBuilder(context, theme);
        builder.setMessageRes(titleTxt);
        builder.setCancelTextRes(cancelBtn);
        builder.setConfirmTextRes(okBtn);
        builder.setMessage(hint);
        builder.setListener(listener);
        builder.setCancelTextColor(cancelBtnTxtColor);
        builder.setConfirmTextColor(okBtnTxtColor);
        return builder.build();
    }


    /**
     * Argument mapping differs from the ChoiceDialog helpers: titleTxt goes to setTitleRes, hint
     * to setTitle, subTitleTxt to setMessageRes and subContentTxt to setMessage; the dialog from
     * create() is returned unshown by this method.
     */
    public static DoubleButtonDialog showDefaultIosWidthSubContentDialog(Context context, int theme, @StringRes int titleTxt, DoubleButtonDialog.OnDialogClickListener listener,
                                                                         @StringRes int cancelBtn, @StringRes int okBtn, String hint, @StringRes int subTitleTxt, String subContentTxt) {
        DoubleButtonDialog.DoubleButtonDialogBuilder builder = new DoubleButtonDialog.DoubleButtonDialogBuilder(context, theme);
        builder.setTitleRes(titleTxt);
        builder.setCancelTextRes(cancelBtn);
        builder.setConfirmTextRes(okBtn);
        builder.setTitle(hint);
        builder.setListener(listener);
        builder.setMessageRes(subTitleTxt);
        builder.setMessage(subContentTxt);
        return builder.create();
    }


    /**
     * Single-button counterpart: titleTxt and hit set the title, okBtn the confirm text,
     * subTitleTxt and subMsg the message, and the dialog from create() is returned without a show
     * call here.
     */
    public static ConfirmDialog10 showDefaultIosSingleWidthSubContentDialog(Context context, int theme, @StringRes int titleTxt, String hit, @StringRes int okBtn,
                                                                            @StringRes int subTitleTxt, String subMsg, ConfirmDialog10.OnConfirmListener listener) {
        ConfirmDialog10.ConfirmDialogBuilder builder = new ConfirmDialog10.ConfirmDialogBuilder(context, theme);
        builder.setTitleRes(titleTxt);
        builder.setTitle(hit);
        builder.setConfirmTextRes(okBtn);
        builder.setMessageRes(subTitleTxt);
        builder.setMessage(subMsg);
        builder.setListener(listener);
        return builder.create();
    }

    public static ScaledConfirmDialog showMicroWarningDialog(Context context, int theme, ScaledConfirmDialog.ConfirmActionListener confirmDialogListener) {
        ScaledConfirmDialog confirmDialog = new ScaledConfirmDialog(context, theme);
        confirmDialog.setListener(confirmDialogListener);
        confirmDialog.show();
        return confirmDialog;
    }

    /**
     * Only constructs the ConnectionNoticeDialog; it is not shown here.
     */
    public static ConnectionNoticeDialog showRobberDataChannalDialog(Context context, int theme) {
        return new ConnectionNoticeDialog(context, theme);
    }

    public static PrivacyAgreementDialog showProtoDialog(Context context, int theme) {
        PrivacyAgreementDialog privacyAgreementDialog = new PrivacyAgreementDialog(context, theme);
        privacyAgreementDialog.show();
        return privacyAgreementDialog;
    }

}

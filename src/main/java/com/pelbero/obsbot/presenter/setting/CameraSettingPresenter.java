/*
 * Builds the camera settings list and routes taps on its rows. initSettingItems refills one reused
 * list of SettingItem rows and hands it to one CameraSettingAdapter, which gets this presenter as
 * its click listener. The gesture row and the SD-format row are added only when the device state
 * allows them. A tap comes back through callBackSelect, which stores the tapped position and then
 * opens a sub-page for a result, shows a dialog or posts an event. notifyItem later redraws only
 * that stored position, so callBackSelect must run before notifyItem for the refresh to reach the
 * right row.
 */
package com.pelbero.obsbot.presenter.setting;

import android.app.Activity;
import android.content.Intent;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.CameraSettingAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.biz.settingconfig.SettingItem;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.CameraSettingView;
import com.pelbero.obsbot.contract.SettingItemListener;
import com.pelbero.obsbot.events.ShowCarAdjustCalibrationEvent;
import com.pelbero.obsbot.presenter.live.SelectLivePlatformActivity;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.setting.AiTargetTypeSettingActivity;
import com.pelbero.obsbot.ui.setting.CameraDeviceInfoActivity;
import com.pelbero.obsbot.ui.setting.CameraSettingActivity;
import com.pelbero.obsbot.ui.setting.CameraWifiSetingActivity;
import com.pelbero.obsbot.ui.setting.ConnectModeActivity;
import com.pelbero.obsbot.ui.setting.DefaultOrientationActivity;
import com.pelbero.obsbot.ui.setting.FocuesModeActivity;
import com.pelbero.obsbot.ui.setting.GimbalCalibrationActivity;
import com.pelbero.obsbot.ui.setting.HDRSettingActivity;
import com.pelbero.obsbot.ui.setting.PerfectMomentActivity;
import com.pelbero.obsbot.ui.setting.PhotoStorageFormatActivity;
import com.pelbero.obsbot.ui.setting.ResolutionSettingActivity;
import com.pelbero.obsbot.ui.setting.SlowMotionResolutionSettingActivity;
import com.pelbero.obsbot.ui.setting.SmartShotSettingActivity;
import com.pelbero.obsbot.ui.setting.StreamResolutionActivity;
import com.pelbero.obsbot.ui.setting.VideoEncodingSettingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.ChoiceDialog;
import com.pelbero.obsbot.widget.ConfirmSuccessDialog;
import com.pelbero.obsbot.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingPresenter extends BaseMvpPresenter<CameraSettingView> implements SettingItemListener {
    /**
     * Rows in display order. The list is created once, then cleared and refilled on each
     * initSettingItems call, and that same list object is passed to the adapter again.
     */
    private List<SettingItem> settingModelList;
    private CameraSettingAdapter mCameraSettingAdapter;
    /**
     * Adapter position of the last tapped row. callBackSelect writes it, and notifyItem and
     * getCacheJumpPosition read it. It is volatile so a read on another thread sees the latest
     * tap. It stays 0 before any tap, so notifyItem would then redraw the first row.
     */
    private volatile int cacheJumpPosition;

    /**
     * The positional arguments are easy to swap. Their order is title, subtitle, content, title
     * top margin (a dimension resource id, not pixels), next arrow, top line, title string id,
     * subtitle spacer, setting type, expand and middle line. Each call builds a new SettingItem,
     * so rows share no state.
     */
    private SettingItem createSettinigModel(boolean isShowTitle, boolean isShowSubTitle, boolean isShowContent, int titleMarginTop,
                                            boolean isShowNext, boolean isShowTopLine, int titleId, boolean isShowSubTitleSpace, SettingConfigData.SettingType type,
                                            boolean isShowExpand, boolean isShowMiddleLine) {
        SettingItem cameraSettingModel = new SettingItem();
        cameraSettingModel.setShowTitle(isShowTitle);
        cameraSettingModel.setShowSubTitle(isShowSubTitle);
        cameraSettingModel.setShowContent(isShowContent);
        cameraSettingModel.setTitleMarginTop(titleMarginTop);

        cameraSettingModel.setShowNext(isShowNext);
        cameraSettingModel.setShowTopLine(isShowTopLine);
        cameraSettingModel.setTitleId(titleId);
        cameraSettingModel.setShowSubTitleSpace(isShowSubTitleSpace);
        cameraSettingModel.setSettingType(type);
        cameraSettingModel.setShowExpand(isShowExpand);
        cameraSettingModel.setShowMiddleLine(isShowMiddleLine);
        return cameraSettingModel;
    }

    /**
     * Can be called again: the list and the adapter are reused, not recreated. The row count
     * depends on the device state at call time: 21 fixed rows plus up to two conditional ones.
     * Every row after a missing conditional row moves up by one position.
     */
    public void initSettingItems() {
        if (CheckNotNull.isNull(settingModelList)) {
            settingModelList = new ArrayList<>();
        } else {
            settingModelList.clear();
        }
        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, false, false, R.string.ai_target_type, false
                , SettingConfigData.SettingType.AITARGETTYPE, true, true));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, false, false, R.string.connection_type, false
                , SettingConfigData.SettingType.CONNECTION_TYPE, true, false));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, false, false, R.string.livplatform_name, false
                , SettingConfigData.SettingType.LIVEPLATFORM, false, false));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, false, false, R.string.ai_target_type, false
                , SettingConfigData.SettingType.AITARGETTYPE, true, true));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, false, false, R.string.ai_target_type, false
                , SettingConfigData.SettingType.AITARGETTYPE, true, false));


        // Section header rows for photo, video and general settings show the title and use the
        // smaller dimen10 margin. Their types have no case in callBackSelect, so tapping them does
        // nothing here.
        settingModelList.add(createSettinigModel(true, false, false,
                R.dimen.dimen10, false, false, R.string.take_photo, false
                , SettingConfigData.SettingType.TAKEPHOTO, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.photo_format, false
                , SettingConfigData.SettingType.PHOTOFORMAT, false, false));

        settingModelList.add(createSettinigModel(true, false, false,
                R.dimen.dimen10, false, false, R.string.record_video, false
                , SettingConfigData.SettingType.RECORDVIDEO, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.focus_mode, false,
                SettingConfigData.SettingType.FOCUSMODE, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.resolution_scale, false
                , SettingConfigData.SettingType.RESOLUTION, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.slow_motion, false
                , SettingConfigData.SettingType.SLOWACTION, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.streaming_resolution, false
                , SettingConfigData.SettingType.STREAMDPI, false, false));

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.video_encoding, false
                , SettingConfigData.SettingType.VIDEOENCODING, false, false));

        settingModelList.add(createSettinigModel(true, false, false,
                R.dimen.dimen10, false, false, R.string.normal_setting, false
                , SettingConfigData.SettingType.NORMALSETTING, false, false));

        // The gesture row appears only when the gesture support state is exactly 0. With that row
        // present the orientation row sits at index 15; without it, at index 14.
        if (CameraStatus.getInstance().getGestureSupportState() == 0) {
            settingModelList.add(createSettinigModel(false, true, false,
                    R.dimen.dimen15, true, true, R.string.gesture_conotrol, false
                    , SettingConfigData.SettingType.GESTURECONTROL, false, false));
        }

        settingModelList.add(createSettinigModel(false, false, true,
                R.dimen.dimen15, true, true, R.string.oritation, false
                , SettingConfigData.SettingType.ORITATION, false, false));

        // Rows that show a subtitle (warning tone, U-disk mode and gesture) fall to the default
        // case in callBackSelect, so this presenter opens nothing for them.
        settingModelList.add(createSettinigModel(false, true, false,
                R.dimen.dimen15, true, true, R.string.waring_tone, false
                , SettingConfigData.SettingType.WARINGTONE, false, false));

        settingModelList.add(createSettinigModel(false, true, false,
                R.dimen.dimen15, true, true, R.string.u_disk_mode, false
                , SettingConfigData.SettingType.U_DISK_MODE, false, false));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, true, true, R.string.WIFI, false
                , SettingConfigData.SettingType.WIFI, false, false));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, true, true, R.string.calibration_balance, false
                , SettingConfigData.SettingType.GIMBAL, false, false));

        // The SD-format row exists only while a TF card is reported inserted. Rebuilding after the
        // card is removed drops the row and shortens the list, which is why notifyItem
        // bounds-checks the stored position.
        if (CameraStatusManager.getInstance().isTFCardInsert()) {
            settingModelList.add(createSettinigModel(false, false, false,
                    R.dimen.dimen15, true, true, R.string.format_sd_card, false
                    , SettingConfigData.SettingType.FORMAT_SD_CARD, false, false));
        }

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, true, true, R.string.factor_reset, false
                , SettingConfigData.SettingType.FACTORYRESET, false, false));

        settingModelList.add(createSettinigModel(false, false, false,
                R.dimen.dimen15, true, true, R.string.about_device, false
                , SettingConfigData.SettingType.ABOUTDEVICE, false, false));

        // The first call creates the adapter with this presenter as its click listener. Later
        // calls pass the refilled list through setItems and keep the same adapter.
        if (CheckNotNull.isNull(mCameraSettingAdapter)) {
            mCameraSettingAdapter = new CameraSettingAdapter(settingModelList, this);
        } else {
            mCameraSettingAdapter.setItems(settingModelList);
        }
        // The view receives the adapter on every call, rebuilds included.
        getMvpView().setSettingAdapter(mCameraSettingAdapter);
    }

    /**
     * 点击回调事件
     *
     * @param nextModel
     */
    @Override
    public void callBackSelect(SettingItem nextModel, int cacheJumpPosition) {
        // Saved before the switch so notifyItem can redraw this row later, even when the chosen
        // branch does nothing.
        this.cacheJumpPosition = cacheJumpPosition;
        // Most cases open a sub-page through jump2Activity with the type's ordinal as the request
        // code, so each page reports back under its own code.
        switch (nextModel.getSettingType()) {
            case ABOUTDEVICE:
                jump2Activity(CameraDeviceInfoActivity.class, SettingConfigData.SettingType.ABOUTDEVICE.ordinal());
                break;
            case CAR_ADJUST_DIRECTION:
                // This type opens no page; it posts a ShowCarAdjustCalibrationEvent instead.
                EventsUtils.sendNormalEvent(new ShowCarAdjustCalibrationEvent());
                break;
            case FACTORYRESET:
                handleFaceotyReset();
                break;
            case FOCUSMODE:
                jump2Activity(FocuesModeActivity.class, SettingConfigData.SettingType.FOCUSMODE.ordinal());
                break;
            case GIMBAL:
                jump2Activity(GimbalCalibrationActivity.class, SettingConfigData.SettingType.GIMBAL.ordinal());
                break;
            case HDR:
                jump2Activity(HDRSettingActivity.class, SettingConfigData.SettingType.HDR.ordinal());
                break;
            case MOMENTS:
                jump2Activity(PerfectMomentActivity.class, SettingConfigData.SettingType.MOMENTS.ordinal());
                break;
            case ORITATION:
                jump2Activity(DefaultOrientationActivity.class, SettingConfigData.SettingType.ORITATION.ordinal());
                break;
            case PHOTOFORMAT:
                jump2Activity(PhotoStorageFormatActivity.class, SettingConfigData.SettingType.PHOTOFORMAT.ordinal());
                break;
            case RESOLUTION:
                jump2Activity(ResolutionSettingActivity.class, SettingConfigData.SettingType.RESOLUTION.ordinal());
                break;
            case SLOWACTION:
                jump2Activity(SlowMotionResolutionSettingActivity.class, SettingConfigData.SettingType.SLOWACTION.ordinal());
                break;
            case SMARTSHOT:
                jump2Activity(SmartShotSettingActivity.class, SettingConfigData.SettingType.SMARTSHOT.ordinal());
                break;
            case WIFI:
                jump2Activity(CameraWifiSetingActivity.class, SettingConfigData.SettingType.WIFI.ordinal());
                break;
            case AITARGETTYPE:
                jump2Activity(AiTargetTypeSettingActivity.class, SettingConfigData.SettingType.AITARGETTYPE.ordinal());
                break;
            case VIDEOENCODING:
                jump2Activity(VideoEncodingSettingActivity.class, SettingConfigData.SettingType.VIDEOENCODING.ordinal());
                break;
            case STREAMDPI:
                jump2Activity(StreamResolutionActivity.class, SettingConfigData.SettingType.STREAMDPI.ordinal());
                break;
            case FORMAT_SD_CARD:
                // Asks for confirmation in a dialog instead of opening a page.
                showFormatSdDialog();
                break;
            case CONNECTION_TYPE:
                jump2Activity(ConnectModeActivity.class, SettingConfigData.SettingType.CONNECTION_TYPE.ordinal());
                break;
            case LIVEPLATFORM:
                // Any device type other than 0 gets the tips dialog. For device type 0, the
                // platform page opens when the live ratio is unrestricted, or when it is
                // restricted and the screen rect is RECT16_9. A restricted ratio with any other
                // rect type shows the tips dialog.
                ScreenRectType rectType = CameraStatusManager.getInstance().getScreenRectType();

                if (DeviceConfigStore.getInstance().getDeviceType() != 0) {
                    // The cast requires the view to be a CameraSettingActivity.
                    DialogManager.showLivePlatformTipsDialog((CameraSettingActivity) getMvpView(), R.style.DialogStyle, new ConfirmSuccessDialog.OnConfirmSuccessListener() {
                        @Override
                        public void confirmSucess() {

                        }
                    }).show();
                } else {
                    if (!CameraStatusManager.getInstance().isLiveRatioUnrestricted() && rectType != ScreenRectType.RECT16_9) {
                        DialogManager.showLivePlatformTipsDialog((CameraSettingActivity) getMvpView(), R.style.DialogStyle, new ConfirmSuccessDialog.OnConfirmSuccessListener() {
                            @Override
                            public void confirmSucess() {

                            }
                        }).show();
                    } else if (!CameraStatusManager.getInstance().isLiveRatioUnrestricted() && rectType == ScreenRectType.RECT16_9) {
                        jump2Activity(SelectLivePlatformActivity.class, SettingConfigData.SettingType.LIVEPLATFORM.ordinal());
                    } else if (CameraStatusManager.getInstance().isLiveRatioUnrestricted()) {
                        jump2Activity(SelectLivePlatformActivity.class, SettingConfigData.SettingType.LIVEPLATFORM.ordinal());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent until the user confirms. Only a reply with result code 0 shows the success
     * toast. Any other reply and a timeout both show the failure toast.
     */
    private void handleFaceotyReset() {
        // Without a view there is no activity to host the dialog, so nothing is shown or sent.
        if (CheckNotNull.isNull(getMvpView())) {
            return;
        }
        DialogManager.showDownloadConfirmDialog((CameraSettingActivity) getMvpView(), R.style.style_7f120001, new MessageDialog.MessageListener() {
            @Override
            public void eventConfirm() {
                PacketSender.send(new PacketCallback() {

                    @Override
                    public void sendOutTime() {
                        // Toasts use the application context, not the activity, so they do not
                        // need the view to be attached when the reply or the timeout arrives.
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.reset_failure, 2000);
                    }

                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                        if (packet.getResultCode() == 0) {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.reset_success, 2000);
                        } else {
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.reset_failure, 2000);
                        }
                    }

                }, ModeConstants.cameraCommand, 1, 452, 1);
            }

            @Override
            public void eventCancel() {

            }
        }, EESmartAppContext.getContext().getString(R.string.factory_content));

    }


    /**
     * The view is cast to Activity before the null check. Casting null is legal in Java, so a
     * detached presenter returns here without starting anything.
     */
    private void jump2Activity(Class classTarget, int requestCode) {
        Activity mvpView = (Activity) getMvpView();
        if (CheckNotNull.isNull(mvpView)) {
            return;
        }
        Intent intent = new Intent();
        // The target class is resolved against the application context. The launch goes through
        // the activity so the result comes back to it under requestCode.
        intent.setClass(EESmartAppContext.getContext(), classTarget);
        mvpView.startActivityForResult(intent, requestCode);
        // Slide-in animation for the new page; 0 means no exit animation for the current one.
        mvpView.overridePendingTransition(R.anim.left_in, 0);
    }

    /**
     * 格式化sdcard
     */
    private void showFormatSdDialog() {
        // No view means no dialog and no command.
        if (CheckNotNull.isNull(getMvpView())) {
            return;
        }
        DialogManager.showDefaultIosDialog((CameraSettingActivity) getMvpView(), R.style.DialogStyle, R.string.camera_format_sd_ask, new ChoiceDialog.ChoiceListener() {
            @Override
            public void confirm() {
                // Sent only after the user confirms. This presenter does not rebuild the list
                // afterwards, so the format row stays until initSettingItems runs again.
                PacketSender.send(new PacketCallback() {
                    @Override
                    public void callBackPacket(AbstractPacket packet) {
                    }

                    @Override
                    public void sendOutTime() {
                    }

                }, ModeConstants.cameraCommand, 3, 0xF2, 1, (byte) 0, (byte) 0);
            }

            @Override
            public void cancel() {
            }
        }, R.string.cancel, R.string.sure_format_sd, null).show();
    }


    /**
     * Lets the view read which row was tapped last; 0 if there has been no tap yet.
     */
    public int getCacheJumpPosition() {
        return cacheJumpPosition;
    }

    public void notifyItem() {
        // Skips when no adapter exists yet, or when a rebuild left fewer rows than the stored
        // position. For example, position 21 is skipped after a rebuild to 21 rows, whose valid
        // positions are 0 to 20.
        if (CheckNotNull.isNull(mCameraSettingAdapter) || cacheJumpPosition >= mCameraSettingAdapter.getItemCount()) {
            return;
        }

        // Redraws only this row, not the whole list.
        mCameraSettingAdapter.notifyItemChanged(cacheJumpPosition);
    }
}

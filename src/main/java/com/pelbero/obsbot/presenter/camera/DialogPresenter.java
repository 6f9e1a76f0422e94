/*
 * Routes camera dialog events to the photo, video or advanced settings handlers and remembers the
 * latest event of each kind. judgeDialogShow stores the event and passes it to a handler. For
 * level 1 the handler reshows a cached base dialog; for any other level it closes that dialog and
 * opens a sub-dialog through DialogManager. judgeShowActionDialog handles the video and advanced
 * actions: it replays the stored event if there is one, or else creates or reshows the base
 * dialog. Because the base dialogs live in fields, level 1 events only have an effect after the
 * matching creator method has run.
 */
package com.pelbero.obsbot.presenter.camera;

import android.graphics.RectF;

import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.enumtype.DialogSubType;
import com.pelbero.obsbot.events.CameraJudgeDialogViewEvent;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CameraPhotoDialog;
import com.pelbero.obsbot.widget.PhotoSelectDialog;
import com.pelbero.obsbot.widget.VideoParamsDialog;
import com.pelbero.obsbot.widget.RockerControlDialog;

import java.lang.ref.WeakReference;

/**
 * 这里是弹出的dialog的实现类
 */
public class DialogPresenter {
    /**
     * Taken from the weak reference once, at construction, and held directly; every show handler
     * returns early when it is null.
     */
    private CameraActivity   mCameraActivity;
    private WeakReference<CameraActivity>         activityWeakReference;
    /**
     * Cached base dialogs: each stays null until first created through DialogManager, and after
     * that it is reused with show and dismiss rather than rebuilt.
     */
    private CameraPhotoDialog mCameraAdvanceSettingDialog;
    private PhotoSelectDialog  mCameraPhotoChoiceWorkDialog;
    private VideoParamsDialog mCameraSmartVideoSettingDialog;
    private RockerControlDialog mGimbalControlDialog;
    //这里要保存起来的位置
    private CameraJudgeDialogViewEvent rightSlidCameraJudgeDialogViewEvent;
    private CameraJudgeDialogViewEvent leftSlidVideoJudgeDialogViewEvent;
    private CameraJudgeDialogViewEvent leftSlidPhotoCameraJudgeDialogViewEvent;

    public DialogPresenter(CameraActivity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.mCameraActivity = activityWeakReference.get();
    }

    /**
     * 显示高级对话框
     * @param event
     */
    private void showAdvanceDialog(CameraJudgeDialogViewEvent event) {
        if (CheckNotNull.isNull(mCameraActivity)) {
            return;
        }
        // dialogLevel 1 re-shows the base dialog. Any other value closes the base dialog and opens
        // the sub-dialog chosen by the sub type. The base dialog is created only in
        // judgeShowActionDialog, so dialogLevel 1 does nothing until that has run.
        if (event.dialogLevel == 1) {
            if (!CheckNotNull.isNull(mCameraAdvanceSettingDialog) && !mCameraAdvanceSettingDialog.isShowing()) {
                mCameraAdvanceSettingDialog.show();
            }
        } else {
            if (!CheckNotNull.isNull(mCameraAdvanceSettingDialog)) {
                mCameraAdvanceSettingDialog.dismiss();
            }
            // A null sub type, or one that is not among the three checked below, only closes the
            // base dialog.
            if (!CheckNotNull.isNull(event.getmDialogSubType())) {
                if (event.getmDialogSubType() == DialogSubType.ADVANCEASSIST) {
                    DialogManager.showCameraAssistSettingDialog(mCameraActivity, R.style.CameraDialog);
                } else if (event.getmDialogSubType() == DialogSubType.ADVANCEEXPOSE) {
                    DialogManager.showExposeSettingDialog(mCameraActivity, R.style.CameraDialog);
                } else if (event.getmDialogSubType() == DialogSubType.GIMBALSETTING) {
                    DialogManager.showGimbalSettingBoardDialog(mCameraActivity, mCameraActivity, R.style.CameraDialog);
                }
            }
        }
    }

    /**
     * 显示拍照的对话框，不是智能选择，就是普通和正常的拍照
     * @param event
     */
    private void showPhotoDialog(CameraJudgeDialogViewEvent event) {
        if (CheckNotNull.isNull(mCameraActivity)) {
            return;
        }
        // Level 1 reshows the cached photo operations dialog, which only showCameraPhotoOperation
        // creates; any other level closes it and opens the smart shot operation dialog without
        // checking the sub type.
        if (event.dialogLevel == 1) {
            if (!CheckNotNull.isNull(mCameraPhotoChoiceWorkDialog) && !mCameraPhotoChoiceWorkDialog.isShowing()) {
                mCameraPhotoChoiceWorkDialog.show();
            }
        } else {
            if (!CheckNotNull.isNull(mCameraPhotoChoiceWorkDialog)) {
                mCameraPhotoChoiceWorkDialog.dismiss();
            }
            DialogManager.showCameraPhotoSmartShotOperation(mCameraActivity, R.style.CameraDialog);
        }
    }

    /**
     * 显示录像相关的对话框
     * @param event
     */
    private void showVideoDialog(CameraJudgeDialogViewEvent event) {
        if (CheckNotNull.isNull(mCameraActivity)) {
            return;
        }
        // Level 1 reshows the smart video dialog built in judgeShowActionDialog; other levels
        // close it and open the zoom or gimbal range dialog by sub type, and any other sub type
        // only closes it.
        if (event.dialogLevel == 1) {
            if (!CheckNotNull.isNull(mCameraSmartVideoSettingDialog) && !mCameraSmartVideoSettingDialog.isShowing()) {
                mCameraSmartVideoSettingDialog.show();
            }
        } else {
            mCameraSmartVideoSettingDialog.dismiss();
            if (!CheckNotNull.isNull(event.getmDialogSubType())) {
                if (event.getmDialogSubType() == DialogSubType.ZOOMDIALOG) {
                    DialogManager.showCameraVideoComposeRectDialog(mCameraActivity, R.style.CameraDialog);
                } else if (event.getmDialogSubType() == DialogSubType.GIMBALRANGE) {
                    DialogManager.showCameraVideoGimbalRangeDialog(mCameraActivity, R.style.CameraDialog);
                }
            }
        }
    }

    /**
     * 隐藏遥控器控制的对话框
     */
    public void dissGimbalControlDialog() {
        // There is nothing to close when showGimbalControlDialog has never run.
        if (CheckNotNull.isNull(mGimbalControlDialog)) {
            return;
        }
        if (mGimbalControlDialog.isShowing()) {
            mGimbalControlDialog.dismiss();
        }
    }

    /**
     * 根据传的type来让对话框进行显示
     * 或者是交给下一层来操作
     * @param event
     */
    public void judgeDialogShow(CameraJudgeDialogViewEvent event) {
        // Each case stores the event before showing it, so judgeShowActionDialog can replay the
        // latest video or advance event; a type outside these three cases is neither stored nor
        // shown.
        switch (event.mDialogType) {
            case PHOTODIALOG:
                this.leftSlidPhotoCameraJudgeDialogViewEvent = event;
                showPhotoDialog(event);
                break;
            case VIDEODIALOG:
                this.leftSlidVideoJudgeDialogViewEvent = event;
                showVideoDialog(event);
                break;
            case ADVANCEDIALOG:
                rightSlidCameraJudgeDialogViewEvent = event;
                showAdvanceDialog(event);
                break;
        }
    }

    /**
     * 或者是点击对应的场景下去进行显示
     * 这里的只显示录像和Advance的
     * @param videoAction
     * @param advanceAction
     */
    public void judgeShowActionDialog(boolean videoAction, boolean advanceAction) {
        // Once a video event has been stored, the video action replays it instead of showing the
        // base smart video dialog; for example, a stored event with level 2 and ZOOMDIALOG opens
        // the zoom dialog again on every action.
        if (videoAction) {
            if (!CheckNotNull.isNull(leftSlidVideoJudgeDialogViewEvent)) {
                judgeDialogShow(leftSlidVideoJudgeDialogViewEvent);
            } else {
                // The lock icon's screen rectangle is computed on every show, so a reused dialog
                // also gets the icon's current position through setTouchArea.
                RectF recordTouchArea = ViewHelpUtils.calcViewScreenLocation(mCameraActivity.getLockIcon());
                if (CheckNotNull.isNull(mCameraSmartVideoSettingDialog)) {
                    mCameraSmartVideoSettingDialog = DialogManager.showCameraVideoSmartSetDialog(mCameraActivity, R.style.CameraDialogRight, recordTouchArea);
                } else {
                    if (!mCameraSmartVideoSettingDialog.isShowing()) {
                        mCameraSmartVideoSettingDialog.setTouchArea(recordTouchArea);
                        mCameraSmartVideoSettingDialog.show();
                    }
                }
            }
        }
        // Both flags may be true in one call; the video part runs first, then the advance part,
        // which does nothing while the camera status says recording.
        if (advanceAction) {
            if (CameraStatusManager.getInstance().isRecording()) {
                return;
            }
            // Same replay rule as the video branch: a stored advance event takes priority over
            // reshowing the base advance dialog.
            if (!CheckNotNull.isNull(rightSlidCameraJudgeDialogViewEvent)) {
                judgeDialogShow(rightSlidCameraJudgeDialogViewEvent);
            } else {
                if (CheckNotNull.isNull(mCameraAdvanceSettingDialog)) {
                    mCameraAdvanceSettingDialog = DialogManager.showCameraAdvanceDialog(mCameraActivity, R.style.CameraDialog);
                } else {
                    if (!mCameraAdvanceSettingDialog.isShowing()) {
                        mCameraAdvanceSettingDialog.show();
                    }
                }
            }
        }
    }

    /**
     * The photo operations dialog (its smart shot row); kept so that showPhotoDialog shows it again.
     */
    public void showCameraPhotoOperation() {
        if (CheckNotNull.isNull(mCameraPhotoChoiceWorkDialog)) {
            mCameraPhotoChoiceWorkDialog = DialogManager.showCameraPhotoOperation(mCameraActivity, R.style.CameraDialog);
        } else if (!mCameraPhotoChoiceWorkDialog.isShowing()) {
            mCameraPhotoChoiceWorkDialog.show();
        }
    }

    /**
     * Builds a new rocker dialog on every call and overwrites the field, so
     * dissGimbalControlDialog only reaches the latest one.
     */
    public void showGimbalControlDialog() {
        mGimbalControlDialog = DialogManager.showGimbalControlDialog(mCameraActivity, R.style.CameraRockerControlDialog);
    }
}

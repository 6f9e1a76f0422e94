/*
 * Drives the vertical photo-mode picker: a row of single, burst and continue shot tabs, plus two
 * panels of sub-options, burst counts and continue choices. handleVerticalMode must run first,
 * because it looks up every view into the fields and wires every click listener; syncViewStatus
 * only reuses those fields. Selection state is read from the CameraStatusManager and
 * CameraParamsManager singletons. Clicks send device commands, and their callbacks move a
 * highlight only when the device reports success. Panel visibility, by contrast, changes at click
 * time, before any reply arrives.
 */
package com.pelbero.obsbot.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.command.SendDevicesCommand;
import com.pelbero.obsbot.biz.devicestatus.CameraParamsManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.events.CameraModuleModeChangeEvent;
import com.pelbero.obsbot.interfaces.IChangePhotoWorkMode;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class PhotoModeVertical {
    /**
     * All view fields stay null until handleVerticalMode looks them up as children of
     * photoModeView; the click listeners and syncViewStatus both read them.
     */
    private RelativeLayout burstCategoryRl, continueCategoryRl;
    private TextView burst3Tv, burst5Tv, burst7Tv;
    private TextView continue1tv, continue3tv, continue5tv, continue10tv;
    private TextView singleShotTv, burstShotTv, continueShotTv;
    private View photoModeView;

    /**
     * Only stores the root view; no lookup happens until handleVerticalMode is called.
     */
    public PhotoModeVertical(View photoModeView) {
        this.photoModeView = photoModeView;
    }

    /**
     * Each call looks the views up again and replaces every click listener, so repeated calls do
     * not stack listeners.
     */
    public void handleVerticalMode() {
        singleShotTv = photoModeView.findViewById(R.id.single_shot_tv);
        burstShotTv = photoModeView.findViewById(R.id.burst_shot_tv);
        continueShotTv = photoModeView.findViewById(R.id.continue_shot_tv);
        burstCategoryRl = photoModeView.findViewById(R.id.burst_category_rl);
        burst3Tv = photoModeView.findViewById(R.id.burst_3_tv);
        burst5Tv = photoModeView.findViewById(R.id.burst_5_tv);
        burst7Tv = photoModeView.findViewById(R.id.burst_7_tv);

        continueCategoryRl = photoModeView.findViewById(R.id.continue_category_rl);
        continue1tv = photoModeView.findViewById(R.id.continue_1_tv);
        continue3tv = photoModeView.findViewById(R.id.continue_3_tv);
        continue5tv = photoModeView.findViewById(R.id.continue_5_tv);
        continue10tv = photoModeView.findViewById(R.id.continue_10_tv);
        // These refreshes run before any click, so the highlights match the stored device state;
        // each one clears its own options when the camera is in another mode.
        updateUpdateSingleShotStatus(singleShotTv);
        updateBurstStatus(burst3Tv, burst5Tv, burst7Tv);
        updateContinueStatus(continue1tv, continue3tv, continue5tv, continue10tv);


        // Opens the panel of the current multi-shot mode. When the status is neither mode, no
        // branch runs and both panels keep the visibility the layout gave them, whereas
        // syncViewStatus hides both in that case.
        if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            burstCategoryRl.setVisibility(View.VISIBLE);
            burstShotTv.setSelected(true);
            continueCategoryRl.setVisibility(View.INVISIBLE);
            continueShotTv.setSelected(false);
        } else if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            burstCategoryRl.setVisibility(View.INVISIBLE);
            burstShotTv.setSelected(false);
            continueCategoryRl.setVisibility(View.VISIBLE);
            continueShotTv.setSelected(true);
        }
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),singleShotTv,burstShotTv,continueShotTv,burst3Tv,burst5Tv,burst7Tv,
                continue1tv,continue3tv,continue5tv,continue10tv);
        //单拍
        singleShotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panels close and the other tabs clear before the command is sent; only
                // singleShotTv waits for the reply, and is selected on success and deselected on a
                // failed report.
                burstCategoryRl.setVisibility(View.INVISIBLE);
                continueCategoryRl.setVisibility(View.INVISIBLE);
                burstShotTv.setSelected(false);
                continueShotTv.setSelected(false);
                changeModeSingleShot(new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            singleShotTv.setSelected(true);
                        } else {
                            singleShotTv.setSelected(false);
                        }
                    }
                })
                ;
            }
        });
        //连拍
        burstShotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This refresh sees the status as it was before the click: if the camera is not
                // yet in burst mode, all three counts are cleared.
                updateBurstStatus(burst3Tv, burst5Tv, burst7Tv);
                continueCategoryRl.setVisibility(View.INVISIBLE);
                continueShotTv.setSelected(false);
                singleShotTv.setSelected(false);
                // Each tap toggles the panel, so a second tap closes it and deselects the tab
                // while the camera stays in burst mode.
                if (burstCategoryRl.getVisibility() == View.VISIBLE) {
                    burstCategoryRl.setVisibility(View.INVISIBLE);
                    burstShotTv.setSelected(false);
                } else {
                    burstCategoryRl.setVisibility(View.VISIBLE);
                    burstShotTv.setSelected(true);
                }
                // When the camera is already in burst mode no command is sent; the tap only opened
                // or closed the panel.
                if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
                    return;
                }
                SendDevicesCommand.changeCameraWorkModeToBurst(new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            // updateBurstStatus highlights a count here only if the stored status
                            // reads BURSTSHOT when this callback runs.
                            updateBurstStatus(burst3Tv, burst5Tv, burst7Tv);
                        }
                    }
                });
            }
        });
        //延时
        continueShotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the burst tab, but for the continue panel: refresh, close the burst
                // panel, toggle this panel, and send the mode command only when the camera is not
                // already in CONTINUESHOT.
                updateContinueStatus(continue1tv, continue3tv, continue5tv, continue10tv);
                burstCategoryRl.setVisibility(View.INVISIBLE);
                burstShotTv.setSelected(false);
                singleShotTv.setSelected(false);

                if (continueCategoryRl.getVisibility() == View.VISIBLE) {
                    continueCategoryRl.setVisibility(View.INVISIBLE);
                    continueShotTv.setSelected(false);
                } else {
                    continueCategoryRl.setVisibility(View.VISIBLE);
                    continueShotTv.setSelected(true);
                }
                if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {

                    return;
                }
                SendDevicesCommand.changeCameraModeToContinueShot(new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            updateContinueStatus(continue1tv, continue3tv, continue5tv, continue10tv);
                        }
                    }
                });
            }
        });
        // 3
        burst3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bytes 0, 1 and 2 follow the same order as the switch in updateBurstStatus, so a
                // count chosen here is highlighted the same way on the next refresh. The highlight
                // moves only after a success report; on failure the previous selection stays.
                SendDevicesCommand.changeBurstShotMode((byte) 0, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            burst3Tv.setSelected(true);
                            burst5Tv.setSelected(false);
                            burst7Tv.setSelected(false);
                        }
                    }
                });

            }
        });
        // 5
        burst5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDevicesCommand.changeBurstShotMode((byte) 1, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            burst3Tv.setSelected(false);
                            burst5Tv.setSelected(true);
                            burst7Tv.setSelected(false);
                        }
                    }
                });

            }
        });
        //7
        burst7Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDevicesCommand.changeBurstShotMode((byte) 2, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            burst3Tv.setSelected(false);
                            burst5Tv.setSelected(false);
                            burst7Tv.setSelected(true);
                        }
                    }
                });

            }
        });
        continue1tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bytes 0 to 3 match the cases in updateContinueStatus, in the order continue1tv,
                // continue3tv, continue5tv, continue10tv; as with burst, the selection changes
                // only on success.
                SendDevicesCommand.changeContinueShotMode((byte) 0, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            continue1tv.setSelected(true);
                            continue3tv.setSelected(false);
                            continue5tv.setSelected(false);
                            continue10tv.setSelected(false);
                        }
                    }
                });
            }
        });
        continue3tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDevicesCommand.changeContinueShotMode((byte) 1, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            continue1tv.setSelected(false);
                            continue3tv.setSelected(true);
                            continue5tv.setSelected(false);
                            continue10tv.setSelected(false);
                        }
                    }
                });
            }
        });
        continue5tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDevicesCommand.changeContinueShotMode((byte) 2, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            continue1tv.setSelected(false);
                            continue3tv.setSelected(false);
                            continue5tv.setSelected(true);
                            continue10tv.setSelected(false);
                        }
                    }
                });
            }
        });
        continue10tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendDevicesCommand.changeContinueShotMode((byte) 3, new IChangePhotoWorkMode() {
                    @Override
                    public void changeStatus(boolean isSucess) {
                        if (isSucess) {
                            continue1tv.setSelected(false);
                            continue3tv.setSelected(false);
                            continue5tv.setSelected(false);
                            continue10tv.setSelected(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * The tab is selected only when the stored status is SINGLESHOT, and cleared for every other
     * status.
     */
    private void updateUpdateSingleShotStatus(TextView singleShotTv) {
        if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.SINGLESHOT) {
            singleShotTv.setSelected(true);
        } else {
            singleShotTv.setSelected(false);
        }
    }

    /**
     * Example: with status BURSTSHOT and getCurrentBurstNumber() returning 1, burst5Tv is selected
     * and the other two are cleared. A number outside 0 to 2 matches no case, so all three views
     * keep their previous selection.
     */
    private void updateBurstStatus(TextView burst3Tv, TextView burst5Tv, TextView burst7Tv) {
        if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            int number = CameraParamsManager.obtain().getCurrentBurstNumber();
            switch (number) {
                case 0:
                    burst3Tv.setSelected(true);
                    burst5Tv.setSelected(false);
                    burst7Tv.setSelected(false);
                    break;
                case 1:
                    burst3Tv.setSelected(false);
                    burst5Tv.setSelected(true);
                    burst7Tv.setSelected(false);
                    break;
                case 2:
                    burst3Tv.setSelected(false);
                    burst5Tv.setSelected(false);
                    burst7Tv.setSelected(true);
                    break;
            }
        } else {
            burst3Tv.setSelected(false);
            burst5Tv.setSelected(false);
            burst7Tv.setSelected(false);
        }
    }

    private void updateContinueStatus(TextView continue1tv, TextView continue3tv, TextView continue5tv, TextView continue10tv) {
        if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            // Maps the stored value the same way as the continue buttons: 0 to continue1tv, 1 to
            // continue3tv, 2 to continue5tv, 3 to continue10tv. Any other value leaves all four
            // views as they were.
            int timer = CameraParamsManager.obtain().getCurrentTimerIntercal();
            switch (timer) {
                case 0:
                    continue1tv.setSelected(true);
                    continue3tv.setSelected(false);
                    continue5tv.setSelected(false);
                    continue10tv.setSelected(false);
                    break;
                case 1:
                    continue1tv.setSelected(false);
                    continue3tv.setSelected(true);
                    continue5tv.setSelected(false);
                    continue10tv.setSelected(false);
                    break;
                case 2:
                    continue1tv.setSelected(false);
                    continue3tv.setSelected(false);
                    continue5tv.setSelected(true);
                    continue10tv.setSelected(false);
                    break;
                case 3:
                    continue1tv.setSelected(false);
                    continue3tv.setSelected(false);
                    continue5tv.setSelected(false);
                    continue10tv.setSelected(true);
                    break;
            }
        } else {
            continue1tv.setSelected(false);
            continue3tv.setSelected(false);
            continue5tv.setSelected(false);
            continue10tv.setSelected(false);
        }
    }

    /**
     * Sends the single-shot command and turns the device's report into a boolean for the callback:
     * report status 0 counts as success and any other value as failure. A null callback is skipped
     * in both cases.
     */
    private void changeModeSingleShot(final IChangePhotoWorkMode mIChangePhotoWorkMode) {
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket basePacket) {
                if (basePacket.getReportStatus() == 0) {
                    // The stored status is updated before the callback runs, so a later
                    // syncViewStatus also selects singleShotTv.
                    CameraStatusManager.obtaion().setCameraStatus(CameraStatusManager.CameraStatus.SINGLESHOT);
                    CameraModuleType currentModuleType = CameraModuleType.getInstance();
                    // The module change event is posted only when the model actually changes, so
                    // choosing single shot again while already in the CAMERA model sends no event.
                    if (currentModuleType.getCurrentModel() != CameraModuleType.CameraModel.CAMERA) {
                        currentModuleType.setCurrentModel(CameraModuleType.CameraModel.CAMERA);
                        EventsUtils.sendNormalEvent(new CameraModuleModeChangeEvent());
                    }
                    if (!CheckNotNull.isNull(mIChangePhotoWorkMode)) {
                        mIChangePhotoWorkMode.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(mIChangePhotoWorkMode)) {
                        mIChangePhotoWorkMode.changeStatus(false);
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 1, 0, 1, new Object[]{(byte) 0, (byte) 0});
    }
    /**
     * Re-applies the stored camera state to the views found by handleVerticalMode. If it is called
     * before that method, the fields are still null and the first refresh throws a
     * NullPointerException.
     */
    public void syncViewStatus(){
        updateUpdateSingleShotStatus(singleShotTv);
        updateBurstStatus(burst3Tv, burst5Tv, burst7Tv);
        updateContinueStatus(continue1tv, continue3tv, continue5tv, continue10tv);


        if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.BURSTSHOT) {
            burstCategoryRl.setVisibility(View.VISIBLE);
            burstShotTv.setSelected(true);
            continueCategoryRl.setVisibility(View.INVISIBLE);
            continueShotTv.setSelected(false);
        } else if (CameraStatusManager.obtaion().getCurrentCameraStatus() == CameraStatusManager.CameraStatus.CONTINUESHOT) {
            burstCategoryRl.setVisibility(View.INVISIBLE);
            burstShotTv.setSelected(false);
            continueCategoryRl.setVisibility(View.VISIBLE);
            continueShotTv.setSelected(true);
        } else {
            burstCategoryRl.setVisibility(View.INVISIBLE);
            burstShotTv.setSelected(false);
            continueCategoryRl.setVisibility(View.INVISIBLE);
            continueShotTv.setSelected(false);
        }
    }


}

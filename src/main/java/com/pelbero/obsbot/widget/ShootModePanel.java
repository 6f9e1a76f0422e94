/*
 * Controls a shooting-mode panel inside a given root view: one single-shot button and two option
 * rows, burst with three choices and continuous with four. Selection and row visibility are read
 * from the shared CameraStatusManager status and from the burst count and timer interval held by
 * DeviceConfigStore. Each tap sends a command to the device. The tapped button or option changes
 * its selected state only in the callback, once the reply reports success. initView must run once
 * before refreshSelection, which re-syncs the views after the status changes elsewhere.
 */
package com.pelbero.obsbot.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType;
import com.pelbero.obsbot.biz.cameramodule.CameraModuleType.CameraModel;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager.CameraStatus;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.contract.StatusChangeCallback;
import com.pelbero.obsbot.events.CameraModuleModeChangeEvent;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

/**
 * Not a View itself: it only wires listeners onto views already inflated in rootView. Beyond those
 * view references it holds no state, and all mode state lives in the shared singletons.
 */
public class ShootModePanel {

    /**
     * Mode buttons; the burst and continue buttons also toggle their option rows.
     */
    private TextView singleShotButton;
    private TextView burstButton;
    private TextView continueButton;

    /**
     * Row of three burst choices, visible exactly when the burst button is selected.
     */
    private RelativeLayout burstLayout;
    private TextView burstOptionOne;
    private TextView burstOptionTwo;
    private TextView burstOptionThree;

    /**
     * Row of four continuous choices, visible exactly when the continue button is selected.
     */
    private RelativeLayout continueLayout;
    private TextView continueOptionOne;
    private TextView continueOptionTwo;
    private TextView continueOptionThree;
    private TextView continueOptionFour;

    /**
     * Holds every view looked up in initView; all view fields stay null until then.
     */
    private View rootView;

    public ShootModePanel(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 拍单张
     */
    private void requestSingleShot(final StatusChangeCallback requestResultListener) {
        // A reply with result code 0 counts as success. Any other type reports false to the
        // listener and leaves the shared status untouched.
        PacketCallback callback = new PacketCallback() {

            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    // The shared status is written before the listener runs, so the listener and
                    // any later refreshSelection already see SINGLESHOT.
                    CameraStatusManager.getInstance().setCurrentStatus(CameraStatus.SINGLESHOT);

                    CameraModuleType cameraModule = CameraModuleType.getInstance();
                    // The module change event is posted only when the model actually switches to
                    // CAMERA, so repeated single shots do not resend it.
                    if (cameraModule.getCurrentModel() != CameraModel.CAMERA) {
                        cameraModule.setCurrentModel(CameraModel.CAMERA);
                        EventsUtils.sendNormalEvent(new CameraModuleModeChangeEvent());
                    }

                    // The listener may be null, and both outcomes check for that before calling
                    // it.
                    if (!CheckNotNull.isNull(requestResultListener)) {
                        requestResultListener.changeStatus(true);
                    }
                } else {
                    if (!CheckNotNull.isNull(requestResultListener)) {
                        requestResultListener.changeStatus(false);
                    }
                }

            }

            @Override
            public void sendOutTime() {

            }
        };
        Object[] params = new Object[2];
        params[1] = params[0] = (byte) 0;
        PacketSender.send(callback, ModeConstants.cameraCommand, 1, 0, 1, params);
    }


    /**
     * Marks the burst option that matches getBurstCount (0 to 2), but only while the status is
     * BURSTSHOT; any other status clears all three. Example: status BURSTSHOT with a count of 1
     * selects option two only. A count outside 0 to 2 leaves the three as they were.
     */
    private void updateBurstSelection(TextView optionOne, TextView optionTwo, TextView optionThree) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.BURSTSHOT) {
            switch (DeviceConfigStore.getInstance().getBurstCount()) {
                case 0:
                    optionOne.setSelected(true);
                    optionTwo.setSelected(false);
                    optionThree.setSelected(false);
                    break;
                case 1:
                    optionOne.setSelected(false);
                    optionTwo.setSelected(true);
                    optionThree.setSelected(false);
                    break;
                case 2:
                    optionOne.setSelected(false);
                    optionTwo.setSelected(false);
                    optionThree.setSelected(true);
                    break;
            }
        } else {
            optionOne.setSelected(false);
            optionTwo.setSelected(false);
            optionThree.setSelected(false);
        }
    }

    /**
     * Same rule for the continuous row, driven by getTimerInterval: 0–3 pick options one to four.
     * Other values leave the selection unchanged, and any status but CONTINUESHOT clears all four.
     */
    private void updateContinueSelection(TextView optionOne, TextView optionTwo, TextView optionThree, TextView optionFour) {
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.CONTINUESHOT) {
            // Example: an interval of 2 selects option three and clears the other three.
            switch (DeviceConfigStore.getInstance().getTimerInterval()) {
                case 0:
                    optionOne.setSelected(true);
                    optionTwo.setSelected(false);
                    optionThree.setSelected(false);
                    optionFour.setSelected(false);
                    break;
                case 1:
                    optionOne.setSelected(false);
                    optionTwo.setSelected(true);
                    optionThree.setSelected(false);
                    optionFour.setSelected(false);
                    break;
                case 2:
                    optionOne.setSelected(false);
                    optionTwo.setSelected(false);
                    optionThree.setSelected(true);
                    optionFour.setSelected(false);
                    break;
                case 3:
                    optionOne.setSelected(false);
                    optionTwo.setSelected(false);
                    optionThree.setSelected(false);
                    optionFour.setSelected(true);
                    break;
            }
        } else {
            optionOne.setSelected(false);
            optionTwo.setSelected(false);
            optionThree.setSelected(false);
            optionFour.setSelected(false);
        }
    }

    private void updateSingleShotSelection(TextView textView) {
        // Selected exactly when the shared status is SINGLESHOT.
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.SINGLESHOT) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
    }

    public void initView() {

        // Must run once, after the root layout is inflated and before refreshSelection. Each view
        // is looked up by id here and then reused by the listeners below.
        singleShotButton = rootView.findViewById(R.id.single_shot_button);
        burstButton = rootView.findViewById(R.id.burst_button);
        continueButton = rootView.findViewById(R.id.continue_button);

        burstLayout = rootView.findViewById(R.id.burst_layout);
        burstOptionOne = rootView.findViewById(R.id.burst_option_one);
        burstOptionTwo = rootView.findViewById(R.id.burst_option_two);
        burstOptionThree = rootView.findViewById(R.id.burst_option_three);

        continueLayout = rootView.findViewById(R.id.continue_layout);
        continueOptionOne = rootView.findViewById(R.id.continue_option_one);
        continueOptionTwo = rootView.findViewById(R.id.continue_option_two);
        continueOptionThree = rootView.findViewById(R.id.continue_option_three);
        continueOptionFour = rootView.findViewById(R.id.continue_option_four);

        // Selections are set from the stored state before the rows are shown, so a visible row
        // already marks the right option.
        updateSingleShotSelection(singleShotButton);
        updateBurstSelection(burstOptionOne, burstOptionTwo, burstOptionThree);
        updateContinueSelection(continueOptionOne, continueOptionTwo, continueOptionThree, continueOptionFour);
        // Only BURSTSHOT and CONTINUESHOT change row visibility here. Any other status leaves both
        // rows as the layout inflated them, unlike refreshSelection, which closes both.
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.BURSTSHOT) {
            burstLayout.setVisibility(View.VISIBLE);
            burstButton.setSelected(true);

            continueLayout.setVisibility(View.INVISIBLE);
            continueButton.setSelected(false);
        } else if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.CONTINUESHOT) {
            burstLayout.setVisibility(View.INVISIBLE);
            burstButton.setSelected(false);

            continueLayout.setVisibility(View.VISIBLE);
            continueButton.setSelected(true);
        }

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), singleShotButton, burstButton, continueButton, burstOptionOne, burstOptionTwo,
                burstOptionThree, continueOptionOne, continueOptionTwo, continueOptionThree, continueOptionFour);

        singleShotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows close at once, before the device replies; only the single-shot button
                // waits for the result.
                burstLayout.setVisibility(View.INVISIBLE);
                continueLayout.setVisibility(View.INVISIBLE);
                burstButton.setSelected(false);
                continueButton.setSelected(false);
                requestSingleShot(new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            // The burst and continuous options are not touched here. With the
                            // status now SINGLESHOT, the next updateBurstSelection or
                            // updateContinueSelection call clears them.
                            singleShotButton.setSelected(true);
                        } else {
                            singleShotButton.setSelected(false);
                        }
                    }
                });
            }
        });

        burstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the options first. While the status is not yet BURSTSHOT this clears
                // all three, so no stale choice shows when the row opens.
                updateBurstSelection(burstOptionOne, burstOptionTwo, burstOptionThree);
                continueLayout.setVisibility(View.INVISIBLE);
                // Only one row is open at a time: opening burst closes the continuous row and
                // clears the other two buttons.
                continueButton.setSelected(false);
                singleShotButton.setSelected(false);
                // A second tap closes the row the first tap opened, and the button's selected
                // state follows the row.
                if (burstLayout.getVisibility() == View.VISIBLE) {
                    burstLayout.setVisibility(View.INVISIBLE);
                    burstButton.setSelected(false);
                } else {
                    burstLayout.setVisibility(View.VISIBLE);
                    burstButton.setSelected(true);
                }
                // The device is asked to switch only when it is not already in burst mode;
                // otherwise the tap just toggles the row.
                if (CameraStatusManager.getInstance().getCurrentStatus() != CameraStatus.BURSTSHOT) {
                    CameraCommands.confirmBurstShot(new StatusChangeCallback() {
                        @Override
                        public void changeStatus(boolean isChanged) {
                            if (isChanged) {
                                // On success the options are re-read from the stored burst count.
                                // If the status is still not BURSTSHOT at this point, this call
                                // clears them instead.
                                updateBurstSelection(burstOptionOne, burstOptionTwo, burstOptionThree);
                            }
                        }
                    });
                }

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the burst button: re-read the options, close the burst row, then
                // toggle this row.
                updateContinueSelection(continueOptionOne, continueOptionTwo, continueOptionThree, continueOptionFour);
                burstLayout.setVisibility(View.INVISIBLE);
                burstButton.setSelected(false);
                singleShotButton.setSelected(false);
                // Closing an open row does not leave continuous mode; no command is sent for it.
                if (continueLayout.getVisibility() == View.VISIBLE) {
                    continueLayout.setVisibility(View.INVISIBLE);
                    continueButton.setSelected(false);
                } else {
                    continueLayout.setVisibility(View.VISIBLE);
                    continueButton.setSelected(true);
                }
                // 进入连拍模式
                if (CameraStatusManager.getInstance().getCurrentStatus()!=CameraStatus.CONTINUESHOT) {
                    CameraCommands.confirmContinuousShot(new StatusChangeCallback() {
                        @Override
                        public void changeStatus(boolean isChanged) {
                            if (isChanged) {
                                // On success the stored timer interval is re-read and shown as the
                                // selected option.
                                updateContinueSelection(continueOptionOne, continueOptionTwo, continueOptionThree, continueOptionFour);
                            }
                        }
                    });
                }
            }
        });


        burstOptionOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The byte sent (0 to 2) matches the burst count values that updateBurstSelection
                // maps back to options. On success the selection is set locally from the tap, not
                // re-read from DeviceConfigStore, and a failed reply leaves the previous choice
                // marked.
                CameraCommands.startBurstShot((byte) 0, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            burstOptionOne.setSelected(true);
                            burstOptionTwo.setSelected(false);
                            burstOptionThree.setSelected(false);
                        }
                    }
                });
            }
        });

        burstOptionTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: tapping option two sends 1, and on success only option two is selected.
                CameraCommands.startBurstShot((byte) 1, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            burstOptionOne.setSelected(false);
                            burstOptionTwo.setSelected(true);
                            burstOptionThree.setSelected(false);
                        }
                    }
                });

            }
        });

        burstOptionThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends 2, which updateBurstSelection maps back to option three.
                CameraCommands.startBurstShot((byte) 2, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            burstOptionOne.setSelected(false);
                            burstOptionTwo.setSelected(false);
                            burstOptionThree.setSelected(true);
                        }
                    }
                });
            }
        });


        continueOptionOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continuous options send 0 to 3, the same values updateContinueSelection maps
                // from the timer interval; a failed reply keeps the old choice.
                CameraCommands.startContinuousShot((byte) 0, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            continueOptionOne.setSelected(true);
                            continueOptionTwo.setSelected(false);
                            continueOptionThree.setSelected(false);
                            continueOptionFour.setSelected(false);
                        }
                    }
                });
            }
        });

        continueOptionTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: option two sends 1 and, on success, becomes the only selected
                // continuous option.
                CameraCommands.startContinuousShot((byte) 1, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            continueOptionOne.setSelected(false);
                            continueOptionTwo.setSelected(true);
                            continueOptionThree.setSelected(false);
                            continueOptionFour.setSelected(false);
                        }
                    }
                });

            }
        });

        continueOptionThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends 2; success selects option three and clears the other three.
                CameraCommands.startContinuousShot((byte) 2, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            continueOptionOne.setSelected(false);
                            continueOptionTwo.setSelected(false);
                            continueOptionThree.setSelected(true);
                            continueOptionFour.setSelected(false);
                        }
                    }
                });
            }
        });

        continueOptionFour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fourth option sends 3, the highest value updateContinueSelection recognises.
                CameraCommands.startContinuousShot((byte) 3, new StatusChangeCallback() {
                    @Override
                    public void changeStatus(boolean isChanged) {
                        if (isChanged) {
                            continueOptionOne.setSelected(false);
                            continueOptionTwo.setSelected(false);
                            continueOptionThree.setSelected(false);
                            continueOptionFour.setSelected(true);
                        }
                    }
                });
            }
        });

    }

    /**
     * Re-syncs the panel after the shared status changes elsewhere. Fields are null until initView
     * runs, so this must not be called earlier. Any other status closes both rows.
     */
    public void refreshSelection() {
        // These three calls set the option selections; the branches below set only row visibility
        // and the row buttons.
        updateSingleShotSelection(singleShotButton);
        updateBurstSelection(burstOptionOne, burstOptionTwo, burstOptionThree);
        updateContinueSelection(continueOptionOne, continueOptionTwo, continueOptionThree, continueOptionFour);
        // Example: if another screen switched the status to CONTINUESHOT, the continuous row opens
        // and the burst row closes.
        if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.BURSTSHOT) {
            burstLayout.setVisibility(View.VISIBLE);
            burstButton.setSelected(true);

            continueLayout.setVisibility(View.INVISIBLE);
            continueButton.setSelected(false);
        } else if (CameraStatusManager.getInstance().getCurrentStatus() == CameraStatus.CONTINUESHOT) {
            burstLayout.setVisibility(View.INVISIBLE);
            burstButton.setSelected(false);

            continueLayout.setVisibility(View.VISIBLE);
            continueButton.setSelected(true);
        } else {
            burstLayout.setVisibility(View.INVISIBLE);
            burstButton.setSelected(false);

            continueLayout.setVisibility(View.INVISIBLE);
            continueButton.setSelected(false);
        }
    }
}

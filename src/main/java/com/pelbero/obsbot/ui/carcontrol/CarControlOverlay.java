/*
 * Builds a set of car-control widgets on the camera screen and turns each touch into a full status
 * command for the device. attach subscribes to the event bus, creates each view once, adds it to
 * the root layout, binds listeners and syncs the controls from the CarStatusManager singleton.
 * detach unsubscribes and removes the views but keeps the instances for the next attach. Each send
 * method reads the stored values, calls CameraCommands.setCarStatus and writes the changed value
 * back only in its success callback. Main-thread status events redraw the battery and lock state
 * and re-apply visibility by mode, and a popup opened from the battery icon switches the mode.
 * Most send methods read backwardButton, so attach must run before any command is sent.
 */
package com.pelbero.obsbot.ui.carcontrol;

import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.contract.BoolResultCallback;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.events.CarStatusEvent;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.CarBatteryView;
import com.pelbero.obsbot.widget.CarDirectionControl;
import com.pelbero.obsbot.widget.CarDistanceControlView;
import com.pelbero.obsbot.widget.CarSpeedControlView;

import java.util.LinkedList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overlay of car-control widgets laid over the camera screen's root RelativeLayout. Each command
 * sends the full parameter set through CameraCommands.setCarStatus, with only one field
 * changed from what CarStatusManager holds. Local state is updated only in the success callback,
 * so a failed command leaves the stored values as they were.
 */
public class CarControlOverlay {

    /**
     * Holds each view that attach created, in creation order, so detach removes exactly those from
     * the root layout. A view is appended only when it is first built, so attaching again does not
     * add duplicates.
     */
    private LinkedList<View> addedViews;
    /**
     * Screen that owns the root layout and the control panel whose visibility updateVisibility
     * sets.
     */
    private CameraActivity activity;
    private ImageView batteryIcon;
    private TextView batteryText;
    private CarBatteryView batteryView;
    private CarDistanceControlView distanceView;
    private TextView distanceLabel;
    private CarSpeedControlView speedView;
    private ImageView autoButton;
    private ImageView forwardButton;
    private ImageView backwardButton;
    private CarDirectionControl directionView;
    private ImageView lightButton;
    private ImageView lockButton;
    private TextView lockLabel;
    private TextView speedLabel;
    /**
     * Mode picker popup, built lazily on the first battery icon click and reused after that. It is
     * null until then, which refreshUi and isPopupShowing check.
     */
    private PopupWindow modePopup;
    /**
     * Set true at the end of attach and false in detach. Command callbacks and status events read
     * it, possibly from another thread, to skip UI refreshes while the views are detached.
     */
    private volatile boolean attached;

    /**
     * Only stores the activity; no view exists until attach runs.
     */
    public CarControlOverlay(CameraActivity cameraActivity) {
        activity = cameraActivity;
        addedViews = new LinkedList<>();
    }

    /**
     * Toggles the online flag and resends every other stored value. The speed slot is the stored
     * rpm, negated when backward is selected and forced to 0 when the stored speed is 0. For
     * example, rpm 30 with backward selected and stored speed -30 sends -30, but a stored speed of
     * 0 sends 0. On success the flag is stored and, if still attached, refreshUi(true) swaps the
     * light button image.
     */
    private void sendCarOnline(final boolean online) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        int speed = instance.getCarRpm();

        // The rpm is kept positive, so the sign comes only from which button is selected. The
        // speed > 0 test keeps a value that is already negative from being flipped back.
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }

        int carSpeed = instance.getCarSpeed();
        // A stored speed of 0 means stopped, so the command must not restart motion with the
        // remembered rpm.
        if (carSpeed == 0) {
            speed = 0;
        }

        // Argument order: mode, online, speed, the slot filled by getCarDistance, the slot filled
        // by getCarDirection, door, light, locked, alarm, then the result callback.
        CameraCommands.setCarStatus(mode, online,
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                instance.getCarDoor(),
                instance.getCarLight(),
                instance.isCarLocked(),
                instance.isCarAlarm(),
                new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // The flag is stored only after the device confirms, so a failed
                            // command leaves isCarOnline and the button image unchanged.
                            CarStatusManager.getInstance().setCarOnline(online);
                            if (attached)
                                refreshUi(true);
                        }
                    }
                });

    }

    /**
     * Sends b in the slot that is otherwise filled by getCarDirection and, on success, stores it
     * with setCarDirection. The distance control calls this in modes 1 and 2 with its value cast
     * to a byte. Speed is derived the same way as in sendCarOnline.
     */
    private void sendDistance(final byte b) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = instance.getCarRpm();
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }
        int carSpeed = instance.getCarSpeed();
        if (carSpeed == 0) {
            speed = 0;
        }
        CameraCommands.setCarStatus(mode, carOnline,
                speed,
                instance.getCarDistance(),
                b,
                instance.getCarDoor(),
                instance.getCarLight(),
                instance.isCarLocked(),
                instance.isCarAlarm(), new BoolResultCallback() {

                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // On failure nothing is stored, so the next refreshUi(true) in modes 1
                            // or 2 resets the distance control to the old value.
                            instance.setCarDirection(b);
                        }
                    }
                });
    }

    /**
     * Sends the given signed speed instead of deriving it from the buttons. On success it stores
     * the speed and sets the forward and backward selection from its sign. Those selections are
     * what the other send methods read to choose a sign, and this callback is the only code here
     * that selects either button. For example, a successful sendSpeed(-40) stores -40, selects
     * backward and clears forward.
     */
    private void sendSpeed(final int speed) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        CameraCommands.setCarStatus(instance.getCarMode(),
                instance.isCarOnline(),
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                instance.getCarDoor(),
                instance.getCarLight(),
                instance.isCarLocked(),
                instance.isCarAlarm(), new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // Once sendSpeed(0) has stored 0, the other send methods send 0
                            // instead of the remembered rpm.
                            instance.setCarSpeed(speed);
                            if (speed > 0) {
                                forwardButton.setSelected(true);
                                backwardButton.setSelected(false);
                            } else if (speed < 0) {
                                backwardButton.setSelected(true);
                                forwardButton.setSelected(false);
                            } else {
                                forwardButton.setSelected(false);
                                backwardButton.setSelected(false);
                            }

                        }
                    }
                });
    }

    /**
     * Sends the steer value b in the fourth slot and stores it with setCarDistance on success;
     * refreshUi reads getCarDistance back in mode 0 to position the steer control. Unlike the
     * other send methods, speed stays 0 unless forward or backward is selected. When one is
     * selected, speed follows the same sign and stopped rules as in sendCarOnline.
     */
    private void sendDirection(final int b) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = 0;
        // The null test on backwardButton covers calls made before attach builds the buttons.
        // forwardButton is read only when backwardButton exists, and attach builds both in the
        // same call.
        if (!CheckNotNull.isNull(backwardButton)
                && (backwardButton.isSelected() || forwardButton.isSelected())) {
            speed = instance.getCarRpm();
            if (backwardButton.isSelected() && speed > 0) {
                speed = -speed;
            }
            int carSpeed = instance.getCarSpeed();
            if (carSpeed == 0) {
                speed = 0;
            }
        }
        byte door = instance.getCarDoor();
        CameraCommands.setCarStatus(mode, carOnline, speed,
                b,
                instance.getCarDirection(),
                door,
                instance.getCarLight(),
                instance.isCarLocked(),
                instance.isCarAlarm(), new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            instance.setCarDistance(b);
                        }
                    }
                });
    }

    /**
     * Sends exited in the locked slot and stores it with setCarExited. The lock button decides which
     * value to send by reading isCarLocked.
     */
    private void sendExited(final boolean exited) {
        // Speed is derived as in sendCarOnline, and every slot except the locked one repeats the
        // stored values.
        CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = instance.getCarRpm();
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }
        int carSpeed = instance.getCarSpeed();
        if (carSpeed == 0) {
            speed = 0;
        }
        CameraCommands.setCarStatus(mode, carOnline,
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                instance.getCarDoor(),
                instance.getCarLight(),
                exited,
                instance.isCarAlarm(), new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // On success refreshUi(true) runs, but the lock image and label change
                            // only when the next status event reads isCarLocked.
                            CarStatusManager.getInstance().setCarExited(exited);
                            if (attached)
                                refreshUi(true);
                        }
                    }
                });
    }

    /**
     * Shows a single-button dialog with the battery_problems text, and does nothing if the
     * activity reference is null.
     */
    private void showErrorDialog() {
        if (!CheckNotNull.isNull(activity))
            DialogManager.showDefaultIosSingleWidthSubContentDialog(activity, R.style.IosChoiceDialog,
                    R.string.battery_problems, null, R.string.ok, R.string.cancel, null, null).show();
    }

    /**
     * Shows or hides each control by the stored mode. Modes 0 and 5 show the drive buttons,
     * steering and speed slider and make the activity's control panel invisible. Modes 1 and 2
     * show only the distance slider and the auto button. Modes 3 and 4 add the lock button and the
     * speed slider. Any other mode matches no case and leaves every visibility as it was. Every
     * referenced view must already exist, which holds because attach and the attached-guarded
     * status handler are the only callers.
     */
    private void updateVisibility() {
        byte carMode = CarStatusManager.getInstance().getCarMode();
        switch (carMode) {
            case 0:
                backwardButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                directionView.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.GONE);
                lockLabel.setVisibility(View.GONE);
                speedView.setVisibility(View.VISIBLE);
                speedLabel.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.GONE);
                distanceLabel.setVisibility(View.GONE);
                autoButton.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the panel's layout space, unlike the GONE used for the overlay's
                // own views.
                activity.getControlPanel().setVisibility(View.INVISIBLE);
                break;
            case 1:
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                directionView.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                lockLabel.setVisibility(View.GONE);
                speedView.setVisibility(View.GONE);
                speedLabel.setVisibility(View.GONE);
                distanceView.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.VISIBLE);
                autoButton.setVisibility(View.VISIBLE);
                activity.getControlPanel().setVisibility(View.VISIBLE);
                break;
            case 2:
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                directionView.setVisibility(View.GONE);
                lockButton.setVisibility(View.GONE);
                lockLabel.setVisibility(View.GONE);
                speedView.setVisibility(View.GONE);
                speedLabel.setVisibility(View.GONE);
                distanceView.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.VISIBLE);
                autoButton.setVisibility(View.VISIBLE);
                activity.getControlPanel().setVisibility(View.VISIBLE);
                break;
            case 3:
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                directionView.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                lockLabel.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.VISIBLE);
                speedLabel.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.VISIBLE);
                autoButton.setVisibility(View.VISIBLE);
                activity.getControlPanel().setVisibility(View.VISIBLE);
                break;
            case 4:
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                directionView.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                lockLabel.setVisibility(View.VISIBLE);
                speedView.setVisibility(View.VISIBLE);
                speedLabel.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.VISIBLE);
                distanceLabel.setVisibility(View.VISIBLE);
                autoButton.setVisibility(View.VISIBLE);
                activity.getControlPanel().setVisibility(View.VISIBLE);
                break;
            case 5:
                backwardButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                directionView.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.GONE);
                lockLabel.setVisibility(View.GONE);
                speedView.setVisibility(View.VISIBLE);
                speedLabel.setVisibility(View.VISIBLE);
                distanceView.setVisibility(View.GONE);
                distanceLabel.setVisibility(View.GONE);
                autoButton.setVisibility(View.VISIBLE);
                activity.getControlPanel().setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Syncs the controls with CarStatusManager. With fromStatus true it also swaps the light image
     * and pushes stored values into the sliders and the steer control. With false, as status
     * events pass, it updates only the auto button and the popup highlights, so incoming events
     * leave slider positions where the user put them.
     */
    private void refreshUi(boolean fromStatus) {
        byte carMode = CarStatusManager.getInstance().getCarMode();

        if (fromStatus) {
            if (CarStatusManager.getInstance().isCarOnline())
                lightButton.setImageResource(R.drawable.car_on_selector);
            else
                lightButton.setImageResource(R.drawable.car_off_selector);

            switch (carMode) {
                // In modes 3 and 4 the speed slider shows the stored light value plus 5, so a
                // stored 10 puts the slider at 15. The distance slider shows the door value, and
                // both direction selections are cleared.
                case 3:
                case 4:
                    if (lightButton.getVisibility() != View.VISIBLE)
                        lightButton.setVisibility(View.VISIBLE);
                    speedView.setManualMode(false);
                    speedView.setCurrentCarSpeed(CarStatusManager.getInstance().getCarLight() + 5);
                    distanceView.setCurrentDistance(CarStatusManager.getInstance().getCarDoor());
                    backwardButton.setSelected(false);
                    forwardButton.setSelected(false);
                    distanceLabel.setText(R.string.white_balance);
                    break;
                case 0:
                    // INVISIBLE hides the button but keeps its space in the layout.
                    if (lightButton.getVisibility() == View.VISIBLE)
                        lightButton.setVisibility(View.INVISIBLE);
                    // If this branch runs while the alarm flag is false, it sends a full command
                    // that turns the alarm on, so a refresh here can reach the device.
                    if (!CarStatusManager.getInstance().isCarAlarm())
                        setCarAlarmState(true);
                    directionView.setCurrentSteerValue(CarStatusManager.getInstance().getCarDistance());
                    speedView.setManualMode(true);

                    // Restores the rpm from the stored signed speed and falls back to 20 when
                    // stopped. A stored -35 gives rpm 35 and slider 35. A stored 0 gives 20, so
                    // the forward and backward buttons have a nonzero value to send.
                    int d = CarStatusManager.getInstance().getCarSpeed();
                    if (d == 0) {
                        CarStatusManager.getInstance().setCarRpm(20);
                        speedView.setCurrentCarSpeed(20);
                    } else {
                        CarStatusManager.getInstance().setCarRpm(Math.abs(d));
                        speedView.setCurrentCarSpeed(Math.abs(d));
                    }

                    break;
                // Modes 1, 2 and 5 and any unknown value land here. The distance slider shows the
                // stored direction value, which is the value sendDistance stores.
                default:
                    if (lightButton.getVisibility() != View.VISIBLE)
                        lightButton.setVisibility(View.VISIBLE);
                    backwardButton.setSelected(false);
                    forwardButton.setSelected(false);
                    distanceView.setCurrentDistance(CarStatusManager.getInstance().getCarDirection());
                    distanceLabel.setText(R.string.truning);
                    break;
            }
        }

        // The auto button is never selected in modes 0 and 5. In other modes it is selected
        // exactly when the alarm flag is false, the same state setCarAlarmState sets on success.
        if (carMode == 0 || carMode == 5) {
            autoButton.setSelected(false);
        } else {
            if (CarStatusManager.getInstance().isCarAlarm())
                autoButton.setSelected(false);
            else
                autoButton.setSelected(true);
        }

        // Highlights the popup row for the stored mode, using the same mode-to-row mapping as the
        // row click handlers in bindListeners. Mode 5 or any other value leaves the existing
        // highlights unchanged.
        if (!CheckNotNull.isNull(modePopup)) {
            View contentView = modePopup.getContentView();
            ImageView imageView = contentView.findViewById(R.id.device_car);
            ImageView imageView2 = contentView.findViewById(R.id.device_fast);
            ImageView imageView3 = contentView.findViewById(R.id.device_full);
            ImageView imageView4 = contentView.findViewById(R.id.device_lock);
            ImageView imageView5 = contentView.findViewById(R.id.device_main);
            TextView textView = contentView.findViewById(R.id.device_text_car);
            TextView textView2 = contentView.findViewById(R.id.device_text_fast);
            TextView textView3 = contentView.findViewById(R.id.device_text_full);
            TextView textView4 = contentView.findViewById(R.id.device_text_lock);
            TextView textView5 = contentView.findViewById(R.id.device_text_main);
            byte carMode1 = CarStatusManager.getInstance().getCarMode();
            switch (carMode1) {
                case 0:
                    textView.setSelected(false);
                    imageView.setSelected(false);
                    textView2.setSelected(false);
                    imageView2.setSelected(false);
                    textView3.setSelected(false);
                    imageView3.setSelected(false);
                    textView4.setSelected(false);
                    imageView4.setSelected(false);
                    textView5.setSelected(true);
                    imageView5.setSelected(true);
                    break;
                case 1:
                    textView.setSelected(true);
                    imageView.setSelected(true);
                    textView2.setSelected(false);
                    imageView2.setSelected(false);
                    textView3.setSelected(false);
                    imageView3.setSelected(false);
                    textView4.setSelected(false);
                    imageView4.setSelected(false);
                    textView5.setSelected(false);
                    imageView5.setSelected(false);
                    break;
                case 2:
                    textView.setSelected(false);
                    imageView.setSelected(false);
                    textView2.setSelected(true);
                    imageView2.setSelected(true);
                    textView3.setSelected(false);
                    imageView3.setSelected(false);
                    textView4.setSelected(false);
                    imageView4.setSelected(false);
                    textView5.setSelected(false);
                    imageView5.setSelected(false);
                    break;
                case 3:
                    textView.setSelected(false);
                    imageView.setSelected(false);
                    textView2.setSelected(false);
                    imageView2.setSelected(false);
                    textView3.setSelected(true);
                    imageView3.setSelected(true);
                    textView4.setSelected(false);
                    imageView4.setSelected(false);
                    textView5.setSelected(false);
                    imageView5.setSelected(false);
                    break;
                case 4:
                    textView.setSelected(false);
                    imageView.setSelected(false);
                    textView2.setSelected(false);
                    imageView2.setSelected(false);
                    textView3.setSelected(false);
                    imageView3.setSelected(false);
                    textView4.setSelected(true);
                    imageView4.setSelected(true);
                    textView5.setSelected(false);
                    imageView5.setSelected(false);
                    break;
            }
        }

    }

    /**
     * Wires every control to a send method. It runs on each attach, and setOnClickListener
     * replaces an earlier listener rather than adding a second one. Mode-dependent controls read
     * the stored mode when touched, so the same slider can send different fields.
     */
    private void bindListeners() {
        batteryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup width comes from SystemUtils.getScreenHeight, and the same value is
                // the base for the horizontal offset used when showing it.
                int realTScreenWidth = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                final PercentRelativeLayout anchor = activity.findViewById(R.id.root);
                // The popup is built only once, and later clicks reuse it along with its row
                // listeners.
                if (CheckNotNull.isNull(modePopup)) {
                    View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_pop, anchor, false);
                    modePopup = new PopupWindow(contentView, realTScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //外玩可以取消
                    modePopup.setOutsideTouchable(true);
                    modePopup.setTouchable(true);
                    modePopup.setBackgroundDrawable(new ColorDrawable());
                    // While the popup shows, touches outside it are consumed and its content is
                    // tagged "close". Returning true keeps PopupWindow's own outside-touch
                    // handling from running, so the popup stays open until the icon is clicked
                    // again or dismiss is called.
                    modePopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE && modePopup.isShowing()) {
                                modePopup.getContentView().setTag("close");
                                return true;
                            }
                            return false;
                        }
                    });
                    LinearLayout linearLayout = contentView.findViewById(R.id.device_contoller_car);
                    LinearLayout linearLayout2 = contentView.findViewById(R.id.device_contoller_fast);
                    LinearLayout linearLayout3 = contentView.findViewById(R.id.device_contoller_full);
                    LinearLayout linearLayout4 = contentView.findViewById(R.id.device_contoller_lock);
                    LinearLayout linearLayout5 = contentView.findViewById(R.id.device_contoller_main);
                    TextView textView = contentView.findViewById(R.id.device_text_car);
                    TextView textView2 = contentView.findViewById(R.id.device_text_fast);
                    TextView textView3 = contentView.findViewById(R.id.device_text_full);
                    TextView textView4 = contentView.findViewById(R.id.device_text_lock);
                    TextView textView5 = contentView.findViewById(R.id.device_text_main);
                    // Any default language other than zh sets the five row labels to text size 10
                    // before the regular font is applied.
                    if (!"zh".equals(Locale.getDefault().getLanguage())) {
                        textView.setTextSize(10);
                        textView2.setTextSize(10);
                        textView3.setTextSize(10);
                        textView4.setTextSize(10);
                        textView5.setTextSize(10);
                    }
                    FontUtils.changeRegularFont(EESmartAppContext.getContext(), textView, textView2, textView3, textView4, textView5);
                    // modePopup is already assigned here, so this refresh sets the row highlights
                    // before the first show.
                    refreshUi(true);
                    // Rows map to modes as follows: car is 1, fast is 2, full is 3, lock is 4 and
                    // main is 0. force is false, so tapping the current mode's row sends nothing.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMode((byte) 1, false);
                        }
                    });
                    linearLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMode((byte) 2, false);
                        }
                    });
                    linearLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMode((byte) 3, false);
                        }
                    });
                    linearLayout4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMode((byte) 4, false);
                        }
                    });
                    linearLayout5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectMode((byte) 0, false);
                        }
                    });
                }
                // The icon works as a toggle. A second click dismisses the popup and clears the
                // "close" tag set by the outside-touch interceptor.
                if (!CheckNotNull.isNull(modePopup.getContentView())
                        && modePopup.isShowing()) {
                    modePopup.dismiss();
                    modePopup.getContentView().setTag(null);
                } else {
                    RectF rectF = ViewHelpUtils.calcViewScreenLocation(batteryIcon);
                    // measure(0, 0) passes unspecified specs, so the content reports its natural
                    // height before it has been laid out.
                    modePopup.getContentView().measure(0, 0);
                    int measuredHeight = modePopup.getContentView().getMeasuredHeight();
                    // Centres the popup vertically on the icon. With icon top 200, popup height
                    // 300 and icon height 100, the offset is 200 - (300 - 100) / 2 = 100. The
                    // height difference is integer-divided before the subtraction.
                    int centerx = (int) (rectF.top - ((measuredHeight - batteryIcon.getHeight()) / 2));
                    // With TOP | END gravity the x value is an inset from the end edge. A base of
                    // 1080 gives (int) (1080 * 0.1611) = 173.
                    modePopup.showAtLocation(anchor, Gravity.TOP | Gravity.END, (int) (realTScreenWidth * 0.1611), centerx);
                }
            }
        });

        // In modes 3 and 4 the slider value goes to sendLight. In other modes it becomes the
        // stored rpm and is sent only while a direction button is selected, with that button's
        // sign; for example, 40 with backward selected sends -40. With neither button selected the
        // rpm is only remembered for the next button press.
        speedView.setmCarSpeedListener(new CarSpeedControlView.SpeedListener() {
            @Override
            public void onSpeedChanged(int speed) {
                byte mode = CarStatusManager.getInstance().getCarMode();

                if (mode == 3 || mode == 4) {
                    sendLight((byte) speed);
                } else {
                    CarStatusManager.getInstance().setCarRpm(speed);
                    if (forwardButton.isSelected() || backwardButton.isSelected()) {
                        if (forwardButton.isSelected())
                            sendSpeed(speed);
                        else
                            sendSpeed(-speed);
                    }
                }

            }
        });

        // In mode 0 the button stops the car and zeroes the value stored with setCarDistance,
        // which mode 0 reads back as the steer position. That local zero is written at once,
        // without waiting for the sendSpeed callback. In every other mode, 5 included, the button
        // flips the alarm flag through setCarAlarmState.
        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte mode = CarStatusManager.getInstance().getCarMode();
                if( mode == 0) {
                    sendSpeed(0);
                    CarStatusManager.getInstance().setCarDistance(0);
                }else {
                    if (CarStatusManager.getInstance().isCarAlarm())
                        setCarAlarmState(false);
                    else
                        setCarAlarmState(true);
                }
            }
        });

        // Modes 1 and 2 send the value through sendDistance, and all other modes through sendDoor.
        // The int is cast to a byte, so values above 127 wrap to negative numbers.
        distanceView.setmDistanceListener(new CarDistanceControlView.DistanceListener() {
            @Override
            public void onDistanceChanged(int distance) {
                byte mode = CarStatusManager.getInstance().getCarMode();
                if (mode == 1 || mode == 2)
                    sendDistance((byte) distance);
                else
                    sendDoor((byte) distance);
            }
        });

        // Tapping the selected button stops the car; otherwise the stored rpm is sent with a
        // positive sign. The selection itself changes only in the sendSpeed success callback, so a
        // failed command leaves both buttons as they were. If the rpm is 0, this sends 0 and the
        // callback clears both buttons.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forwardButton.isSelected()) {
                    sendSpeed(0);
                } else {
                    int rpm = CarStatusManager.getInstance().getCarRpm();
                    sendSpeed(rpm);
                }
            }
        });

        // Works like the forward button but negates the rpm, so rpm 25 sends -25.
        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backwardButton.isSelected()) {
                    sendSpeed(0);
                } else {
                    int rpm = CarStatusManager.getInstance().getCarRpm();
                    sendSpeed(-rpm);
                }
            }
        });

        // Each steer change is sent at once through sendDirection, with no coalescing of rapid
        // changes.
        directionView.setmCarDirectionListener(new CarDirectionControl.OnSteerChangeListener() {
            @Override
            public void onSteerChanged(int direction) {
                sendDirection(direction);
            }
        });

        // Sends the inverse of the stored online flag; the image changes only after the command
        // succeeds.
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CarStatusManager.getInstance().isCarOnline())
                    sendCarOnline(false);
                else
                    sendCarOnline(true);

            }
        });

        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverse of isCarLocked, and the lock image changes only on a later
                // status event.
                if (CarStatusManager.getInstance().isCarLocked())
                    sendExited(false);
                else
                    sendExited(true);
            }
        });


    }

    /**
     * Switches the car to the given mode. If the car is already in that mode the call does nothing
     * unless force is true. A mode change always sends speed 0 and 0 in the fourth slot. On success
     * the stored speed is set to 0 to match.
     */
    public void selectMode(final byte mode, boolean force) {
        CarStatusManager instance = CarStatusManager.getInstance();

        // Because the ifs are nested, a matching mode returns only when force is false. With force
        // true the same mode is sent again with speed 0.
        if (instance.getCarMode() == mode)
            if (!force) return;
        boolean carOnline = instance.isCarOnline();
        CameraCommands.setCarStatus(mode, carOnline, 0, 0, instance.getCarDirection(), instance.getCarDoor(), instance.getCarLight(), instance.isCarLocked(), instance.isCarAlarm(), new BoolResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // The stored mode changes only on success, so a failed switch keeps every control
                // on the old mode. Visibility is not re-applied here; it follows the new mode at
                // the next status event's updateVisibility.
                if (isSuccess) {
                    CarStatusManager.getInstance().setCarSpeed(0);
                    CarStatusManager.getInstance().setCarMode(mode);
                    if (attached)
                        refreshUi(true);
                }
            }
        });
    }

    private void registerBus() {
        // Subscribes this overlay so that receiveCarStatusEvent gets CarStatusEvent posts. attach
        // calls this first.
        EventsUtils.registerEvent(this);
    }

    /**
     * Sends alarm in the alarm slot, with speed derived as in sendCarOnline. On success it stores
     * the flag and sets the auto button to the inverse, the same rule refreshUi applies outside
     * modes 0 and 5.
     */
    private void setCarAlarmState(final boolean alarm) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = instance.getCarRpm();
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }
        int carSpeed = instance.getCarSpeed();
        if (carSpeed == 0) {
            speed = 0;
        }
        CameraCommands.setCarStatus(mode, carOnline,
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                instance.getCarDoor(),
                instance.getCarLight(),
                instance.isCarLocked(),
                alarm, new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            instance.setCarAlarm(alarm);
                            autoButton.setSelected(!alarm);
                        }
                    }
                });
    }

    /**
     * Sends door as the door value; the distance control uses this in modes other than 1 and 2.
     */
    private void sendDoor(final byte door) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = instance.getCarRpm();
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }
        int carSpeed = instance.getCarSpeed();
        if (carSpeed == 0) {
            speed = 0;
        }
        CameraCommands.setCarStatus(mode, carOnline,
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                door,
                instance.getCarLight(),
                instance.isCarLocked(),
                instance.isCarAlarm(), new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // On failure the old door value stays stored, and refreshUi(true) in
                            // modes 3 and 4 resets the distance slider from it.
                            instance.setCarDoor(door);
                        }
                    }
                });
    }

    /**
     * Sends light as the light value; the speed control uses this in modes 3 and 4. The byte cast at
     * the caller wraps slider values above 127.
     */
    private void sendLight(final byte light) {
        final CarStatusManager instance = CarStatusManager.getInstance();
        byte mode = instance.getCarMode();
        boolean carOnline = instance.isCarOnline();
        int speed = instance.getCarRpm();
        if (backwardButton.isSelected() && speed > 0) {
            speed = -speed;
        }
        int carSpeed = instance.getCarSpeed();
        if (carSpeed == 0) {
            speed = 0;
        }
        CameraCommands.setCarStatus(mode, carOnline,
                speed,
                instance.getCarDistance(),
                instance.getCarDirection(),
                instance.getCarDoor(),
                light,
                instance.isCarLocked(),
                instance.isCarAlarm(), new BoolResultCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (isSuccess) {
                            // When refreshUi(true) positions the slider in modes 3 and 4, it adds
                            // 5 to this stored value.
                            instance.setCarLight(light);
                        }
                    }
                });
    }

    public void attach() {
        // Status events are ignored until attached is set at the end of this method, so
        // registering first cannot reach views that are not built yet.
        registerBus();

        // Margins and paddings below are fractions of the real screen size, truncated by the int
        // cast. A width of 1920 gives leftMargin (int) (0.1843 * 1920) = 353.
        int realScreenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        int realScreenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        RelativeLayout container = activity.findViewById(R.id.root);

        // Each widget follows the same pattern. On first attach it is built with layout params and
        // recorded in addedViews. On a later attach after detach it has no parent and is re-added,
        // keeping the layout params it was given when first added.
        if (CheckNotNull.isNull(batteryView)) {
            batteryView = new CarBatteryView(EESmartAppContext.getContext());
            // The ids set here, on batteryText and on batteryIcon are the anchors that the END_OF
            // and BELOW rules of later views refer to.
            batteryView.setId(R.id.device_rv);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.leftMargin = (int) (0.1843 * realScreenWidth);
            params.topMargin = (int) (0.0666 * realScreenHeight);

            container.addView(batteryView, params);
            addedViews.addLast(batteryView);

        } else if (CheckNotNull.isNull(batteryView.getParent())) {
            container.addView(batteryView);
        }


        if (CheckNotNull.isNull(batteryText)) {
            batteryText = new TextView(EESmartAppContext.getContext());
            batteryText.setTextSize(13);
            batteryText.setText("100%");
            batteryText.setId(R.id.device_rv_text);
            batteryText.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_ae_color));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Placed just after the battery view, and lightButton in turn is placed after this
            // text.
            params.addRule(RelativeLayout.END_OF, R.id.device_rv);
            params.leftMargin = (int) (0.009375 * realScreenWidth);
            params.topMargin = (int) (0.0586 * realScreenHeight);

            container.addView(batteryText, params);
            addedViews.addLast(batteryText);

        } else if (CheckNotNull.isNull(batteryText.getParent())) {
            container.addView(batteryText);
        }

        if (CheckNotNull.isNull(lightButton)) {
            lightButton = new ImageView(EESmartAppContext.getContext());
            lightButton.setImageResource(R.drawable.car_on_selector);
            lightButton.setPadding(0, (int) (0.0666 * realScreenHeight),
                    (int) (realScreenHeight * 0.0266),
                    (int) (realScreenHeight * 0.0366));


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.END_OF, R.id.device_rv_text);
            params.leftMargin = (int) (0.0098 * realScreenWidth);

            container.addView(lightButton, params);
            addedViews.addLast(lightButton);

        } else if (CheckNotNull.isNull(lightButton.getParent())) {
            container.addView(lightButton);
        }

        if (CheckNotNull.isNull(batteryIcon)) {
            batteryIcon = new ImageView(EESmartAppContext.getContext());
            batteryIcon.setId(R.id.device_for_vip);
            batteryIcon.setImageResource(R.drawable.device_for_vip);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The popup's position is computed from this icon's screen rectangle, and speedView is
            // placed BELOW it.
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.rightMargin = (int) (realScreenWidth * 0.009575);
            params.topMargin = (int) (realScreenHeight * 0.216);

            container.addView(batteryIcon, params);
            addedViews.addLast(batteryIcon);

        } else if (CheckNotNull.isNull(batteryIcon.getParent())) {
            container.addView(batteryIcon);
        }


        if (CheckNotNull.isNull(distanceView)) {
            distanceView = new CarDistanceControlView(EESmartAppContext.getContext());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (realScreenWidth * 0.126875);
            params.bottomMargin = (int) (realScreenHeight * 0.188);

            container.addView(distanceView, params);
            addedViews.addLast(distanceView);

        } else if (CheckNotNull.isNull(distanceView.getParent())) {
            container.addView(distanceView);
        }

        if (CheckNotNull.isNull(distanceLabel)) {
            distanceLabel = new TextView(EESmartAppContext.getContext());
            distanceLabel.setTextSize(13);
            distanceLabel.setText(R.string.truning);
            distanceLabel.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_ae_color));


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (realScreenWidth * 0.1065625);
            params.bottomMargin = (int) (realScreenHeight * 0.0472);

            container.addView(distanceLabel, params);
            addedViews.addLast(distanceLabel);

        } else if (CheckNotNull.isNull(distanceLabel.getParent())) {
            container.addView(distanceLabel);
        }


        if (CheckNotNull.isNull(autoButton)) {
            autoButton = new ImageView(EESmartAppContext.getContext());
            autoButton.setImageResource(R.drawable.open_selector);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.rightMargin = (int) (realScreenWidth * 0.2425);
            params.bottomMargin = (int) (realScreenHeight * 0.281);

            container.addView(autoButton, params);
            addedViews.addLast(autoButton);

        } else if (CheckNotNull.isNull(autoButton.getParent())) {
            container.addView(autoButton);
        }

        if (CheckNotNull.isNull(speedView)) {
            speedView = new CarSpeedControlView(EESmartAppContext.getContext());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.BELOW, R.id.device_for_vip);
            params.rightMargin = (int) (realScreenWidth * 0.0171875);
            params.topMargin = (int) (realScreenHeight * 0.063);

            container.addView(speedView, params);
            addedViews.addLast(speedView);

        } else if (CheckNotNull.isNull(speedView.getParent())) {
            container.addView(speedView);
        }

        if (CheckNotNull.isNull(speedLabel)) {
            speedLabel = new TextView(EESmartAppContext.getContext());
            speedLabel.setTextSize(13);
            speedLabel.setText(R.string.front);
            speedLabel.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_ae_color));


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.rightMargin = (int) (realScreenWidth * 0.0203125);
            params.bottomMargin = (int) (realScreenHeight * 0.0472);

            container.addView(speedLabel, params);
            addedViews.addLast(speedLabel);

        } else if (CheckNotNull.isNull(speedLabel.getParent())) {
            container.addView(speedLabel);
        }

        if (CheckNotNull.isNull(lockButton)) {
            lockButton = new ImageView(EESmartAppContext.getContext());
            lockButton.setImageResource(R.drawable.device_key_lock);
            lockButton.setPadding((int) (0.02 * realScreenHeight), (int) (0.02 * realScreenHeight), (int) (0.02 * realScreenHeight), (int) (0.02 * realScreenHeight));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            params.leftMargin = (int) (realScreenWidth * 0.0725);
            params.bottomMargin = (int) (realScreenHeight * 0.09);

            container.addView(lockButton, params);
            addedViews.addLast(lockButton);

        } else if (CheckNotNull.isNull(lockButton.getParent())) {
            container.addView(lockButton);
        }

        if (CheckNotNull.isNull(lockLabel)) {
            lockLabel = new TextView(EESmartAppContext.getContext());
            lockLabel.setTextSize(13);
            lockLabel.setText(R.string.lock);
            lockLabel.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white_ae_color));


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            // With no start or end rule, the label sits at the parent's default horizontal edge,
            // offset by leftMargin.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) (realScreenWidth * 0.0925);
            params.bottomMargin = (int) (realScreenHeight * 0.0472);

            container.addView(lockLabel, params);
            addedViews.addLast(lockLabel);

        } else if (CheckNotNull.isNull(lockLabel.getParent())) {
            container.addView(lockLabel);
        }

        if (CheckNotNull.isNull(directionView)) {
            directionView = new CarDirectionControl(EESmartAppContext.getContext());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = (int) (realScreenWidth * 0.145);
            params.bottomMargin = (int) (realScreenHeight * 0.094);

            container.addView(directionView, params);
            addedViews.addLast(directionView);

        } else if (CheckNotNull.isNull(directionView.getParent())) {
            container.addView(directionView);
        }

        if (CheckNotNull.isNull(forwardButton)) {
            forwardButton = new ImageView(EESmartAppContext.getContext());
            forwardButton.setImageResource(R.drawable.forward_selector);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Forward and backward share the same right margin and are stacked by their bottom
            // margins of 0.37 and 0.084 of the height.
            params.rightMargin = (int) (realScreenWidth * 0.11875);
            params.bottomMargin = (int) (realScreenHeight * 0.37);

            container.addView(forwardButton, params);
            addedViews.addLast(forwardButton);

        } else if (CheckNotNull.isNull(forwardButton.getParent())) {
            container.addView(forwardButton);
        }


        if (CheckNotNull.isNull(backwardButton)) {
            backwardButton = new ImageView(EESmartAppContext.getContext());
            backwardButton.setImageResource(R.drawable.backward_selector);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.rightMargin = (int) (realScreenWidth * 0.11875);
            params.bottomMargin = (int) (realScreenHeight * 0.084);

            container.addView(backwardButton, params);
            addedViews.addLast(backwardButton);

        } else if (CheckNotNull.isNull(backwardButton.getParent())) {
            container.addView(backwardButton);

        }
        // The order matters. Visibility and listeners need every view built, and attached is set
        // before the refresh so that command callbacks and status events from here on update the
        // UI.
        updateVisibility();

        bindListeners();

        attached = true;

        refreshUi(true);
    }

    /**
     * Only unsubscribes from the event bus. The views and the attached flag stay as they are,
     * unlike in detach.
     */
    public void detachBus() {
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Returns the popup, which is null before the first battery icon click. detach does not
     * dismiss it.
     */
    public PopupWindow getModePopup() {
        return modePopup;
    }

    /**
     * Runs on the main thread for each CarStatusEvent. The event object itself is not read; every
     * value comes from CarStatusManager. Nothing happens while the overlay is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarStatusEvent(CarStatusEvent carStatusEvent) {
        if (attached) {
            CarStatusManager instance = CarStatusManager.getInstance();

            byte gear = instance.getCarGear();
            // Clamps the value to 0..100 for the battery view and text, so 120 becomes 100 and -5
            // becomes 0. tickIdle also receives the clamped value.
            if (gear > 100) gear = 100;
            else if (gear < 0) gear = 0;

            instance.tickIdle(gear);

            // Shows the error dialog once, then sets the busy flag so that later events do not
            // show it again while that flag stays true.
            if (instance.isCarSilent()
                    && !instance.isCarBusy()) {
                showErrorDialog();
                instance.setCarBusy(true);
            }

            batteryView.setBatteryPercent(gear);
            // Formats the value with the default locale, so 57 becomes "57%".
            batteryText.setText(String.format(Locale.getDefault(), "%d%s", Integer.valueOf(gear), "%"));

            // The lock image and label follow isCarLocked here, which is where a sendExited change
            // first becomes visible.
            if (instance.isCarLocked()) {
                lockButton.setImageResource(R.drawable.device_key_lock);
                lockLabel.setText(R.string.lock);
            } else {
                lockButton.setImageResource(R.drawable.device_key_unlock);
                lockLabel.setText(R.string.unlock);
            }

            updateVisibility();

            // With false, slider values stay as they are and only the auto button and popup
            // highlights follow the new status.
            refreshUi(false);
        }
    }

    /**
     * Unsubscribes and clears attached so that pending command callbacks skip refreshUi, then
     * removes every created view. The fields keep their instances, so the next attach takes the
     * re-add branch.
     */
    public void detach() {

        detachBus();
        RelativeLayout container = activity.findViewById(R.id.root);
        attached = false;
        for (View v : addedViews) {
            // removeView ignores a view that is not currently a child, so views already gone from
            // the layout are skipped.
            container.removeView(v);
        }

    }

    public boolean isPopupShowing() {
        // Returns false when the popup has never been built.
        return !CheckNotNull.isNull(modePopup) && modePopup.isShowing();
    }

    public boolean isAttached() {
        return attached;
    }
}

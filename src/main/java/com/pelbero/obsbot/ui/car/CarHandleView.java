/*
 * Builds an on-screen control panel for a car-type device on top of the camera activity's root
 * layout, and turns taps and slider changes into car commands. showCarView creates fourteen views
 * the first time (or re-attaches them later), sets which of them are visible for the drive mode
 * that CarStatusManager reports, wires their listeners and marks the panel as shown; hideCarView
 * detaches them again. Most sender methods resend the whole command through
 * SendDevicesCommand.sendCarCommand, taking every field from CarStatusManager except the one being
 * changed, and write that field back to CarStatusManager only when the callback reports success.
 * While the panel is shown, CarStatusEvent posts handled on the main thread refresh the battery,
 * rotation icon, visibility and selection state. A popup built on first use lets the user pick the
 * drive mode.
 */
package com.pelbero.obsbot.ui.car;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.SendDevicesCommand;
import com.pelbero.obsbot.biz.devicestatus.CarStatusManager;
import com.pelbero.obsbot.events.CarStatusEvent;
import com.pelbero.obsbot.interfaces.ISendSettingCarCommandListener;
import com.pelbero.obsbot.ui.CameraActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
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
 * 车头控制view
 */

public class CarHandleView {

    //车头模式
    private static final byte NULL_STATUS = 0;
    /**
     * Drive-mode codes compared with CarStatusManager.getAutoModeStatus() and passed to
     * sendCarModeCommand; NULL_STATUS (0) is the manual mode and VIRTUAL is 5. Values outside 0..5
     * match no case in the visibility and popup switches, so those switches leave the views as
     * they were.
     */
    private static final byte STRAIGHT_LIN = 1;
    private static final byte S_LIN = 2;
    private static final byte FIX_POINT = 3;
    private static final byte AROUND = 4;
    private static final byte VIRTUAL = 5;

    /**
     * Source of the root view group that all panel views are added to and removed from, and of the
     * creation button whose visibility follows the drive mode.
     */
    private CameraActivity mCameraActivity;

    //车模式控制View
    private ImageView carModeIv;
    /**
     * Brake button; its selected state shows that an automatic mode is stopped, and it is set both
     * from the brake send callback and from syncCarModeViewStatus.
     */
    private ImageView carBrakeIv;
    /**
     * The up and down arrows' selected states are the only record in this class of the manual
     * travel direction: at most one is selected, and the send methods read them to decide the sign
     * of the speed they send.
     */
    private ImageView carMoveUpIv;
    private ImageView carMoveDowndIv;
    private ImageView steerRotationIv;
    private ImageView carCrossStatusIv;

    /**
     * Battery icon and percentage label, both refreshed only from receiveCarStatusEvent with a
     * capacity clamped to 0..100.
     */
    private CarBatteryView carBatteryView;
    private TextView batteryPercent;

    /**
     * Steering control, shown only in manual and motion-control modes; its value goes straight to
     * sendCarSteer.
     */
    private CarDirectionControl carDirectionControl;
    /**
     * Speed slider, reused for two meanings: the manual speed in most modes and the circling speed
     * in fixed-point and around modes.
     */
    private CarSpeedControlView carSpeedControlView;
    /**
     * Distance slider, reused for follow distance in the line modes and for circling radius
     * otherwise.
     */
    private CarDistanceControlView carDistanceControlView;

    /**
     * Labels under the sliders and the rotation button; the distance label text switches between
     * follow distance and around radius in syncCarModeViewStatus.
     */
    private TextView carSpeedDescribe;
    private TextView carDistanceDescribe;
    private TextView steerRotationDescibe;

    /**
     * Mode-selection popup, null until the mode button is first tapped; syncCarModeViewStatus
     * skips its popup part while this is null.
     */
    private PopupWindow carModeHandlePopupWindow;
    /**
     * Every panel view, in creation order, is appended here once when it is first built;
     * hideCarView walks this list to detach them all.
     */
    private LinkedList<View> carHandleViews;

    /**
     * True between showCarView and hideCarView; send callbacks and event handling check it before
     * touching the views, and it is volatile so a read from another thread sees the latest write.
     */
    private volatile boolean isShowCarControlView;


    /**
     * Only stores the activity and an empty view list; no view exists until showCarView runs, so
     * the listener and sync methods must not be called before that.
     */
    public CarHandleView(CameraActivity activity) {
        this.mCameraActivity = activity;
        carHandleViews = new LinkedList<>();

    }

    /**
     * Subscribes this object so receiveCarStatusEvent starts receiving posts; called at the start
     * of every showCarView.
     */
    private void registEvent() {
        EventsUtils.registerEvent(this);
    }

    /**
     * Stops event delivery; hideCarView calls it, and it is public so the owner can also
     * unsubscribe directly.
     */
    public void unRegistEvent() {
        EventsUtils.unRegisterEvent(this);
    }


    /**
     * Must run on the UI thread because it adds views to the activity layout. Each view is created
     * only when its field is null; on later calls a view that was detached by hideCarView is
     * simply added back.
     */
    public void showCarView() {
        registEvent();
        // Margins and paddings below are fractions of the real screen size, truncated by the int
        // cast; for example with a width of 1920 the battery left margin is 1920 × 0.1843 =
        // 353.856, stored as 353.
        int width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        int height = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        // Creation order matters: the percentage label is placed END_OF the battery id, the
        // obstacle icon END_OF the percentage label, and the speed slider BELOW the mode button,
        // so those anchors must be added first.
        RelativeLayout rootView = mCameraActivity.findViewById(R.id.view_group);
        //电池view
        if (CheckNotNull.isNull(carBatteryView)) {
            carBatteryView = new CarBatteryView(EESmartAppContext.getContext());
            carBatteryView.setId(R.id.car_battery_iv);
            RelativeLayout.LayoutParams batteryParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            batteryParam.leftMargin = (int) (width * 0.1843);
            batteryParam.topMargin = (int) (height * 0.0666);
            rootView.addView(carBatteryView, batteryParam);
            carHandleViews.addLast(carBatteryView);
        } else if (CheckNotNull.isNull(carBatteryView.getParent())) {
            // addView without parameters reuses the LayoutParams the view already carries from its
            // first attachment, so the re-added view keeps its original rules and margins.
            rootView.addView(carBatteryView);
        }
        if (CheckNotNull.isNull(batteryPercent)) {
            batteryPercent = new TextView(EESmartAppContext.getContext());
            batteryPercent.setTextSize(13);
            // Placeholder text shown until the first CarStatusEvent supplies the real capacity.
            batteryPercent.setText("100%");
            batteryPercent.setId(R.id.car_battery_percent);
            batteryPercent.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
            RelativeLayout.LayoutParams percentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchored to the battery icon through the id set just above; without that id the rule
            // would have nothing to point at.
            percentParam.addRule(RelativeLayout.END_OF, R.id.car_battery_iv);
            percentParam.leftMargin = (int) (width * 0.009375);
            percentParam.topMargin = (int) (height * 0.0586);
            rootView.addView(batteryPercent, percentParam);
            carHandleViews.addLast(batteryPercent);
        } else if (CheckNotNull.isNull(batteryPercent.getParent())) {
            rootView.addView(batteryPercent);
        }

        if (CheckNotNull.isNull(carCrossStatusIv)) {
            carCrossStatusIv = new ImageView(EESmartAppContext.getContext());
            carCrossStatusIv.setImageResource(R.drawable.icon_car_obstacle_n);
            // Padding is scaled from screen height on three sides, which enlarges the icon's area
            // without changing its drawable.
            carCrossStatusIv.setPadding(0, (int) (height * 0.0666),
                    (int) (height * 0.0266), (int) (height * 0.0366));
            RelativeLayout.LayoutParams carCrossStatusParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Uses the percentage label id, so this block must stay after the label is created.
            carCrossStatusParam.addRule(RelativeLayout.END_OF, R.id.car_battery_percent);
            carCrossStatusParam.leftMargin = (int) (width * 0.0098);
            rootView.addView(carCrossStatusIv, carCrossStatusParam);
            carHandleViews.addLast(carCrossStatusIv);
        } else if (CheckNotNull.isNull(carCrossStatusIv.getParent())) {
            rootView.addView(carCrossStatusIv);
        }

        if (CheckNotNull.isNull(carModeIv)) {
            carModeIv = new ImageView(EESmartAppContext.getContext());
            // The id is needed because the speed slider's BELOW rule is built from
            // carModeIv.getId().
            carModeIv.setId(R.id.car_mode_iv);
            carModeIv.setImageResource(R.drawable.btn_car_mode_n);
            RelativeLayout.LayoutParams carModeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carModeParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carModeParam.rightMargin = (int) (width * 0.009575);
            // Right-aligned near the top of the screen; the popup opened from this button is
            // vertically centred on it.
            carModeParam.topMargin = (int) (height * 0.216);
            rootView.addView(carModeIv, carModeParam);
            carHandleViews.addLast(carModeIv);
        } else if (CheckNotNull.isNull(carModeIv.getParent())) {
            rootView.addView(carModeIv);
        }

        if (CheckNotNull.isNull(carDistanceControlView)) {
            carDistanceControlView = new CarDistanceControlView(EESmartAppContext.getContext());
            RelativeLayout.LayoutParams circleDistanceBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            circleDistanceBarParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            circleDistanceBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            circleDistanceBarParam.rightMargin = (int) (width * 0.126875);
            // The distance slider and its label sit at the bottom right; the label uses a smaller
            // bottom margin so it appears under the slider.
            circleDistanceBarParam.bottomMargin = (int) (height * 0.188);
            rootView.addView(carDistanceControlView, circleDistanceBarParam);
            carHandleViews.addLast(carDistanceControlView);
        } else if (CheckNotNull.isNull(carDistanceControlView.getParent())) {
            rootView.addView(carDistanceControlView);
        }

        if (CheckNotNull.isNull(carDistanceDescribe)) {
            carDistanceDescribe = new TextView(EESmartAppContext.getContext());
            carDistanceDescribe.setTextSize(13);
            carDistanceDescribe.setText(R.string.car_handle_view_follow_distance);
            carDistanceDescribe.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
            RelativeLayout.LayoutParams carDistanceParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carDistanceParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carDistanceParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carDistanceParam.rightMargin = (int) (width * 0.1065625);
            carDistanceParam.bottomMargin = (int) (height * 0.0472);
            rootView.addView(carDistanceDescribe, carDistanceParam);
            carHandleViews.addLast(carDistanceDescribe);
        } else if (CheckNotNull.isNull(carDistanceDescribe.getParent())) {
            rootView.addView(carDistanceDescribe);
        }

        //车子刹车
        if (CheckNotNull.isNull(carBrakeIv)) {
            carBrakeIv = new ImageView(EESmartAppContext.getContext());
            carBrakeIv.setImageResource(R.drawable.car_brake);
            RelativeLayout.LayoutParams carBrakeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carBrakeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carBrakeParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carBrakeParam.rightMargin = (int) (width * 0.2425);
            // Brake button is placed from the bottom right corner and is visible in every drive
            // mode.
            carBrakeParam.bottomMargin = (int) (height * 0.281);
            rootView.addView(carBrakeIv, carBrakeParam);
            carHandleViews.addLast(carBrakeIv);
        } else if (CheckNotNull.isNull(carBrakeIv.getParent())) {
            rootView.addView(carBrakeIv);
        }

        if (CheckNotNull.isNull(carSpeedControlView)) {
            carSpeedControlView = new CarSpeedControlView(EESmartAppContext.getContext());
            RelativeLayout.LayoutParams carSpeedBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carSpeedBarParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            // Reads the mode button's id, which is only valid because carModeIv is created earlier
            // in this method.
            carSpeedBarParam.addRule(RelativeLayout.BELOW, carModeIv.getId());
            carSpeedBarParam.rightMargin = (int) (width * 0.0171875);
            carSpeedBarParam.topMargin = (int) (height * 0.063);
            rootView.addView(carSpeedControlView, carSpeedBarParam);
            carHandleViews.addLast(carSpeedControlView);
        } else if (CheckNotNull.isNull(carSpeedControlView.getParent())) {
            rootView.addView(carSpeedControlView);
        }

        if (CheckNotNull.isNull(carSpeedDescribe)) {
            carSpeedDescribe = new TextView(EESmartAppContext.getContext());
            carSpeedDescribe.setTextSize(13);
            carSpeedDescribe.setText(R.string.car_handle_view_follow_car_speed);
            carSpeedDescribe.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
            RelativeLayout.LayoutParams carSpeedParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carSpeedParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carSpeedParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carSpeedParam.rightMargin = (int) (width * 0.0203125);
            carSpeedParam.bottomMargin = (int) (height * 0.0472);
            rootView.addView(carSpeedDescribe, carSpeedParam);
            carHandleViews.addLast(carSpeedDescribe);
        } else if (CheckNotNull.isNull(carSpeedDescribe.getParent())) {
            rootView.addView(carSpeedDescribe);
        }

        if (CheckNotNull.isNull(steerRotationIv)) {
            steerRotationIv = new ImageView(EESmartAppContext.getContext());
            // Starts with the clockwise icon and label; receiveCarStatusEvent swaps both to
            // counterclockwise when the stored circle direction is false.
            steerRotationIv.setImageResource(R.drawable.icon_car_circle_clockwise);
            steerRotationIv.setPadding((int) (height * 0.02), (int) (height * 0.02),
                    (int) (height * 0.02), (int) (height * 0.02));
            RelativeLayout.LayoutParams steerRotationParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            steerRotationParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            steerRotationParam.addRule(RelativeLayout.ALIGN_PARENT_START);
            steerRotationParam.leftMargin = (int) (width * 0.0725);
            steerRotationParam.bottomMargin = (int) (height * 0.09);
            rootView.addView(steerRotationIv, steerRotationParam);
            carHandleViews.addLast(steerRotationIv);
        } else if (CheckNotNull.isNull(steerRotationIv.getParent())) {
            rootView.addView(steerRotationIv);
        }
        if (CheckNotNull.isNull(steerRotationDescibe)) {
            steerRotationDescibe = new TextView(EESmartAppContext.getContext());
            steerRotationDescibe.setTextSize(13);
            steerRotationDescibe.setText(R.string.car_handle_view_steer_rotation_clockwise);
            steerRotationDescibe.setTextColor(ContextCompat.getColor(EESmartAppContext.getContext(), R.color.white));
            RelativeLayout.LayoutParams steerRotationParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            steerRotationParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            steerRotationParam.leftMargin = (int) (width * 0.0925);
            steerRotationParam.bottomMargin = (int) (height * 0.0472);
            rootView.addView(steerRotationDescibe, steerRotationParam);
            carHandleViews.addLast(steerRotationDescibe);
        } else if (CheckNotNull.isNull(steerRotationDescibe.getParent())) {
            rootView.addView(steerRotationDescibe);
        }

        if (CheckNotNull.isNull(carDirectionControl)) {
            carDirectionControl = new CarDirectionControl(EESmartAppContext.getContext());
            RelativeLayout.LayoutParams carDirectionParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carDirectionParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The steering control sits at the bottom left, right of the rotation button that
            // replaces it in the circling modes.
            carDirectionParam.leftMargin = (int) (width * 0.145);
            carDirectionParam.bottomMargin = (int) (height * 0.094);
            rootView.addView(carDirectionControl, carDirectionParam);
            carHandleViews.addLast(carDirectionControl);
        } else if (CheckNotNull.isNull(carDirectionControl.getParent())) {
            rootView.addView(carDirectionControl);
        }

        if (CheckNotNull.isNull(carMoveUpIv)) {
            carMoveUpIv = new ImageView(EESmartAppContext.getContext());
            carMoveUpIv.setImageResource(R.drawable.car_move_up);
            RelativeLayout.LayoutParams carMoveParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carMoveParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carMoveParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carMoveParam.rightMargin = (int) (width * 0.11875);
            // Up and down arrows share the same right margin and differ only in bottom margin
            // (0.37 versus 0.084 of the height), stacking them vertically.
            carMoveParam.bottomMargin = (int) (height * 0.37);
            rootView.addView(carMoveUpIv, carMoveParam);
            carHandleViews.addLast(carMoveUpIv);
        } else if (CheckNotNull.isNull(carMoveUpIv.getParent())) {
            rootView.addView(carMoveUpIv);
        }

        if (CheckNotNull.isNull(carMoveDowndIv)) {
            carMoveDowndIv = new ImageView(EESmartAppContext.getContext());
            carMoveDowndIv.setImageResource(R.drawable.car_move_down);
            RelativeLayout.LayoutParams carMoveDownParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            carMoveDownParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carMoveDownParam.addRule(RelativeLayout.ALIGN_PARENT_END);
            carMoveDownParam.rightMargin = (int) (width * 0.11875);
            carMoveDownParam.bottomMargin = (int) (height * 0.084);
            rootView.addView(carMoveDowndIv, carMoveDownParam);
            carHandleViews.addLast(carMoveDowndIv);
        } else if (CheckNotNull.isNull(carMoveDowndIv.getParent())) {
            rootView.addView(carMoveDowndIv);
        }

        // Visibility must be applied after all views exist, since the switch touches every control
        // field.
        syncCarHandleViewStatus();
        // Listeners are attached on every call, replacing the ones set on a previous show.
        initLinstener();
        // Set before the mode sync so send callbacks started from here see the panel as shown.
        isShowCarControlView = true;
        // Passing true also refreshes obstacle icon and slider values and, in manual mode, may
        // send a start command.
        syncCarModeViewStatus(true);
    }

    private void syncCarHandleViewStatus() {
        // Mode codes: 0 and 5 show the arrows, steering and speed slider; 1 and 2 show only the
        // distance slider; 3 and 4 show rotation, speed and distance; the brake is shown in all
        // six, while battery, obstacle and mode icons are never touched here.
        int status = CarStatusManager.obtain().getAutoModeStatus();

        switch (status) {
            case NULL_STATUS://手动模式

                carMoveDowndIv.setVisibility(View.VISIBLE);
                carMoveUpIv.setVisibility(View.VISIBLE);
                carDirectionControl.setVisibility(View.VISIBLE);
                steerRotationIv.setVisibility(View.GONE);
                steerRotationDescibe.setVisibility(View.GONE);

                carSpeedControlView.setVisibility(View.VISIBLE);
                carSpeedDescribe.setVisibility(View.VISIBLE);
                carDistanceControlView.setVisibility(View.GONE);
                carDistanceDescribe.setVisibility(View.GONE);
                carBrakeIv.setVisibility(View.VISIBLE);

                // In manual mode the activity's creation button is hidden with INVISIBLE, which
                // keeps its layout space; the automatic modes make it visible again.
                mCameraActivity.getCbCreationIbtn().setVisibility(View.INVISIBLE);
                break;
            case STRAIGHT_LIN:
                carMoveDowndIv.setVisibility(View.GONE);
                carMoveUpIv.setVisibility(View.GONE);
                carDirectionControl.setVisibility(View.GONE);
                steerRotationIv.setVisibility(View.GONE);
                steerRotationDescibe.setVisibility(View.GONE);

                carSpeedControlView.setVisibility(View.GONE);
                carSpeedDescribe.setVisibility(View.GONE);
                carDistanceControlView.setVisibility(View.VISIBLE);
                carDistanceDescribe.setVisibility(View.VISIBLE);
                carBrakeIv.setVisibility(View.VISIBLE);


                // Straight-line and S-line modes expose only follow distance and brake, so
                // direction and speed controls are removed with GONE.
                mCameraActivity.getCbCreationIbtn().setVisibility(View.VISIBLE);
                break;
            case S_LIN:
                carMoveDowndIv.setVisibility(View.GONE);
                carMoveUpIv.setVisibility(View.GONE);
                carDirectionControl.setVisibility(View.GONE);
                steerRotationIv.setVisibility(View.GONE);
                steerRotationDescibe.setVisibility(View.GONE);

                carSpeedControlView.setVisibility(View.GONE);
                carSpeedDescribe.setVisibility(View.GONE);
                carDistanceControlView.setVisibility(View.VISIBLE);
                carDistanceDescribe.setVisibility(View.VISIBLE);
                carBrakeIv.setVisibility(View.VISIBLE);

                mCameraActivity.getCbCreationIbtn().setVisibility(View.VISIBLE);
                break;
            case FIX_POINT://定点
                carMoveDowndIv.setVisibility(View.GONE);
                carMoveUpIv.setVisibility(View.GONE);
                carDirectionControl.setVisibility(View.GONE);
                // Fixed-point and around modes replace steering with the rotation button and show
                // both sliders, which then mean circling speed and radius.
                steerRotationIv.setVisibility(View.VISIBLE);
                steerRotationDescibe.setVisibility(View.VISIBLE);

                carSpeedControlView.setVisibility(View.VISIBLE);
                carSpeedDescribe.setVisibility(View.VISIBLE);
                carDistanceControlView.setVisibility(View.VISIBLE);
                carDistanceDescribe.setVisibility(View.VISIBLE);
                carBrakeIv.setVisibility(View.VISIBLE);

                mCameraActivity.getCbCreationIbtn().setVisibility(View.VISIBLE);
                break;
            case AROUND://绕行
                carMoveDowndIv.setVisibility(View.GONE);
                carMoveUpIv.setVisibility(View.GONE);
                carDirectionControl.setVisibility(View.GONE);
                steerRotationIv.setVisibility(View.VISIBLE);
                steerRotationDescibe.setVisibility(View.VISIBLE);

                carSpeedControlView.setVisibility(View.VISIBLE);
                carSpeedDescribe.setVisibility(View.VISIBLE);
                carDistanceControlView.setVisibility(View.VISIBLE);
                carDistanceDescribe.setVisibility(View.VISIBLE);
                carBrakeIv.setVisibility(View.VISIBLE);

                mCameraActivity.getCbCreationIbtn().setVisibility(View.VISIBLE);
                break;
            case VIRTUAL:
                // Motion-control mode shows the same controls as manual mode and also hides the
                // creation button.
                carMoveDowndIv.setVisibility(View.VISIBLE);
                carMoveUpIv.setVisibility(View.VISIBLE);
                carDirectionControl.setVisibility(View.VISIBLE);
                steerRotationIv.setVisibility(View.GONE);
                steerRotationDescibe.setVisibility(View.GONE);

                carSpeedControlView.setVisibility(View.VISIBLE);
                carSpeedDescribe.setVisibility(View.VISIBLE);
                carDistanceControlView.setVisibility(View.GONE);
                carDistanceDescribe.setVisibility(View.GONE);
                carBrakeIv.setVisibility(View.VISIBLE);

                mCameraActivity.getCbCreationIbtn().setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Every control listener of the panel is set here, so it relies on showCarView having created
     * every field it uses.
     */
    private void initLinstener() {
        // The mode button toggles the popup: the first tap builds it, later taps dismiss it when
        // showing or show it otherwise.
        carModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This value is used both as the popup width and, scaled by 0.1611, as the popup's
                // x offset from the right edge.
                int width = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
                PercentRelativeLayout rootView = mCameraActivity.findViewById(R.id.view_group);
                // The popup and its content are built once and reused, so the click handlers below
                // are attached only on the first tap.
                if (CheckNotNull.isNull(carModeHandlePopupWindow)) {
                    View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.car_handle_mode_select, rootView, false);
                    // Height is WRAP_CONTENT, so the real height is only known after the measure
                    // call further down.
                    carModeHandlePopupWindow = new PopupWindow(contentView, width, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    carModeHandlePopupWindow.setOutsideTouchable(true);// 设置可允许在外点击消失
                    carModeHandlePopupWindow.setTouchable(true);// 设置popupwindow可以触摸
                    //设置点击返回键使其消失
                    carModeHandlePopupWindow.setBackgroundDrawable(new ColorDrawable());
                    // Handles touches before the popup does: an outside touch while showing is
                    // consumed and only marks the content view with the tag "close"; returning
                    // true keeps PopupWindow's own outside-touch handling from running.
                    carModeHandlePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE && carModeHandlePopupWindow.isShowing()) {
                                // 点击外部隐藏该popwindow
                                carModeHandlePopupWindow.getContentView().setTag("close");
                                return true;
                            }
                            return false;
                        }
                    });
                    // Five entries, each a row with an icon and label; the icon ids are looked up
                    // again in syncCarModeViewStatus to mark the selected mode.
                    LinearLayout straightLineLayout = contentView.findViewById(R.id.straight_line_group);
                    LinearLayout sLineLayout = contentView.findViewById(R.id.s_shaped_group);
                    LinearLayout pointLayout = contentView.findViewById(R.id.fixed_point_group);
                    LinearLayout followLayout = contentView.findViewById(R.id.dynamic_around_group);
                    LinearLayout handleControlLayout = contentView.findViewById(R.id.manual_control_group);
                    TextView straightTv = contentView.findViewById(R.id.straight_line_tv);
                    TextView sShapedTv = contentView.findViewById(R.id.s_shaped_tv);
                    TextView pointTv = contentView.findViewById(R.id.fixed_point_tv);
                    TextView followTv = contentView.findViewById(R.id.dynamic_around_tv);
                    TextView handleControlTv = contentView.findViewById(R.id.manual_control_tv);
                    // Any language other than Chinese gets 10 sp labels for the five entries.
                    if (!"zh".equals(Locale.getDefault().getLanguage())) {
                        straightTv.setTextSize(10);
                        sShapedTv.setTextSize(10);
                        pointTv.setTextSize(10);
                        followTv.setTextSize(10);
                        handleControlTv.setTextSize(10);
                    }
                    //修改该页面字体
                    FontUtils.changeRegularFont(EESmartAppContext.getContext(), straightTv, sShapedTv, pointTv, followTv, handleControlTv);
                    //同步状态
                    syncCarModeViewStatus(true);

                    // Each row sends its mode code; sendCarModeCommand ignores a tap on the mode
                    // that is already active.
                    straightLineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //直线
                            sendCarModeCommand(STRAIGHT_LIN);
                        }
                    });

                    sLineLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //S形
                            sendCarModeCommand(S_LIN);
                        }
                    });

                    pointLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //定点
                            sendCarModeCommand(FIX_POINT);
                        }
                    });

                    followLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //绕行
                            sendCarModeCommand(AROUND);
                        }
                    });

                    handleControlLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //手动控制
                            sendCarModeCommand(NULL_STATUS);
                        }
                    });


                }

                // Tapping the button while the popup is showing closes it and clears the "close"
                // tag set by the outside-touch interceptor.
                if (!CheckNotNull.isNull(carModeHandlePopupWindow.getContentView())
                        && carModeHandlePopupWindow.isShowing()) {
                    carModeHandlePopupWindow.dismiss();
                    carModeHandlePopupWindow.getContentView().setTag(null);
                } else {
                    // Screen position of the mode button, used to centre the popup on it
                    // vertically.
                    RectF location = ViewHelpUtils.calcViewScreenLocation(carModeIv);
                    carModeHandlePopupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);
                    // Measuring with UNSPECIFIED gives the content's natural size; despite its
                    // name this variable holds the measured height.
                    int offsetX = carModeHandlePopupWindow.getContentView().getMeasuredHeight();

                    //优先取中
                    int offsetY = (int) (location.top - (offsetX - carModeIv.getHeight()) / 2);
                    // Example: button top 300, popup height 400, button height 100 gives offsetY =
                    // 300 − (400 − 100) / 2 = 150, so the popup's centre lines up with the
                    // button's centre.
                    carModeHandlePopupWindow.showAtLocation(rootView, Gravity.END | Gravity.TOP, (int) (width * 0.1611), offsetY);
                }
            }
        });


        // Speed slider changes are routed by the current mode at the moment of the change.
        carSpeedControlView.setmCarSpeedListener(new CarSpeedControlView.CarSpeedListener() {
            @Override
            public void currentCarSpeed(int speed) {
                //fixme:先发控制命令，然后等回调
                byte currentStatus = CarStatusManager.obtain().getAutoModeStatus();
                // In fixed-point and around modes the value becomes the circling speed; the cast
                // to byte keeps only its low eight bits.
                if (currentStatus == FIX_POINT || currentStatus == AROUND) {
                    //定点和绕行
                    sendCarAroundSpeed((byte) speed);
                } else {
                    //存起来
                    CarStatusManager.obtain().setCacheManualSpeed(speed);
                    // In other modes the speed is always cached, but it is sent only when the car
                    // is moving; with neither arrow selected the new speed waits for the next
                    // arrow tap.
                    if (carMoveUpIv.isSelected() || carMoveDowndIv.isSelected()) {
                        if (carMoveUpIv.isSelected()) {
                            //不管从哪儿来向上控制速度
                            sendCarManualSpeed(speed);
                        } else {
                            // Moving down is encoded as a negative speed, for example a slider
                            // value of 30 is sent as −30.
                            sendCarManualSpeed(-speed);
                        }
                    }
                }


            }
        });


        // Brake behaviour depends on the mode: manual mode stops and centres steering, other modes
        // toggle the automatic-run flag.
        carBrakeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte currentStatus = CarStatusManager.obtain().getAutoModeStatus();
                // Manual mode sends speed 0; on success the arrows are deselected by
                // sendCarManualSpeed's callback.
                if (currentStatus == NULL_STATUS) {
                    //手动模式
                    sendCarManualSpeed(0);
                    // The steering value is reset in CarStatusManager right away, without waiting
                    // for a command result.
                    CarStatusManager.obtain().setSteerStatus(0);
                    return;
                }
                // Outside manual mode the brake flips the stored start flag; the callback then
                // selects the brake icon when the run is stopped.
                if (CarStatusManager.obtain().isAutoModeStartStatus()) {
                    sendAutoModeStartStatue(false);
                } else {
                    sendAutoModeStartStatue(true);
                }
            }
        });


        //改变绕行半径
        carDistanceControlView.setmDistanceListener(new CarDistanceControlView.DistanceListener() {
            // The distance slider means follow distance in the two line modes and circling radius
            // in every other mode, manual and motion-control included.
            @Override
            public void currentDistance(int distance) {
                //fixme:先发控制命令，然后等回调

                byte currentStatus = CarStatusManager.obtain().getAutoModeStatus();

                // Both branches narrow the int to a byte before sending.
                if (currentStatus == STRAIGHT_LIN || currentStatus == S_LIN) {
                    //fixme:跟随距离
                    sendCarFollowDiatance((byte) distance);
                } else {
                    //fixme:绕行半径
                    sendCarAroundRadius((byte) distance);
                }


            }
        });


        // The up arrow starts moving forward at the cached manual speed, or stops if it is already
        // selected.
        carMoveUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the last successful manual speed was positive, so a second tap
                // sends 0.
                if (carMoveUpIv.isSelected()) {
                    //再次执行直接停止
                    sendCarManualSpeed(0);
                } else {
                    //向上走
                    sendCarManualSpeed(CarStatusManager.obtain().getCacheManualSpeed());
                }
            }
        });


        // Mirror of the up arrow: starts moving backward with the negated cached speed, or stops
        // when already selected.
        carMoveDowndIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the last successful manual speed was negative.
                if (carMoveDowndIv.isSelected()) {
                    //再次执行直接停止
                    sendCarManualSpeed(0);
                } else {
                    //向下走
                    sendCarManualSpeed(-CarStatusManager.obtain().getCacheManualSpeed());
                }
            }
        });


        //转向控制
        carDirectionControl.setmCarDirectionListener(new CarDirectionControl.CarDirectionListener() {
            // Each steering value reported by the control is sent at once; CarStatusManager stores
            // it only after a successful send.
            @Override
            public void callBackCarDiresctionValue(int steerValue) {
                //fixme:先发控制命令，然后等回调
                sendCarSteer(steerValue);
            }
        });


        // Toggles the obstacle-crossing flag by sending the opposite of the stored value.
        carCrossStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag decides the next value; the icon changes only after the send
                // succeeds and the mode view is resynced.
                if (CarStatusManager.obtain().isAutoCrossStatus()) {
                    sendCarCrossState(false);
                } else {
                    sendCarCrossState(true);
                }
            }
        });

        // Toggles the circling direction; the icon and label follow on the next CarStatusEvent.
        steerRotationIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fixme:同步UI状态
                if (CarStatusManager.obtain().isCircleDirectionStatus()) {
                    sendCarSteerCross(false);
                } else {
                    sendCarSteerCross(true);
                }
            }
        });
    }


    /**
     * 发送车控制模式命令
     * <p>
     * byte autoModeControl, byte autoCrossControl, int speedControl, int steerControl,
     * byte followIntensityControl, byte circleRadiusIntensityControl,
     * byte circleSpeedIntensityControl, boolean circleDirectionControl,
     * boolean autoModeStartControl
     */
    public void sendCarModeCommand(final byte carMode) {
        // Public entry used by the popup rows. Switching mode sends speed 0 and steering 0 while
        // carrying over the other stored values.
        CarStatusManager carStatusManager = CarStatusManager.obtain();
        // Repeating the current mode sends nothing and returns without a callback.
        if (carStatusManager.getAutoModeStatus() == carMode) {
            //重复点击
            return;
        }
        final boolean autoCrossStatus = carStatusManager.isAutoCrossStatus();
        // These zeros go only into the command; the stored speed and steering values in
        // CarStatusManager are not changed here.
        final int speedStatus = 0;
        final int steerStatus = 0;
        final byte followIntensityStatus = carStatusManager.getFollowIntensityStatus();
        final byte circleRadiusIntensityStatus = carStatusManager.getCircleRadiusIntensityStatus();
        final byte circleSpeedIntensityStatus = carStatusManager.getCircleSpeedIntensityStatus();
        final boolean circleDirectionStatus = carStatusManager.isCircleDirectionStatus();
        final boolean autoModeStartStatus = carStatusManager.isAutoModeStartStatus();
        // The mode is recorded only when the device confirms it, so a failed send leaves the old
        // mode both stored and displayed.
        SendDevicesCommand.sendCarCommand(carMode, autoCrossStatus, speedStatus, steerStatus,
                followIntensityStatus, circleRadiusIntensityStatus, circleSpeedIntensityStatus,
                circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        // A failure is ignored without any retry or message.
                        if (success) {
                            //同步car控制状态
                            CarStatusManager.obtain().setAutoModeStatus(carMode);
                            // Skips view updates if hideCarView ran before the reply came back.
                            // Visibility is not changed here; that happens in
                            // syncCarHandleViewStatus on the next status event or show.
                            if (isShowCarControlView) {
                                //车头view还在显示
                                syncCarModeViewStatus(true);
                            }

                        }
                    }
                });
    }


    /**
     * 向前或者向后走
     *
     * @param speedControl
     */
    private void sendCarManualSpeed(int speedControl) {
        // Sends a signed manual speed with all other fields from CarStatusManager: positive moves
        // up, negative moves down, zero stops.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        SendDevicesCommand.sendCarCommand(mCarStatusManager.getAutoModeStatus(), mCarStatusManager.isAutoCrossStatus(),
                speedControl, mCarStatusManager.getSteerStatus(), mCarStatusManager.getFollowIntensityStatus(),
                mCarStatusManager.getCircleRadiusIntensityStatus(), mCarStatusManager.getCircleSpeedIntensityStatus(),
                mCarStatusManager.isCircleDirectionStatus(), mCarStatusManager.isAutoModeStartStatus(), new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // On success the stored speed and the arrow selection follow the sent
                            // value; for example 25 selects up, −25 selects down, 0 clears both.
                            mCarStatusManager.setSpeedStatus(speedControl);
                            // The arrow states set here are what the other send methods read to
                            // rebuild the signed speed.
                            if (speedControl > 0) {
                                carMoveUpIv.setSelected(true);
                                carMoveDowndIv.setSelected(false);
                            } else if (speedControl < 0) {
                                carMoveDowndIv.setSelected(true);
                                carMoveUpIv.setSelected(false);
                            } else {
                                //停止
                                carMoveUpIv.setSelected(false);
                                carMoveDowndIv.setSelected(false);
                            }
                        }
                    }
                });
    }


    /**
     * 绕线速度
     *
     * @param circleSpeedIntensityControl
     */
    private void sendCarAroundSpeed(final byte circleSpeedIntensityControl) {
        // The full state is resent with only the circle speed replaced, and it is stored locally
        // only on success.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        // The obstacle-crossing flag is carried over unchanged from CarStatusManager.
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;

        // Speed is rebuilt from the cached manual value, negated when the down arrow is selected;
        // for example cached 30 with down selected gives −30.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        // A stored speed of 0 means the car is stopped, so 0 is sent whatever the cached value is.
        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        // Only this field carries the new value; all others repeat the stored state.
        byte circleSpeedIntensityStatus = circleSpeedIntensityControl;
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();
        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // The circling speed is stored only after a successful send.
                            mCarStatusManager.setCircleSpeedIntensityStatus(circleSpeedIntensityControl);
                        }
                    }
                });
    }


    /**
     * 刹车
     *
     * @param autoModeStartControl
     */
    private void sendAutoModeStartStatue(final boolean autoModeStartControl) {
        // Resends the full state with a new automatic-run flag; the brake button and
        // syncCarModeViewStatus call this.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;

        // Same speed rebuild as the other senders: cached speed, sign from the down arrow, zero
        // when the stored speed is 0.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();
        // The only field replaced in this command.
        boolean autoModeStartStatus = autoModeStartControl;

        //这里发送刹车命令
        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // On success the flag is stored and the brake icon is selected when
                            // the run is now stopped, for example false selects the brake.
                            mCarStatusManager.setAutoModeStartStatus(autoModeStartControl);
                            carBrakeIv.setSelected(!autoModeStartControl);
                        }
                    }
                });
    }


    /**
     * 跟随距离
     *
     * @param followIntensityControl
     */
    private void sendCarFollowDiatance(final byte followIntensityControl) {
        // Sends a new follow distance for the line modes, keeping every other field from
        // CarStatusManager.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;

        // Speed rebuilt the same way as in sendCarAroundSpeed: cached value, negated for down,
        // forced to 0 when stopped.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        // The only field replaced in this command.
        byte followIntensityStatus = followIntensityControl;
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();
        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // Stored only on success, so the slider and stored value can differ
                            // after a failed send.
                            mCarStatusManager.setFollowIntensityStatus(followIntensityControl);
                        }
                    }
                });
    }


    /**
     * 绕行半径
     *
     * @param circleRadiusIntensityControl
     */
    private void sendCarAroundRadius(final byte circleRadiusIntensityControl) {
        // Sends a new circling radius, keeping every other field from CarStatusManager.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;

        // Same speed rebuild: cached value, negated for down, forced to 0 when the stored speed is
        // 0.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        // The only field replaced in this command.
        byte circleRadiusIntensityStatus = circleRadiusIntensityControl;
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();
        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // Stored only after the device confirms the change.
                            mCarStatusManager.setCircleRadiusIntensityStatus(circleRadiusIntensityControl);
                        }
                    }
                });
    }


    /**
     * 转向控制
     *
     * @param steerControl
     */
    private void sendCarSteer(final int steerControl) {
        // Sends a new steering value together with a speed derived from the arrow state.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;
        // This initial read is replaced in the branch that uses it, so the sent speed comes only
        // from the code below.
        int storageSpeedStatus = mCarStatusManager.getSpeedStatus();
        // With no down arrow yet, the speed is sent as 0.
        if (CheckNotNull.isNull(carMoveDowndIv)) {
            speedStatus = 0;
        } else {
            // With neither arrow selected the car is treated as stopped and 0 is sent, unlike the
            // other senders, which fall back to the cached speed.
            if (carMoveDowndIv.isSelected() || carMoveUpIv.isSelected()) {
                storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
                if (carMoveDowndIv.isSelected()) {
                    //选中了向下走
                    speedStatus = -storageSpeedStatus;
                } else {
                    speedStatus = storageSpeedStatus;
                }

                // Example: cached 40 and up selected gives 40, but a stored speed of 0 still
                // forces 0.
                if (mCarStatusManager.getSpeedStatus() == 0) {
                    //停止状态
                    speedStatus = 0;
                }
            } else {
                speedStatus = 0;
            }
        }


        // Steering is passed through unchanged from the direction control.
        int steerStatus = steerControl;
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();

        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // Stored only on success, which is also the value
                            // syncCarModeViewStatus later pushes back into the direction control.
                            mCarStatusManager.setSteerStatus(steerControl);
                        }
                    }
                });
    }


    /**
     * 切换车越障
     *
     * @param crossStatus
     */
    private void sendCarCrossState(final boolean crossStatus) {
        // Sends the obstacle-crossing flag with the rest of the stored state.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        // The only field replaced in this command.
        boolean autoCrossStatus = crossStatus;
        int speedStatus;

        // Same speed rebuild as the other senders.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        boolean circleDirectionStatus = mCarStatusManager.isCircleDirectionStatus();
        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // On success the flag is stored and the sync with layout swaps the
                            // obstacle icon.
                            CarStatusManager.obtain().setAutoCrossStatus(crossStatus);
                            // Passing true also resets slider values from stored state and may
                            // send a start command in manual mode.
                            syncCarModeViewStatus(true);
                        }
                    }
                });
    }

    /**
     * 环绕方向
     *
     * @param directionControl
     */
    private void sendCarSteerCross(final boolean directionControl) {
        // Sends a new circling direction with the rest of the stored state.
        final CarStatusManager mCarStatusManager = CarStatusManager.obtain();
        //flag-crossObstaclesStatus控制使用上次状态 ，speed 控制车上下走，steerStatus 控制方向转动 手动调速值 ，followIntensityStatus 手动调跟随距离，
        // circleRadiusIntensityStatus 手动调绕行半径 ,circleSpeedIntensityStatus回调绕线速度
        // byte circleDirectionStatus 绕线 对应 circleDirectionStatus ，autoModeStatus 控制模式 对应 控制命令车头模式
        byte autoModeStatus = mCarStatusManager.getAutoModeStatus();
        boolean autoCrossStatus = mCarStatusManager.isAutoCrossStatus();
        int speedStatus;

        // Same speed rebuild as the other senders.
        int storageSpeedStatus = mCarStatusManager.getCacheManualSpeed();
        if (carMoveDowndIv.isSelected()) {
            //选中了向下走
            speedStatus = -storageSpeedStatus;
        } else {
            speedStatus = storageSpeedStatus;
        }

        if (mCarStatusManager.getSpeedStatus() == 0) {
            //停止状态
            speedStatus = 0;
        }


        int steerStatus = mCarStatusManager.getSteerStatus();
        byte followIntensityStatus = mCarStatusManager.getFollowIntensityStatus();
        byte circleRadiusIntensityStatus = mCarStatusManager.getCircleRadiusIntensityStatus();
        byte circleSpeedIntensityStatus = mCarStatusManager.getCircleSpeedIntensityStatus();
        // The only field replaced in this command.
        boolean circleDirectionStatus = directionControl;
        boolean autoModeStartStatus = mCarStatusManager.isAutoModeStartStatus();

        SendDevicesCommand.sendCarCommand(autoModeStatus, autoCrossStatus, speedStatus, steerStatus, followIntensityStatus,
                circleRadiusIntensityStatus, circleSpeedIntensityStatus, circleDirectionStatus, autoModeStartStatus, new ISendSettingCarCommandListener() {
                    @Override
                    public void sendCarCommandState(boolean success) {
                        if (success) {
                            // Stores the direction; the rotation icon and label themselves are
                            // only switched in receiveCarStatusEvent.
                            CarStatusManager.obtain().setCircleDirectionStatus(directionControl);
                            syncCarModeViewStatus(true);
                        }
                    }
                });
    }


    /**
     * Lets the owner know whether the panel is currently attached.
     */
    public boolean isShowCarControlView() {
        return isShowCarControlView;
    }


    /**
     * Delivered on the main thread, so view updates here need no extra posting; events arrive only
     * between registEvent and unRegistEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCarStatusEvent(CarStatusEvent event) {

        // Events that arrive while the panel is hidden are dropped; the next showCarView resyncs
        // from stored state.
        if (isShowCarControlView) {
            CarStatusManager carStatusManager = CarStatusManager.obtain();
            //更新UI
            byte currentCapacity = carStatusManager.getCapacityStatus();
            // The capacity is a byte, so it can lie outside a percentage; for example 120 is shown
            // as 100 and −5 as 0.
            if (currentCapacity > 100) {
                //防止出错
                currentCapacity = 100;
            } else if (currentCapacity < 0) {
                currentCapacity = 0;
            }
            carBatteryView.setBatteryPercent(currentCapacity);
            // Formats with the default locale, for example 57 becomes "57%".
            batteryPercent.setText(String.format(Locale.getDefault(), "%d%s", currentCapacity, "%"));
            // True is shown as clockwise, false as counterclockwise.
            if (carStatusManager.isCircleDirectionStatus()) {
                //顺时针
                steerRotationIv.setImageResource(R.drawable.icon_car_circle_clockwise);
                steerRotationDescibe.setText(R.string.car_handle_view_steer_rotation_clockwise);
            } else {
                steerRotationIv.setImageResource(R.drawable.icon_car_circle_counterclockwise);
                steerRotationDescibe.setText(R.string.car_handle_view_steer_rotation_anticlockwise);
            }


            // Device reports can change the mode, so control visibility is reapplied on each
            // event.
            syncCarHandleViewStatus();
            // False skips the slider and obstacle-icon block, so an event refreshes only the brake
            // selection and popup highlighting and does not move sliders under the user's finger.
            syncCarModeViewStatus(false);

        }
    }

    /**
     * 同步车头控制状态
     */
    private void syncCarModeViewStatus(boolean needLayout) {

        // The mode is read once here for the layout block and the brake step; the popup part reads
        // it again.
        byte currentAutoModeStatus = CarStatusManager.obtain().getAutoModeStatus();
        //车头控制模式
        if (needLayout) {
            // Crossing on uses the _n obstacle icon, off uses _p.
            if (CarStatusManager.obtain().isAutoCrossStatus()) {
                //开
                carCrossStatusIv.setImageResource(R.drawable.icon_car_obstacle_n);
            } else {
                //关
                carCrossStatusIv.setImageResource(R.drawable.icon_car_obstacle_p);
            }
            int currentSpeedStatus;

            // Pushes stored values back into the controls for the current mode.
            switch (currentAutoModeStatus) {
                case NULL_STATUS:
                    //手动控制
                    if (!CarStatusManager.obtain().isAutoModeStartStatus()) {
                        // Entering manual mode with the run flag off sends a start command, so
                        // this sync can itself trigger a send.
                        sendAutoModeStartStatue(true);
                    }
                    carDirectionControl.setCurrentSteerValue(CarStatusManager.obtain().getSteerStatus());
                    carSpeedControlView.setManualMode(true);

                    // A stored speed of 0 sets cache and slider to 20; any other value, for
                    // example −35, is copied as is into both.
                    currentSpeedStatus = CarStatusManager.obtain().getSpeedStatus();
                    if (currentSpeedStatus == 0) {
                        //手动模式下发了0值，但是车在走，需要默认赋值
                        CarStatusManager.obtain().setCacheManualSpeed(20);
                        //这里默认切换到20速度，为了不改变设备值
                        carSpeedControlView.setCurrentCarSpeed(20);
                    } else {
                        //刷新最新状态
                        CarStatusManager.obtain().setCacheManualSpeed(currentSpeedStatus);
                        carSpeedControlView.setCurrentCarSpeed(currentSpeedStatus);
                    }
                    //fixme:跟随距离也需要需要刷新

                    break;

                case FIX_POINT:
                case AROUND:
                    //需要显示环绕方向和半径  //fixme:绕行速度设备上传为0-5
                    carSpeedControlView.setManualMode(false);
                    // The stored circling speed is shifted by 5 before it reaches the slider; for
                    // example a stored 3 shows as 8.
                    carSpeedControlView.setCurrentCarSpeed(CarStatusManager.obtain().getCircleSpeedIntensityStatus() + 5);
                    //fixme:绕行半径需要获取
                    carDistanceControlView.setCurrentDistance(CarStatusManager.obtain().getCircleRadiusIntensityStatus());
                    carMoveUpIv.setSelected(false);
                    carMoveDowndIv.setSelected(false);
                    carDistanceDescribe.setText(R.string.car_handle_view_around_radius);
                    break;
                case STRAIGHT_LIN:
                    //1:直线模式
                case S_LIN:
                    //2:S线模式
                case VIRTUAL:
                    //体感控制
                default:
                    // Line modes, motion control and any unknown code clear both arrows and show
                    // the follow distance on the distance slider.
                    carMoveUpIv.setSelected(false);
                    carMoveDowndIv.setSelected(false);
                    carDistanceControlView.setCurrentDistance(CarStatusManager.obtain().getFollowIntensityStatus());
                    carDistanceDescribe.setText(R.string.car_handle_view_follow_distance);
                    break;
            }
        }


        // Runs whether or not needLayout is set. Modes 0 and 5 always show the brake deselected;
        // other modes select it only when the run flag is off.
        if (currentAutoModeStatus == 0 || currentAutoModeStatus == 5) {
            //0手动模式 和 体感  设备主动修改默认关闭
            carBrakeIv.setSelected(false);
        } else {
            if (CarStatusManager.obtain().isAutoModeStartStatus()) {
                //表示右执行命令
                carBrakeIv.setSelected(false);
            } else {
                carBrakeIv.setSelected(true);
            }
        }


        //拟态框模式同步
        if (CheckNotNull.isNull(carModeHandlePopupWindow)) {
            // Nothing to highlight until the popup has been built by the first tap on the mode
            // button.
            return;
        }
        // The popup content is searched each time instead of keeping references to its views.
        View rootView = carModeHandlePopupWindow.getContentView();
        ImageView straightLineIv = rootView.findViewById(R.id.straight_line_iv);
        ImageView sShapedIv = rootView.findViewById(R.id.s_shaped_iv);
        ImageView fixedPointIv = rootView.findViewById(R.id.fixed_point_iv);
        ImageView dynamicAroundIv = rootView.findViewById(R.id.dynamic_around_iv);
        ImageView manualControlIv = rootView.findViewById(R.id.manual_control_iv);
        TextView straightTv = rootView.findViewById(R.id.straight_line_tv);
        TextView sShapedTv = rootView.findViewById(R.id.s_shaped_tv);
        TextView fixPointTv = rootView.findViewById(R.id.fixed_point_tv);
        TextView dynamicAroundTv = rootView.findViewById(R.id.dynamic_around_tv);
        TextView manualControlTv = rootView.findViewById(R.id.manual_control_tv);

        // Exactly one of the five entries, icon and label, is selected for modes 0 to 4.
        switch (CarStatusManager.obtain().getAutoModeStatus()) {
            case NULL_STATUS://手动模式
                //手动控制
                straightTv.setSelected(false);
                straightLineIv.setSelected(false);
                sShapedTv.setSelected(false);
                sShapedIv.setSelected(false);
                fixPointTv.setSelected(false);
                fixedPointIv.setSelected(false);
                dynamicAroundTv.setSelected(false);
                dynamicAroundIv.setSelected(false);
                manualControlTv.setSelected(true);
                manualControlIv.setSelected(true);
                break;
            case STRAIGHT_LIN:
                //直线
                straightTv.setSelected(true);
                straightLineIv.setSelected(true);
                sShapedTv.setSelected(false);
                sShapedIv.setSelected(false);
                fixPointTv.setSelected(false);
                fixedPointIv.setSelected(false);
                dynamicAroundTv.setSelected(false);
                dynamicAroundIv.setSelected(false);
                manualControlTv.setSelected(false);
                manualControlIv.setSelected(false);
                break;
            case S_LIN:
                //S线
                straightTv.setSelected(false);
                straightLineIv.setSelected(false);
                sShapedTv.setSelected(true);
                sShapedIv.setSelected(true);
                fixPointTv.setSelected(false);
                fixedPointIv.setSelected(false);
                dynamicAroundTv.setSelected(false);
                dynamicAroundIv.setSelected(false);
                manualControlTv.setSelected(false);
                manualControlIv.setSelected(false);
                break;
            // Motion-control mode has no entry in the popup, so the previous highlight stays as it
            // was.
            case VIRTUAL:
                //体感模式
                //不在车头模式页面 不做处理
                break;
            case FIX_POINT:
                //定点
                straightTv.setSelected(false);
                straightLineIv.setSelected(false);
                sShapedTv.setSelected(false);
                sShapedIv.setSelected(false);
                fixPointTv.setSelected(true);
                fixedPointIv.setSelected(true);
                dynamicAroundTv.setSelected(false);
                dynamicAroundIv.setSelected(false);
                manualControlTv.setSelected(false);
                manualControlIv.setSelected(false);
                break;
            case AROUND:
                //绕行
                straightTv.setSelected(false);
                straightLineIv.setSelected(false);
                sShapedTv.setSelected(false);
                sShapedIv.setSelected(false);
                fixPointTv.setSelected(false);
                fixedPointIv.setSelected(false);
                dynamicAroundTv.setSelected(true);
                dynamicAroundIv.setSelected(true);
                manualControlTv.setSelected(false);
                manualControlIv.setSelected(false);
                break;
        }


    }


    /**
     * Detaches every panel view but keeps the fields, so the next showCarView re-adds the same
     * instances with their old layout.
     */
    public void hideCarView() {
        unRegistEvent();
        RelativeLayout rootView = mCameraActivity.findViewById(R.id.view_group);
        // Cleared before the views are removed, so a late mode-change reply skips its resync; the
        // crossing and direction callbacks still call syncCarModeViewStatus.
        isShowCarControlView = false;
        // Only views created by showCarView are removed; the popup is not dismissed here.
        for (View view : carHandleViews) {
            rootView.removeView(view);
        }
    }


    /**
     * True only when the popup exists and is currently showing.
     */
    public boolean isShowAutoModeHandle() {
        return !CheckNotNull.isNull(carModeHandlePopupWindow) && carModeHandlePopupWindow.isShowing();
    }

    /**
     * Returns null until the mode button has been tapped once.
     */
    public PopupWindow getCarModeHandlePopupWindow() {
        return carModeHandlePopupWindow;
    }
}

/*
 * Runs a full-screen dialog that steers a gimbal with an eight-way joystick and sets manual zoom
 * with a vertical slider. When a drag starts, a Timer keeps sending a step packet built from the
 * volatile yaw, pitch and delay fields. Meanwhile onDirection rewrites those fields on the UI
 * thread, so each timer run picks up the latest direction. A separate packet with a flag byte is
 * sent at drag start and drag end, and a zero report status sets SDkStatusManager's enable flag to
 * match. The slider position is restored from shared preferences and saved when a drag ends, and
 * the layout switches between landscape and portrait placements.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.command.SendDevicesCommand;
import com.pelbero.obsbot.biz.devicestatus.SDkStatusManager;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.VerticalSeekBar.VerticalSeekBar;
import com.pelbero.obsbot.widget.VerticalSeekBar.VerticalSeekBarWrapper;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GimbalControlDialog extends Dialog {

    private VerticalSeekBarWrapper seekBarContainer1;
    private VerticalSeekBar zoomVsb;
    private RockerView rockerView;
    /**
     * Holds at most one repeating send task: null when no drag is active, replaced on each drag
     * start, and cancelled in onFinish and dismiss.
     */
    private volatile Timer timerScheduledFuture;
    /**
     * Last direction handled by onDirection, used to skip repeats. It is not cleared in onFinish,
     * so a new drag that begins in the same direction keeps the step values already set.
     */
    private RockerView.Direction cacheDirection = null;

    /**
     * Step size written into the pitch field for left/right components; its sign gives the
     * direction.
     */
    private final int defaultPitch = 25;//每次间隔发送的数值
    /**
     * Written on the UI thread by onDirection and read by the Timer thread at each run, hence
     * volatile; 20 is sent until the first direction change.
     */
    private volatile float defaultSendPitch = 20;
    /**
     * Step size written into the yaw field for up/down components; its sign gives the direction.
     */
    private float defaultYaw = 30;//每次间隔发送的数值
    private volatile float defaultSendYaw = 20;
    private final float defaultStop = 0.0f;
    private int sendDefaultDelayTime = 120;//延时发送
    /**
     * Sent twice in each step packet; DIRECTION_CENTER sets it to 0 and every other direction
     * restores sendDefaultDelayTime.
     */
    private volatile int sendDelayTime = sendDefaultDelayTime;
    private GestureUtils mGestureUtils;
    private static final String GIMBAL_ZOOM_VALUE = "GIMBAL_ZOOM_VALUE";

    public GimbalControlDialog(@NonNull Context context) {
        this(context, 0);
    }

    public GimbalControlDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GimbalControlDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gimbal_control);
        mGestureUtils = new GestureUtils();
        rockerView = findViewById(R.id.rockerView);
        zoomVsb = findViewById(R.id.zoom_vsb);
        // Falls back to 0 when nothing has been saved yet.
        int gimbal_zoom_value = SharePrefernceSec.getSharedPreferences().getInt(GIMBAL_ZOOM_VALUE, 0);
        // With max 250, the zoom formula 1 + progress/100 spans 1.0 to 3.5.
        zoomVsb.setMax(250);
        zoomVsb.setProgress(gimbal_zoom_value);

        seekBarContainer1 = findViewById(R.id.seekBarContainer1);
        eventListener();
        changeWindowParams();

    }


    private void eventListener() {

        rockerView.setOnDirectionListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnDirectionListener() {
            @Override
            public void onStart() {
                // Drops any leftover timer first, so only one repeating task ever sends.
                if (!CheckNotNull.isNull(timerScheduledFuture)) {
                    timerScheduledFuture.cancel();
                    timerScheduledFuture = null;
                }

                if (CheckNotNull.isNull(timerScheduledFuture)) {
                    timerScheduledFuture = new Timer();
                    // The first run is after 200 ms, then one every 50 ms. Field values are read
                    // at each run, so direction changes apply to the next packet without
                    // rescheduling.
                    timerScheduledFuture.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                                @Override
                                public void sendOutTime() {
                                }

                                @Override
                                public void callBackPacket(BasePacket basePacket) {
                                    LogUtils.logError("--------------");
                                    LogUtils.logError("--------------");
                                }
                            }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x25, 3,
                                    new Object[]{defaultStop, defaultSendYaw, defaultSendPitch, 0, sendDelayTime, sendDelayTime});
                        }
                    }, 200, 50);
                }
                // Start packet carries flag byte 0 and finish packet flag byte 1; on report status
                // 0 the same value is stored as the SDK enable flag.
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        if (basePacket.getReportStatus() == 0) {
                            SDkStatusManager.obtain().setEnable((byte) 0);
                        }
                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x51, 3, new Object[]{(byte) 0, (byte) 0});
            }

            @Override
            public void onDirection(RockerView.Direction direction) {
                // Only a change of direction updates the shared fields; the same direction
                // reported again returns at once.
                if (direction != cacheDirection) {
                    cacheDirection = direction;
                } else {
                    return;
                }
                // Left/right set the pitch field and up/down set the yaw field, for example LEFT
                // gives pitch +25, yaw 0, UP gives pitch 0, yaw -30, and UP_LEFT combines them as
                // pitch 25, yaw -30.
                switch (direction) {
                    case DIRECTION_LEFT:
                        defaultSendPitch = defaultPitch;
                        defaultSendYaw = 0;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_RIGHT:
                        defaultSendPitch = -defaultPitch;
                        defaultSendYaw = 0;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_UP:
                        defaultSendPitch = 0;
                        defaultSendYaw = -defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_DOWN:
                        defaultSendPitch = -0.0f;
                        defaultSendYaw = defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_UP_LEFT:
                        defaultSendPitch = defaultPitch;
                        defaultSendYaw = -defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_UP_RIGHT:
                        defaultSendPitch = -defaultPitch;
                        defaultSendYaw = -defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_DOWN_LEFT:
                        defaultSendPitch = defaultPitch;
                        defaultSendYaw = defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    case DIRECTION_DOWN_RIGHT:
                        defaultSendPitch = -defaultPitch;
                        defaultSendYaw = defaultYaw;
                        sendDelayTime = sendDefaultDelayTime;
                        break;
                    // Center zeroes both steps and the delay, so timer runs keep sending while the
                    // stick rests in the middle.
                    case DIRECTION_CENTER:
                        defaultSendPitch = 0;
                        defaultSendYaw = 0;
                        sendDelayTime = 0;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // The timer is cancelled before the end packet is queued, so no new step runs are
                // scheduled after it.
                if (!CheckNotNull.isNull(timerScheduledFuture)) {
                    timerScheduledFuture.cancel();
                    timerScheduledFuture = null;
                }
                SendPackageUtils.sendPacketWithResponse(new IResponse() {
                    @Override
                    public void callBackPacket(BasePacket basePacket) {
                        if (basePacket.getReportStatus() == 0) {
                            SDkStatusManager.obtain().setEnable((byte) 1);
                        }
                    }

                    @Override
                    public void sendOutTime() {

                    }
                }, CommandSetConstant.ARITHMETICCOMMAND, 0, 0x51, 3, new Object[]{(byte) 0, (byte) 1});

            }
        });
        zoomVsb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send zoom; the setProgress call in onCreate reports fromUser
                // false and so sends nothing. Progress 150 sends 1.0 + 1.5 = 2.5.
                if (fromUser) {
                    SendDevicesCommand.setManualZoom(1.0f + progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is persisted only when the drag ends, not on every change.
                SharePrefernceSec.getSharedPreferences().edit().putInt(GIMBAL_ZOOM_VALUE, seekBar.getProgress()).apply();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        // Orientation events are received only between show and dismiss.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        // Cancelling here stops step packets if the dialog closes during a drag, since onFinish
        // may then never run.
        if (!CheckNotNull.isNull(timerScheduledFuture)) {
            timerScheduledFuture.cancel();
            timerScheduledFuture = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies placement when the window gains focus, which covers the first display after
        // show.
        if (hasFocus) {
            orientationChangeViewParams();
        }
    }

    /**
     * MAIN is required because the handler replaces view layout params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent orientionEvent) {
        orientationChangeViewParams();
    }

    /**
     * Landscape puts the joystick 120 dp from the left and 32 dp from the bottom, with the 150 dp
     * slider container 57 dp from the right edge. Portrait uses 30 dp, 107 dp and 19 dp instead.
     */
    private void orientationChangeViewParams() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT, PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = SizeTool.dpToPx(120, EESmartAppContext.getContext());
            layoutParams.bottomMargin = SizeTool.dpToPx(32, EESmartAppContext.getContext());
            rockerView.setLayoutParams(layoutParams);

            PercentRelativeLayout.LayoutParams layoutParams1 = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT, SizeTool.dpToPx(150, EESmartAppContext.getContext()));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.rightMargin = SizeTool.dpToPx(57, EESmartAppContext.getContext());
            seekBarContainer1.setLayoutParams(layoutParams1);
        } else {
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT, PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = SizeTool.dpToPx(30, EESmartAppContext.getContext());
            layoutParams.bottomMargin = SizeTool.dpToPx(107, EESmartAppContext.getContext());
            rockerView.setLayoutParams(layoutParams);

            PercentRelativeLayout.LayoutParams layoutParams1 = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.WRAP_CONTENT, SizeTool.dpToPx(150, EESmartAppContext.getContext()));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams1.rightMargin = SizeTool.dpToPx(19, EESmartAppContext.getContext());
            seekBarContainer1.setLayoutParams(layoutParams1);
        }

    }

    private void changeWindowParams() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Sizes the window to the full screen from the top-left corner, so the child layout rules
        // above are measured against the whole screen.
        params.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        params.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        params.gravity = Gravity.LEFT | Gravity.TOP;
        dialogWindow.setAttributes(params);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureUtils.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                mGestureUtils.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                mGestureUtils.onTouchUp(event);
                // A pull-down gesture closes the dialog and consumes the up event; all other
                // events still reach the default handling.
                if (mGestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                    dismiss();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}

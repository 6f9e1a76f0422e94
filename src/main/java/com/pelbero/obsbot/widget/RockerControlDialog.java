/*
 * Full-screen gimbal control: a joystick steers the gimbal through a stream of packets, and a
 * vertical seek bar sets zoom. When a drag starts, onStart sends command 0x51 and starts a Timer
 * that sends command 0x25 repeatedly. Each send reads the speed and frame fields that onDirection
 * rewrites whenever a new direction arrives. onFinish stops the timer and sends 0x51 again. The
 * seek bar sends zoom only for user changes and saves its position on release. A pull-down gesture
 * closes the dialog, and focus gains and orientation events re-place the joystick and seek bar for
 * landscape or portrait.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.biz.enumtype.GestureUtils;
import com.pelbero.obsbot.events.OritationEvent;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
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

public class RockerControlDialog extends Dialog {

    /**
     * Speeds sent in each 0x25 packet. They are volatile because the joystick listener writes them
     * while the Timer's own thread reads them. The 20.0 start values apply only until the first
     * direction arrives.
     */
    private volatile float horizontalSpeed = 20.0f;
    /**
     * Magnitude of the vertical speed: up sends -30.0 and down +30.0.
     */
    private float verticalStep = 30.0f;
    private volatile float verticalSpeed = 20.0f;
    private RockerView rockerView;
    private VerticalSeekBar zoomSeekBar;
    private VerticalSeekBarWrapper zoomSeekBarWrapper;
    /**
     * Timer behind the repeating 0x25 sends; onStart, onFinish and dismiss each cancel and null
     * it, so a new drag never leaves an older stream running.
     */
    private volatile Timer sendTimer;
    //last direction, repeated directions are skipped
    private RockerView.Direction lastDirection = null;
    /**
     * Frame count sent twice in each 0x25 packet for every non-center direction; center sends 0
     * instead.
     */
    private int defaultCount = 120;
    private volatile int frameCount = defaultCount;
    /**
     * Collects the dialog's own touch events to recognize the pull-down that closes it.
     */
    private GestureUtils gestureUtils;

    public RockerControlDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_rocker_control);
        gestureUtils = new GestureUtils();
        rockerView = findViewById(R.id.item_gimbal);
        zoomSeekBar = findViewById(R.id.zoom_seek_bar);
        // Restores the last saved zoom position, or 0 if none was saved. The setProgress call here
        // isn't from the user, so no zoom command goes out.
        int zoomValue = SharePrefernceSec.getSharedPreferences().getInt("GIMBAL_ZOOM_VALUE", 0);
        // 250 steps map to zoom 1.0 through 3.5 in onProgressChanged.
        zoomSeekBar.setMax(250);
        zoomSeekBar.setProgress(zoomValue);
        zoomSeekBarWrapper = findViewById(R.id.zoom_seek_wrapper);
        bindRockerAndSeekBar();
        applyFullScreenLayout();
    }

    private void applyFullScreenLayout() {
        // Sizes the window to the screen and anchors it top-left; the controls inside it are
        // placed later by applyBottomControlLayout.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        layoutParams.height = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(layoutParams);
    }

    private void bindRockerAndSeekBar() {

        // The listener handles eight directions plus center. Each new direction rewrites the
        // fields the Timer reads, so the change reaches the gimbal on the next send.
        rockerView.setOnDirectionListener(RockerView.DirectionMode.DIRECTION_8,
                new RockerView.OnDirectionListener() {

                    @Override
                    public void onDirection(RockerView.Direction direction) {
                        // Repeated directions return early. lastDirection and the speed fields
                        // survive between drags, so a drag that starts in the previous drag's
                        // final direction keeps sending those same values without rerunning the
                        // switch.
                        if (direction == lastDirection) {
                            return;
                        } else {
                            lastDirection = direction;
                        }
                        // Sign convention: left is +25 horizontal and right -25; up is
                        // -verticalStep and down +verticalStep. Diagonals combine both, e.g.
                        // UP_RIGHT sends horizontal -25 and vertical -30.
                        switch (direction) {
                            case DIRECTION_LEFT:
                                RockerControlDialog.this.horizontalSpeed = 25.0f;
                                RockerControlDialog.this.verticalSpeed = 0.0f;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_RIGHT:
                                RockerControlDialog.this.horizontalSpeed = -25.0f;
                                RockerControlDialog.this.verticalSpeed = 0.0f;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_UP:
                                RockerControlDialog.this.horizontalSpeed = 0.0f;
                                RockerControlDialog.this.verticalSpeed = -verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_DOWN:
                                RockerControlDialog.this.horizontalSpeed = -0.0f;
                                RockerControlDialog.this.verticalSpeed = verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_UP_LEFT:
                                RockerControlDialog.this.horizontalSpeed = 25.0f;
                                RockerControlDialog.this.verticalSpeed = -verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_UP_RIGHT:
                                RockerControlDialog.this.horizontalSpeed = -25.0f;
                                RockerControlDialog.this.verticalSpeed = -verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_DOWN_LEFT:
                                RockerControlDialog.this.horizontalSpeed = 25.0f;
                                RockerControlDialog.this.verticalSpeed = verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;

                            case DIRECTION_DOWN_RIGHT:
                                RockerControlDialog.this.horizontalSpeed = -25.0f;
                                RockerControlDialog.this.verticalSpeed = verticalStep;
                                RockerControlDialog.this.frameCount = defaultCount;
                                break;
                            // Center zeroes both speeds and the frame count. The Timer keeps
                            // sending, but with zero motion, until the drag ends or a direction
                            // returns.
                            case DIRECTION_CENTER:
                                RockerControlDialog.this.horizontalSpeed = 0.0f;
                                RockerControlDialog.this.verticalSpeed = 0.0f;
                                RockerControlDialog.this.frameCount = 0;
                                break;
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Stops further 0x25 sends before the closing 0x51 goes out.
                        if (!CheckNotNull.isNull(sendTimer)) {
                            sendTimer.cancel();
                            sendTimer = null;
                        }

                        // Command 0x51 ending in 0x01; a reply of result code 0 sets control
                        // state 1. onStart sends the same command ending in 0x00 and sets state 0.
                        // Timeouts are ignored.
                        PacketSender.send(new PacketCallback() {
                            @Override
                            public void callBackPacket(AbstractPacket obsbotPacket) {
                                if (obsbotPacket.getResultCode() == 0) {
                                    CameraStatus.getInstance().setControlState((byte) 1);
                                }
                            }

                            @Override
                            public void sendOutTime() {

                            }
                        }, ModeConstants.aiCommand, 0, 0x51, 3, (byte) 0x00, (byte) 0x01);
                    }
                    @Override
                    public void onStart() {
                        // A timer left from an earlier drag is cancelled, so the null check below
                        // always passes and only one stream runs.
                        if (!CheckNotNull.isNull(sendTimer)) {
                            sendTimer.cancel();
                            sendTimer = null;
                        }
                        if (CheckNotNull.isNull(sendTimer)) {
                            sendTimer = new Timer();
                            // java.util.Timer.schedule with 200 and 50 is fixed-delay: the first
                            // send comes 200 ms after the drag starts, then sends follow about 50
                            // ms apart, roughly 20 a second.
                            sendTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // verticalSpeed, horizontalSpeed and frameCount are read as
                                    // each packet is built, not when the timer is created.
                                    PacketSender.send(new PacketCallback() {
                                        @Override
                                        public void callBackPacket(AbstractPacket obsbotPacket) {
                                            // Replies to 0x25 are only logged; neither a result
                                            // code nor a timeout changes any state.
                                            LogUtils.logError("--------------");
                                            LogUtils.logError("--------------");
                                        }

                                        @Override
                                        public void sendOutTime() {
                                        }
                                    }, ModeConstants.aiCommand, 0, 0x25, 3, 0.0f, verticalSpeed, horizontalSpeed, 0, frameCount, frameCount);
                                }
                            }, 200, 50);
                        }
                        // Called right after scheduling, so this 0x51 is handed to PacketSender
                        // before the first 0x25, which waits 200 ms.
                        PacketSender.send(new PacketCallback() {
                            @Override
                            public void callBackPacket(AbstractPacket obsbotPacket) {
                                if (obsbotPacket.getResultCode() == 0) {
                                    CameraStatus.getInstance().setControlState((byte) 0);
                                }
                            }

                            @Override
                            public void sendOutTime() {
                            }
                        }, ModeConstants.aiCommand, 0, 0x51, 3, (byte) 0x00, (byte) 0x00);

                    }

                });

        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0..250 maps to zoom 1.0..3.5; for example, 125 gives 1 + 1.25 =
                    // 2.25.
                    float zoomValue = 1 + progress / 100.0f;
                    CameraCommands.setManualZoom(zoomValue);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The position is saved once per release rather than on every change, under the
                // key that onCreate reads back.
                int finalValue = seekBar.getProgress();
                SharePrefernceSec.getSharedPreferences().edit().putInt("GIMBAL_ZOOM_VALUE", finalValue).apply();
            }
        });
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Dialog.onTouchEvent receives only touches that no child view handled, so drags the
        // joystick or seek bar handle never reach the gesture tracker.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureUtils.onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                gestureUtils.onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                gestureUtils.onTouchUp(event);
                //dismiss on a pull-down gesture
                if (gestureUtils.isGesture(GestureUtils.Gesture.PullDown)) {
                    dismiss();
                    return true;
                }
                break;
            default:
                break;
        }
        // Everything except a recognized pull-down falls through to Dialog's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // Registration lasts until dismiss unregisters it, so orientation events arrive only while
        // the dialog is open.
        EventsUtils.registerEvent(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventsUtils.unRegisterEvent(this);
        // Cancelling here stops the stream if the dialog closes mid-drag. dismiss doesn't send the
        // 0x51 that onFinish sends.
        if (!CheckNotNull.isNull(sendTimer)) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The first focus gain after show places the controls; later gains reapply the same
            // layout.
            applyBottomControlLayout();
        }
    }

    /**
     * Delivered on the main thread because it replaces view layout params.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOrientionEvent(OritationEvent event) {
        applyBottomControlLayout();
    }

    private void applyBottomControlLayout() {
        // Landscape puts the joystick 120 dp from the left and 32 dp from the bottom, with the
        // seek bar 57 dp from the right. Portrait uses 30, 107 and 19 dp. In both, the seek bar
        // wrapper is 150 dp tall and vertically centered on the right.
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            // Fresh params on each call replace the earlier ones, so repeated calls don't pile up
            // rules or margins.
            RelativeLayout.LayoutParams lp_gimbal = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_gimbal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_gimbal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_gimbal.leftMargin = SizeTool.dpToPx(120.0f, EESmartAppContext.getContext());
            lp_gimbal.bottomMargin = SizeTool.dpToPx(32.0f, EESmartAppContext.getContext());
            rockerView.setLayoutParams(lp_gimbal);

            RelativeLayout.LayoutParams lp_seekbar_wrapper = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SizeTool.dpToPx(150.0f, EESmartAppContext.getContext()));
            lp_seekbar_wrapper.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_seekbar_wrapper.addRule(RelativeLayout.CENTER_VERTICAL);
            lp_seekbar_wrapper.rightMargin = SizeTool.dpToPx(57.0f, EESmartAppContext.getContext());
            zoomSeekBarWrapper.setLayoutParams(lp_seekbar_wrapper);
        } else {
            RelativeLayout.LayoutParams lp_gimbal = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_gimbal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_gimbal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp_gimbal.leftMargin = SizeTool.dpToPx(30.0f, EESmartAppContext.getContext());
            lp_gimbal.bottomMargin = SizeTool.dpToPx(107.0f, EESmartAppContext.getContext());
            rockerView.setLayoutParams(lp_gimbal);

            RelativeLayout.LayoutParams lp_seekbar_wrapper = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, SizeTool.dpToPx(150.0f, EESmartAppContext.getContext()));
            lp_seekbar_wrapper.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_seekbar_wrapper.addRule(RelativeLayout.CENTER_VERTICAL);
            lp_seekbar_wrapper.rightMargin = SizeTool.dpToPx(19.0f, EESmartAppContext.getContext());
            zoomSeekBarWrapper.setLayoutParams(lp_seekbar_wrapper);
        }
    }

}

/*
 * Changes the gimbal roll while a button is held: startSendAddRate or startReduceRate runs a
 * repeating task that steps rollAngle by one and sends it, and stopSendAddRate cancels the task.
 * Each value goes out as one byte, and the listener hears an angle only after a result code 0
 * reply. A cycle starts at period 300 and, once rollAngle is at least limitCount, is rescheduled
 * at 100; stopping resets the period to 300. sendSplitTimer is only changed inside synchronized
 * methods.
 */
package com.pelbero.obsbot.presenter;

import android.widget.Toast;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.contract.GimbalYawAngleListener;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.ToastUtil;

import java.util.concurrent.ScheduledFuture;

public class GimbalAdjustPresenter {

    /**
     * The running repeat task, or null when none is scheduled.
     */
    private ScheduledFuture sendSplitTimer;


    //发送的累加值
    private volatile int rollAngle = 0;
    /**
     * Bound on rollAngle in both directions.
     */
    private int maxRollAngle = 120;
    /**
     * Once rollAngle is at or above this value, the next step switches to the faster period.
     */
    private int limitCount = 5;
    private int normalSnedTiemr = 300;
    private int speedUpSendTimer = 100;

    /**
     * Read when a cycle is scheduled; the speed-up schedules the cycle again with it.
     */
    private volatile int sendTimer = 300;
    private GimbalYawAngleListener mIGimbalYawAngleUpdate;

    /**
     * startRollAngle is the roll value the first step starts from.
     */
    public GimbalAdjustPresenter(GimbalYawAngleListener listener, int startRollAngle) {
        mIGimbalYawAngleUpdate = listener;
        rollAngle = startRollAngle;
    }

    /**
     * 发送指定角度
     */
    public void sendAdjustGimbalRollValue(int rollAngleValue) {
        PacketSender.send(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket packet) {
                if (packet.getResultCode() == 0) {
                    if (!CheckNotNull.isNull(mIGimbalYawAngleUpdate))
                        mIGimbalYawAngleUpdate.onAngleChanged(rollAngleValue);
                }
            }

            @Override
            public void sendOutTime() {
            }
        }, ModeConstants.aiCommand, 0x00, 0x29, 0x03, (byte) 0x02, (byte) rollAngleValue);
    }

    public synchronized void startReduceRate() {
        stopSendAddRate();
        sendSplitTimer = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                // The bound is checked before stepping, so the angle stops at exactly -120 and the
                // toast shows once because the task is cancelled.
                if (rollAngle <= -maxRollAngle) {
                    stopSendAddRate();
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.must_up_limit_angle, Toast.LENGTH_SHORT);
                    return;
                }

                rollAngle--;
                // The test is the same as when adding: reducing from 10 speeds up at 9, while
                // reducing from 0 stays at the normal period.
                if (rollAngle >= limitCount && sendTimer != speedUpSendTimer) {
                    sendTimer = speedUpSendTimer;
                    // The same runnable is passed so the faster schedule repeats this task instead
                    // of a new one.
                    speedUp(this);
                }
                sendAdjustGimbalRollValue(rollAngle);
            }
        }, 0, sendTimer);
    }

    public synchronized void startSendAddRate() {
        stopSendAddRate();
        sendSplitTimer = ThreadUtils.runCycleTask(new Runnable() {
            @Override
            public void run() {
                // At exactly 120 the task cancels itself and shows the limit toast instead of
                // stepping.
                if (rollAngle >= maxRollAngle) {
                    stopSendAddRate();
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.must_limite_angle, Toast.LENGTH_SHORT);

                    return;
                }

                rollAngle++;
                if (rollAngle >= limitCount && sendTimer != speedUpSendTimer) {
                    sendTimer = speedUpSendTimer;
                    speedUp(this);
                }

                sendAdjustGimbalRollValue(rollAngle);
            }
        }, 0, sendTimer);
    }

    /**
     * A scheduled cycle keeps the period it was started with, so the sped-up interval needs a new
     * one. Does nothing once the cycle was stopped.
     */
    private synchronized void speedUp(Runnable task) {
        if (!CheckNotNull.isNull(sendSplitTimer)) {
            // cancel(false) is used because the caller is this task on the timer thread, and
            // interrupting it could cut the step short before it sends.
            sendSplitTimer.cancel(false);
            // The first run waits a full new period, so the step that was just taken is not
            // repeated at once.
            sendSplitTimer = ThreadUtils.runCycleTask(task, sendTimer, sendTimer);
        }
    }

    public synchronized void stopSendAddRate() {
        if (!CheckNotNull.isNull(sendSplitTimer)) {
            sendSplitTimer.cancel(true);
            sendSplitTimer = null;
            // The period resets only when a task existed, ready for the next start.
            sendTimer = normalSnedTiemr;
        }
    }

}

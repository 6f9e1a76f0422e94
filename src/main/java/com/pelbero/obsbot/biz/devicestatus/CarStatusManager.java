/*
 * Keeps the car readings that arrive in status packets and runs a repeating poll task that watches
 * whether the car answers. onCarStatus parses a packet into the fields and posts a CarStatusEvent.
 * Each poll sends a query whose reply adjusts the static stillCount. When stillCount reaches
 * exitThreshold while carExited is set, the task restores the last track speed and clears the exit
 * state. tickIdle and setCarExited share the idle counters that decide carSilent.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.contract.BoolResultCallback;
import com.pelbero.obsbot.contract.ResultStatusCallback;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.listeners.CameraCommands;
import com.pelbero.obsbot.events.CarExitEvent;
import com.pelbero.obsbot.events.CarStatusEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.concurrent.ScheduledFuture;

public class CarStatusManager {
    private static CarStatusManager instance;
    private byte carMode;
    private byte carGear;
    private byte carLight;
    private byte carDoor;
    private byte carDirection;
    private boolean carOnline;
    private boolean carAlarm;
    private boolean carLocked;
    private volatile boolean carExited;
    private boolean carSilent;
    /**
     * The number of tickIdle calls left to collect in the current measuring round. It is set back
     * to 3 when a round passes or when the exit state clears.
     */
    private double retryBudget = 3.0;
    private int idleSeconds;
    private boolean carBusy;
    /**
     * How far stillCount must climb before a set exit state is cleared by the poll task.
     */
    private volatile int exitThreshold = 8;
    private ScheduledFuture cycleTask;
    /**
     * Rises once for each poll run and once more for each failed query reply. A successful reply
     * resets it to 0.
     */
    private static int stillCount;
    private int carSpeed;
    private int carRpm;
    private int carDistance;

    private CarStatusManager() {

    }

    private void setCarSilent(boolean carSilent) {
        this.carSilent = carSilent;
    }

    public static CarStatusManager getInstance() {
        if (CheckNotNull.isNull(instance)) {
            instance = new CarStatusManager();
        }
        return instance;
    }

    public void setCarGear(byte carGear) {
        this.carGear = carGear;

    }

    /**
     * Works in rounds of four calls. The first three add their seconds to idleSeconds. The fourth
     * ignores its own argument, divides the total by 3, and sets carSilent when the result is
     * under 15; otherwise it starts a new round. For example, 10, 10 and 10 give 30 / 3 = 10, so
     * the car goes silent, while 20, 20 and 20 give 20 and start a new round. Once silent, calls
     * do nothing until setCarExited(false) clears the flag.
     */
    public void tickIdle(int secondsElapsed) {
        if (isCarSilent()) {
            return;
        }
        if (retryBudget > 0) {
            idleSeconds += secondsElapsed;
            retryBudget--;
        } else {
            double avg = (idleSeconds / 3);
            if (avg < 15.0) {
                setCarSilent(true);
            } else {
                retryBudget = 3.0;
            }
            idleSeconds = 0;
        }
    }

    public void setCarLocked(boolean carLocked) {
        this.carLocked = carLocked;
    }

    public void setCarLight(byte carLight) {
        this.carLight = carLight;
    }

    public void setCarDoor(byte carDoor) {
        this.carDoor = carDoor;
    }

    public void setCarExited(boolean carExited) {
        // Acts only on a change. Clearing the exit also resets silent, busy and the idle round, so
        // tickIdle starts measuring afresh. Either change posts a CarExitEvent carrying the new
        // value.
        if (this.carExited != carExited) {
            if (!carExited) {
                setCarSilent(false);
                setCarBusy(false);
                retryBudget = 3.0;
                idleSeconds = 0;
            }
            this.carExited = carExited;
            EventsUtils.sendNormalEvent(new CarExitEvent(carExited));
        }
    }

    public void setCarDirection(byte carDirection) {
        this.carDirection = carDirection;
    }

    public void setCarSpeed(int carSpeed) {
        this.carSpeed = carSpeed;
    }

    public void setCarDistance(int carDistance) {
        this.carDistance = carDistance;
    }

    public void setCarBusy(boolean carBusy) {
        this.carBusy = carBusy;
    }

    public void startCycleTask() {
        // Does nothing during an upgrade or while a task already exists, so repeated calls never
        // start a second poll.
        if (Constants.isUpgrading)
            return;
        if (CheckNotNull.isNull(cycleTask)) {
            cycleTask = ThreadUtils.runCycleTask(new Runnable() {
                @Override
                public void run() {
                    pollCarStatus();
                    // With failing replies the count grows by this step plus the callback's step.
                    // The count only matters while carExited is set.
                    stillCount++;
                    if (stillCount >= exitThreshold && carExited) {
                        // Turns off the manual track speed setting and resends the last track
                        // speed. A CarExitEvent(false) follows only if that command reports
                        // success, while setCarExited(false) below runs at once and posts its own
                        // CarExitEvent(false).
                        CameraStatus.getInstance().setManualSettingTrackSpeed(false);

                        CameraCommands.setSpeedMode(CameraStatus.getInstance().getLastTrackSpeed(), new ResultStatusCallback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    EventsUtils.sendNormalEvent(new CarExitEvent(false));
                                }
                            }
                        });
                        setCarExited(false);
                    }

                    // The task cancels itself once an upgrade has started, after this run's work
                    // is done.
                    if (Constants.isUpgrading) {
                        stopCycleTask();
                    }
                }
            }, 1000, 1000);
        }
    }

    public void stopCycleTask() {
        if (!CheckNotNull.isNull(cycleTask)) {
            // cancel(true) may interrupt a run in progress. Clearing the field lets startCycleTask
            // create a new task later.
            cycleTask.cancel(true);
            cycleTask = null;
        }
    }

    public byte getCarMode() {
        return carMode;
    }

    public int getCarRpm() {
        return carRpm;
    }

    public byte getCarGear() {
        return carGear;
    }

    public byte getCarLight() {
        return carLight;
    }

    public byte getCarDoor() {
        return carDoor;
    }

    public byte getCarDirection() {
        return carDirection;
    }

    public int getCarSpeed() {
        return carSpeed;
    }

    public int getCarDistance() {
        return carDistance;
    }

    public boolean isCarOnline() {
        return carOnline;
    }

    public boolean isCarAlarm() {
        return carAlarm;
    }

    public boolean isCarLocked() {
        return carLocked;
    }

    public boolean isCarExited() {
        return carExited;
    }

    public boolean isCarBusy() {
        return carBusy;
    }

    public boolean isCarSilent() {
        return carSilent;
    }

    /**
     * Reads from offset 13 three bytes (reserved type, reserved state, mode), an online byte,
     * speed and distance as ints, then a flag byte and the gear, direction, light, door, locked
     * and alarm bytes: 19 bytes in all. Online, locked and alarm become true only for the exact
     * byte 1. The event is posted after every field has been stored.
     */
    public void onCarStatus(AbstractPacket abstractPacket) {
        PacketBuffer buffer = abstractPacket.getBuffer();
        buffer.seekTo(13);

        byte reservedType = buffer.readByte();
        setReservedType(reservedType);
        byte reservedState = buffer.readByte();
        setReservedState(reservedState);
        byte carMode = buffer.readByte();
        setCarMode(carMode);

        byte onLine = buffer.readByte();
        setCarOnline(onLine == 1);

        int carSpeed = buffer.readInt();
        setCarSpeed(carSpeed);
        int carDistance = buffer.readInt();
        setCarDistance(carDistance);
        byte reservedFlag = buffer.readByte();
        setReservedEnabled(reservedFlag == 1);
        byte carGear = buffer.readByte();
        setCarGear(carGear);
        byte carDirection = buffer.readByte();
        setCarDirection(carDirection);
        byte carLight = buffer.readByte();
        setCarLight(carLight);
        byte carDoor = buffer.readByte();
        setCarDoor(carDoor);

        byte carLocked = buffer.readByte();
        setCarLocked(carLocked == 1);
        byte carAlarm = buffer.readByte();
        setCarAlarm(carAlarm == 1);

        EventsUtils.sendNormalEvent(new CarStatusEvent());

    }

    public void pollCarStatus() {
        // A failed reply adds to stillCount and a successful one resets it to 0. This keeps the
        // exit check in startCycleTask from firing while the car keeps answering.
        CameraCommandListeners.queryCarStatus(new BoolResultCallback() {
            @Override
            public void onResult(boolean result) {
                if (!result) {
                    stillCount++;
                } else {
                    stillCount = 0;
                }
            }
        });
    }

    public void setCarOnline(boolean carOnline) {
        this.carOnline = carOnline;
    }

    public void setCarAlarm(boolean carAlarm) {
        this.carAlarm = carAlarm;

    }

    public void setReservedType(byte reservedType) {
    }

    public void setCarMode(byte carMode) {
        this.carMode = carMode;
    }

    public void setReservedState(byte reservedState) {
    }

    public void setReservedEnabled(boolean reservedEnabled) {
    }

    public void setCarRpm(int carRpm) {
        this.carRpm = carRpm;
    }
}

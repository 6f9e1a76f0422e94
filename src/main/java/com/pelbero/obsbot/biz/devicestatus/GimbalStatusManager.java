/*
 * Keeps the latest gimbal attitude, velocity and status readings in one process-wide instance that
 * callers reach through obtain. parseGimbalStatus moves the payload cursor to a fixed offset and
 * copies values into the fields in a fixed wire order, and the getters return whatever the last
 * parse or reset stored. setDefault puts most fields back to -1. The one side effect is in
 * setVertial, which posts a GimbalScreenOritationEvent whenever the stored value changes, during a
 * parse or a reset.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.obsbot.events.GimbalScreenOritationEvent;
import com.pelbero.obsbot.transferpacket.LinkPayload;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

/**
 * 云台状态管理
 */

public class GimbalStatusManager {

    /**
     * Declared volatile so double-checked locking in obtain cannot hand another thread a reference
     * to a half-built instance.
     */
    private static volatile GimbalStatusManager mGimbalStatusManager;
    private float rollDegree;
    private float pitchDegree;
    private float yawDegree;
    private float rollVelocity;
    private float pitchVelocity;
    private float yawVelocity;

    private byte lock;
    private byte baseStatus;
    /**
     * sysState, vertial and yawAngleState start at -1, the same value setDefault uses. Because
     * vertial starts at -1, the first parsed vertial other than -1 posts an orientation event.
     */
    private byte sysState = -1;
    private byte vertial = -1;
    private byte calibrate;
    private float rollRef;
    private byte rollBiasHori;
    private byte rollBaisVert;
    private byte errFlag1;
    private byte errFlag2;
    private float packetComRate;
    private byte factoryCheckState;
    private byte userAccelCaliPercent;

    private byte yawAngleState = -1;

    private GimbalStatusManager() {

    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each building an instance.
     */
    public static GimbalStatusManager obtain() {
        if (CheckNotNull.isNull(mGimbalStatusManager)) {
            synchronized (GimbalStatusManager.class) {
                if (CheckNotNull.isNull(mGimbalStatusManager)) {
                    mGimbalStatusManager = new GimbalStatusManager();
                }
            }
        }
        return mGimbalStatusManager;
    }

    /**
     * A null payload returns at once and leaves every field unchanged. Reading starts at offset 12
     * when isUseAllPackageData is true and at 13 otherwise, then takes seven floats, ten status
     * bytes, two error bytes and one trailing float.
     */
    public void parseGimbalStatus(LinkPayload linkPayload, boolean isUseAllPackageData) {
        if (CheckNotNull.isNull(linkPayload)) {
            return;
        }
        if (isUseAllPackageData) {
            linkPayload.setIndex(12);
        } else {
            linkPayload.setIndex(13);
        }

        // Every get advances the shared cursor, so the reads must stay in this exact order. Moving
        // or dropping one shifts every later field onto the wrong bytes.
        setRollDegree(linkPayload.getFloat());
        setPitchDegree(linkPayload.getFloat());
        setYawDegree(linkPayload.getFloat());
        setRollVelocity(linkPayload.getFloat());
        setPitchVelocity(linkPayload.getFloat());
        setYawVelocity(linkPayload.getFloat());
        setRollRef(linkPayload.getFloat());
        setLock(linkPayload.getByte());
        setBaseStatus(linkPayload.getByte());
        // vertial is written through its change-detecting setter, so the orientation event is
        // posted here, partway through the parse, while the fields below still hold the previous
        // packet's values.
        setVertial(linkPayload.getByte());
        setCalibrate(linkPayload.getByte());
        setSysState(linkPayload.getByte());
        setRollBiasHori(linkPayload.getByte());
        setRollBaisVert(linkPayload.getByte());
        setFactoryCheckState(linkPayload.getByte());
        setUserAccelCaliPercent(linkPayload.getByte());
        setYawAngleState(linkPayload.getByte());

        // The two error bytes follow yawAngleState, and the float that ends the sequence becomes
        // packetComRate.
        setErrFlag1(linkPayload.getByte());
        setErrFlag2(linkPayload.getByte());
        setPacketComRate(linkPayload.getFloat());
    }

    public float getRollDegree() {
        return rollDegree;
    }

    public void setRollDegree(float rollDegree) {
        this.rollDegree = rollDegree;
    }

    public float getPitchDegree() {
        return pitchDegree;
    }

    public void setPitchDegree(float pitchDegree) {
        this.pitchDegree = pitchDegree;
    }

    public float getYawDegree() {
        return yawDegree;
    }

    public void setYawDegree(float yawDegree) {
        this.yawDegree = yawDegree;
    }

    public float getRollVelocity() {
        return rollVelocity;
    }

    public void setRollVelocity(float rollVelocity) {
        this.rollVelocity = rollVelocity;
    }

    public float getPitchVelocity() {
        return pitchVelocity;
    }

    public void setPitchVelocity(float pitchVelocity) {
        this.pitchVelocity = pitchVelocity;
    }

    public float getYawVelocity() {
        return yawVelocity;
    }

    public void setYawVelocity(float yawVelocity) {
        this.yawVelocity = yawVelocity;
    }

    public byte getLock() {
        return lock;
    }

    public void setLock(byte lock) {
        this.lock = lock;
    }

    public byte getCalibrate() {
        return calibrate;
    }

    public void setCalibrate(byte calibrate) {
        this.calibrate = calibrate;
    }

    public float getRollRef() {
        return rollRef;
    }

    public void setRollRef(float rollRef) {
        this.rollRef = rollRef;
    }

    public byte getRollBiasHori() {
        return rollBiasHori;
    }

    public void setRollBiasHori(byte rollBiasHori) {
        this.rollBiasHori = rollBiasHori;
    }

    public byte getRollBaisVert() {
        return rollBaisVert;
    }

    public void setRollBaisVert(byte rollBaisVert) {
        this.rollBaisVert = rollBaisVert;
    }

    public byte getErrFlag1() {
        return errFlag1;
    }

    public void setErrFlag1(byte errFlag1) {
        this.errFlag1 = errFlag1;
    }

    public byte getErrFlag2() {
        return errFlag2;
    }

    public void setErrFlag2(byte errFlag2) {
        this.errFlag2 = errFlag2;
    }

    public float getPacketComRate() {
        return packetComRate;
    }

    public void setPacketComRate(float packetComRate) {
        this.packetComRate = packetComRate;
    }

    public byte getVertial() {
        return vertial;
    }

    public void setVertial(byte vertial) {
        // An event is posted only when the value differs from the stored one. For example, -1 then
        // 0 posts an event carrying 0, and a second 0 posts nothing.
        if (this.vertial != vertial) {
            this.vertial = vertial;
            EventsUtils.sendNormalEvent(new GimbalScreenOritationEvent(vertial));
        }
    }

    public byte getBaseStatus() {
        return baseStatus;
    }

    public void setBaseStatus(byte baseStatus) {
        this.baseStatus = baseStatus;
    }

    public byte getSysState() {
        return sysState;
    }

    public void setSysState(byte sysState) {
        this.sysState = sysState;
    }

    public byte getFactoryCheckState() {
        return factoryCheckState;
    }

    public void setFactoryCheckState(byte factoryCheckState) {
        this.factoryCheckState = factoryCheckState;
    }

    public byte getUserAccelCaliPercent() {
        return userAccelCaliPercent;
    }

    public void setUserAccelCaliPercent(byte userAccelCaliPercent) {
        this.userAccelCaliPercent = userAccelCaliPercent;
    }

    public byte getYawAngleState() {
        return yawAngleState;
    }

    public void setYawAngleState(byte yawAngleState) {
        this.yawAngleState = yawAngleState;
    }

    /**
     * Angles, velocities, rollRef and packetComRate become -1f, and the listed byte fields become
     * -1. factoryCheckState and userAccelCaliPercent are not touched, so they keep their last
     * parsed values.
     */
    public void setDefault() {
        setRollDegree(-1);
        setPitchDegree(-1);
        setYawDegree(-1);
        setRollVelocity(-1);
        setPitchVelocity(-1);
        setYawVelocity(-1);
        setLock((byte) -1);
        setBaseStatus((byte) -1);
        // If vertial held anything other than -1, this reset posts an orientation event carrying
        // -1.
        setVertial((byte) -1);
        setCalibrate((byte) -1);
        setSysState((byte) -1);
        setRollBiasHori((byte) -1);
        setRollBaisVert((byte) -1);

        setErrFlag1((byte) -1);
        setErrFlag2((byte) -1);
        setPacketComRate(-1);
        setRollRef(-1f);
        setYawAngleState((byte) -1);
    }
}

/*
 * Holds gimbal screen and calibration state as one shared instance, updated by applyPacket from a
 * status packet. applyPacket reads seven floats, twelve bytes and one more float in a fixed order
 * and stores six of the bytes. The other values go to on* callbacks. Only a change of screen
 * orientation posts an event; every other setter simply overwrites.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.obsbot.events.GimbalScreenOritationEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class GimbalScreenStatus {
    /**
     * volatile for the double-checked locking in getInstance, so the unsynchronized null check
     * never sees a half-built object.
     */
    private static volatile GimbalScreenStatus instance;

    private GimbalScreenStatus() {
    }

    public static GimbalScreenStatus getInstance(){
        if (CheckNotNull.isNull(instance)){
            synchronized (GimbalScreenStatus.class){
                if (CheckNotNull.isNull(instance)){
                    instance=new GimbalScreenStatus();
                }
            }
        }
        return instance;
    }

    private byte calibrate;

    private byte rollBiasVert;

    private byte rollBiasHori;

    private byte userAccelCaliPercent;

    /**
     * Starts at -1 so any real first value differs from it: unlike fields starting at 0, a first
     * orientation of 0 still posts GimbalScreenOritationEvent. yawAngleState likewise stays -1
     * until the first packet.
     */
    private byte screenOrientation = -1;

    private byte yawAngleState = -1;


    public byte getCalibrate() {
        return calibrate;
    }

    public byte getRollBiasVert() {
        return rollBiasVert;
    }

    public byte getRollBiasHori() {
        return rollBiasHori;
    }

    public byte getUserAccelCaliPercent() {
        return userAccelCaliPercent;
    }

    public byte getScreenOrientation() {
        return screenOrientation;
    }

    public byte getYawAngleState() {
        return yawAngleState;
    }

    // The on*Float / on*Byte callbacks are named after their position in the status packet.
    public void applyPacket(PacketBuffer buffer, boolean isPin) {
        // A null buffer leaves all state untouched.
        if (CheckNotNull.isNull(buffer))
            return;
        // The fields begin at offset 12 when isPin is true and at offset 13 otherwise. Everything
        // after is read sequentially, so every read must stay in place even if its value is
        // dropped, or later fields shift.
        if (isPin)
            buffer.seekTo(12);
        else
            buffer.seekTo(13);

        onFirstFloat(buffer.readFloat());
        onSecondFloat(buffer.readFloat());
        onThirdFloat(buffer.readFloat());
        onFourthFloat(buffer.readFloat());
        onFifthFloat(buffer.readFloat());
        onSixthFloat(buffer.readFloat());
        onSeventhFloat(buffer.readFloat());
        onFirstByte(buffer.readByte());
        onSecondByte(buffer.readByte());
        // Orientation is the third byte; its event is posted before calibrate, the roll biases and
        // the remaining fields are written.
        setScreenOrientation(buffer.readByte());
        setCalibrate(buffer.readByte());
        onFifthByte(buffer.readByte());
        setRollBiasHori(buffer.readByte());
        setRollBiasVert(buffer.readByte());
        onEighthByte(buffer.readByte());
        setUserAccelCaliPercent(buffer.readByte());
        setYawAngleState(buffer.readByte());
        onEleventhByte(buffer.readByte());
        onTwelfthByte(buffer.readByte());
        onEighthFloat(buffer.readFloat());
    }

    public void setCalibrate(byte calibrate) {
        this.calibrate = calibrate;
    }

    public void setRollBiasVert(byte rollBiasVert) {
        this.rollBiasVert = rollBiasVert;
    }

    public void setRollBiasHori(byte rollBiasHori) {
        this.rollBiasHori = rollBiasHori;
    }

    public void setUserAccelCaliPercent(byte userAccelCaliPercent) {
        this.userAccelCaliPercent = userAccelCaliPercent;
    }

    /**
     * Posts an event carrying the new value only on change, so repeated packets with the same
     * orientation post nothing.
     */
    public void setScreenOrientation(byte screenOrientation) {
        if (this.screenOrientation != screenOrientation) {
            this.screenOrientation = screenOrientation;
            EventsUtils.sendNormalEvent(new GimbalScreenOritationEvent(screenOrientation));
        }

    }

    public void setYawAngleState(byte yawAngleState) {
        this.yawAngleState = yawAngleState;
    }

    public void onFirstFloat(float v) {
    }

    public void onSecondFloat(float v) {
    }

    public void onThirdFloat(float v) {
    }

    public void onFourthFloat(float v) {
    }

    public void onFifthFloat(float v) {
    }

    public void onSixthFloat(float v) {
    }

    public void onSeventhFloat(float v) {
    }

    public void onFifthByte(byte v) {
    }

    public void onEighthByte(byte v) {
    }

    public void onEleventhByte(byte v) {
    }

    public void onTwelfthByte(byte v) {
    }

    public void onFirstByte(byte v) {
    }

    public void onEighthFloat(float v) {
    }

    public void onSecondByte(byte v) {

    }
}

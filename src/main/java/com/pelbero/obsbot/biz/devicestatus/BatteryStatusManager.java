/*
 * Keeps the last battery readings the device sent, in one shared instance. Each of the two packet
 * handlers reads fixed offsets from the packet buffer, stores the fields through the setters and
 * then posts an event, so subscribers can read the getters once the event arrives. lowBatteryCode
 * and errorCode are not filled from either packet; they change only through their setters or
 * resetBatteryFlags.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.obsbot.events.BatteryNotifyEvent;
import com.pelbero.obsbot.events.BatteryStatusEvent;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class BatteryStatusManager {

    private static volatile BatteryStatusManager instance;

    private byte powerSource;
    private byte batteryLevel;
    private byte lowBatteryCode;
    private byte chargeStatus;
    private byte errorCode;
    private short voltage;
    private short current;
    private short temperature;
    private short chargeVoltage;

    private BatteryStatusManager() {
    }

    /**
     * Double-checked lazy creation. The volatile field and the second null check inside the lock
     * keep two threads from each building an instance.
     */
    public static BatteryStatusManager getInstance() {
        if (CheckNotNull.isNull(instance)) {
            synchronized (BatteryStatusManager.class) {
                if (CheckNotNull.isNull(instance)) {
                    instance = new BatteryStatusManager();
                }
            }
        }
        return instance;
    }


    public byte getPowerSource() {
        return powerSource;
    }

    public byte getBatteryLevel() {
        return batteryLevel;
    }

    public byte getLowBatteryCode() {
        return lowBatteryCode;
    }

    public short getCurrent() {
        return current;
    }

    public byte getChargeStatus() {
        return chargeStatus;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    public short getChargeVoltage() {
        return chargeVoltage;
    }

    public short getTemperature() {
        return temperature;
    }

    public short getVoltage() {
        return voltage;
    }


    /**
     * Reads two bytes from offset 12. The first is stored as the charge status and the second as
     * the power source. WorkModeMapper turns the pair into a mode code, for example 5 then 1 gives
     * 6, and a BatteryNotifyEvent carries that code.
     */
    public void onBatteryNotify(AbstractPacket abstractPacket) {
        abstractPacket.getBuffer().seekTo(12);
        byte error = abstractPacket.getBuffer().readByte();
        setChargeStatus(error);
        byte source = abstractPacket.getBuffer().readByte();
        setPowerSource(source);

        int code = WorkModeMapper.toModeCode(getChargeStatus(), getPowerSource());
        EventsUtils.sendNormalEvent(new BatteryNotifyEvent(code));
    }

    /**
     * Reads from offset 13 one byte of battery level, then five shorts in a row: voltage, current,
     * temperature, charge voltage and one more passed to setReservedValue. That is 11 bytes in
     * all, and every short is read only after the byte before it.
     */
    public void onBatteryStatus(AbstractPacket abstractPacket) {
        abstractPacket.getBuffer().seekTo(13);
        byte batteryLevel = abstractPacket.getBuffer().readByte();
        setBatteryLevel(batteryLevel);
        short voltage = abstractPacket.getBuffer().readShort();
        setVoltage(voltage);
        short current = abstractPacket.getBuffer().readShort();
        setCurrent(current);
        short temperature = abstractPacket.getBuffer().readShort();
        setTemperature(temperature);
        short chargeVoltage = abstractPacket.getBuffer().readShort();
        setChargeVoltage(chargeVoltage);
        short reservedValue = abstractPacket.getBuffer().readShort();
        setReservedValue(reservedValue);

        if (getBatteryLevel() <= 80) {
        } else if (getBatteryLevel() > 60 && getBatteryLevel() <= 80) {

        } else if (getBatteryLevel() > 40 && getBatteryLevel() <= 60) {

        } else if (getBatteryLevel() > 20 && getBatteryLevel() <= 40) {

        } else if (getBatteryLevel() > 0 && getBatteryLevel() <= 20) {

        }

        // The event carries the whole packet, not the parsed fields.
        EventsUtils.sendNormalEvent(new BatteryStatusEvent(abstractPacket));

    }



    /**
     * Sets both codes to -1, which differs from the 0 a fresh instance holds, so a cleared code
     * and a never-set code can be told apart.
     */
    public void resetBatteryFlags() {
        lowBatteryCode = -1;
        errorCode = -1;
    }

    public void setReservedValue(short reservedValue) {

    }


    public void setPowerSource(byte powerSource) {
        this.powerSource = powerSource;
    }

    public void setBatteryLevel(byte batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setLowBatteryCode(byte lowBatteryCode) {
        this.lowBatteryCode = lowBatteryCode;
    }

    public void setCurrent(short current) {
        this.current = current;
    }

    public void setChargeStatus(byte chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setErrorCode(byte errorCode) {
        this.errorCode = errorCode;
    }

    public void setChargeVoltage(short chargeVoltage) {
        this.chargeVoltage = chargeVoltage;
    }

    public void setTemperature(short temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(short voltage) {
        this.voltage = voltage;
    }



    // Names the older screens use.

    public static BatteryStatusManager obtaion() {
        return getInstance();
    }

    public byte getCapaticy() {
        return getBatteryLevel();
    }
}

package com.pelbero.obsbot.biz.devicestatus;

import android.util.SparseIntArray;

import com.pelbero.obsbot.events.ChangeTargerEvent;
import com.pelbero.obsbot.events.GimbalLockEvent;
import com.pelbero.obsbot.events.SyncLaunchPadEvent;
import com.pelbero.obsbot.events.SyncZoomStepEvent;
import com.pelbero.obsbot.transferpacket.PacketBuffer;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

/**
 * Process-wide holder for camera status parsed from device packets. Several setters post events
 * only when their value changes.
 */
public class CameraStatus {

    private static volatile CameraStatus instance;

    /**
     * Never creates the instance, so this returns null until getInstance has been called once.
     */
    public static CameraStatus getInstanceCached() {
        return instance;
    }

    public static CameraStatus getInstance() {
        if (CheckNotNull.isNull(instance)) {
            synchronized (CameraStatus.class) {
                if (CheckNotNull.isNull(instance)) {
                    instance = new CameraStatus();
                }
            }
        }
        return instance;
    }

    /**
     * SparseIntArray.append still works when keys come out of order, because it falls back to a
     * sorted insert. The mapping is fixed after construction.
     */
    private CameraStatus() {
        codeMapping.append(6, 9);
        codeMapping.append(7, 8);
        codeMapping.append(8, 7);
        codeMapping.append(9, 6);
        codeMapping.append(12, 2);
        codeMapping.append(16, 12);
        codeMapping.append(39, 60);
        codeMapping.append(44, 90);
        codeMapping.append(18, 30);
        codeMapping.append(21, 33);
        codeMapping.append(19, 31);
        codeMapping.append(20, 32);
        codeMapping.append(33, 55);
        codeMapping.append(29, 50);
        codeMapping.append(34, 54);
        codeMapping.append(37, 58);
        codeMapping.append(31, 52);
        codeMapping.append(42, 80);
        codeMapping.append(32, 53);
        codeMapping.append(38, 59);
        codeMapping.append(36, 57);
        codeMapping.append(30, 51);
        codeMapping.append(35, 56);
        codeMapping.append(43, 81);
        codeMapping.append(45, 91);
        // Slice sizes 2 + 50 + 41 + 82 = 175 bytes, read back to back by applyPacketBlockOne.
        launchPadPartOne = new byte[2];
        launchPadPartTwo = new byte[50];
        launchPadPartThree = new byte[41];
        launchPadPartFour = new byte[82];

    }

    // statusByteN / statusFloatN / statusShortN are named after their offset in the array parsed by applyBytes.
    private byte statusByte0;
    /**
     * -1 until applyBytes writes index 1.
     */
    private byte statusByte1 = -1;
    /**
     * Keeps this starting value until setStatusInt is called; applyBytes never touches it.
     */
    private int statusInt = 4000;
    private byte[] firstPair = new byte[2];
    private byte[] secondPair = new byte[2];
    private byte[] thirdPair = new byte[2];
    private byte[] fourthPair = new byte[2];
    private byte[] fifthPair = new byte[2];
    private byte gimbalLock, statusByte3, statusByte4, statusByte5, statusByte6, statusByte7, mode, statusByte20, statusByte21, statusByte22, target, statusByte26, statusByte27, blockTwoByte5, statusByte19;
    private float statusFloat10, statusFloat14;
    private short statusShort24, blockTwoShort4, zoomStep;
    private boolean modeSetWithCar;
    private SparseIntArray codeMapping = new SparseIntArray();
    /**
     * -1 means no mode seen yet. applyMode fills it from the first non-event mode code.
     */
    private byte eventMode = -1;
    private byte[] launchPadPartOne, launchPadPartTwo, launchPadPartThree, launchPadPartFour;
    private byte extraStatus;

    public byte getStatusByte26() {
        return statusByte26;
    }

    public void setStatusFloat14(float statusFloat14) {
        this.statusFloat14 = statusFloat14;
    }

    public short getStatusShort24() {
        return statusShort24;
    }

    public byte getBlockTwoByte5() {
        return blockTwoByte5;
    }

    public float getStatusFloat10() {
        return statusFloat10;
    }

    public float getStatusFloat14() {
        return statusFloat14;
    }

    public boolean isModeSetWithCar() {
        return modeSetWithCar;
    }


    /**
     * Copies four consecutive slices starting at packet offset 12: bytes 12–13, 14–63, 64–104 and
     * 105–186. The arrays are reused, so anyone holding a getter's result sees them overwritten on
     * the next packet. The sync event is posted on every call.
     */
    public void applyPacketBlockOne(AbstractPacket packet) {
        PacketBuffer buffer2 = packet.getBuffer();
        buffer2.seekTo(12);
        int offset = 12;
        System.arraycopy(buffer2.readBytesRange(offset, offset + launchPadPartOne.length), 0, launchPadPartOne, 0, launchPadPartOne.length);
        offset += launchPadPartOne.length;
        System.arraycopy(buffer2.readBytesRange(offset, offset + launchPadPartTwo.length), 0, launchPadPartTwo, 0, launchPadPartTwo.length);
        offset += launchPadPartTwo.length;
        System.arraycopy(buffer2.readBytesRange(offset, offset + launchPadPartThree.length), 0, launchPadPartThree, 0, launchPadPartThree.length);
        offset += launchPadPartThree.length;
        System.arraycopy(buffer2.readBytesRange(offset, offset + launchPadPartFour.length), 0, launchPadPartFour, 0, launchPadPartFour.length);
        EventsUtils.sendNormalEvent(new SyncLaunchPadEvent());
    }

    public void applyPacketBlockTwo(AbstractPacket packet) {
        PacketBuffer buffer = packet.getBuffer();
        buffer.seekTo(12);
        PacketBuffer buffer2 = packet.getBuffer();
        // Reads run in order: four bytes, four shorts, three bytes. They must match the packet
        // layout, because each read moves the position forward.
        onBlockTwoByte1(buffer2.readByte());
        onBlockTwoByte2(buffer2.readByte());
        onBlockTwoByte3(buffer2.readByte());
        onBlockTwoByte4(buffer2.readByte());
        onBlockTwoShort1(buffer2.readShort());
        onBlockTwoShort2(buffer2.readShort());
        onBlockTwoShort3(buffer2.readShort());
        setBlockTwoShort4(buffer2.readShort());
        setBlockTwoByte5(buffer2.readByte());
        onBlockTwoByte6(buffer2.readByte());
        onBlockTwoByte7(buffer2.readByte());

    }

    /**
     * Arrays of 85 bytes or fewer are ignored and leave every field unchanged. Only indices 0 to
     * 27 are read.
     */
    public void applyBytes(byte[] originArray) {
        if (originArray.length <= 85)
            return;
        setStatusByte0(originArray[0]);
        setStatusByte1(originArray[1]);
        setGimbalLock(originArray[2]);
        setStatusByte3(originArray[3]);
        setStatusByte4(originArray[4]);
        setStatusByte5(originArray[5]);
        setStatusByte6(originArray[6]);
        setStatusByte7(originArray[7]);
        onStatusByte8(originArray[8]);
        // Not from an event, so this fills eventMode only while it is still negative. It always
        // updates mode.
        applyMode(originArray[9], false);
        // Bytes 10–13 and 14–17 each form one float. ByteUtil decides the byte order.
        setStatusFloat10(ByteUtil.byte2float(new byte[]{originArray[10], originArray[11], originArray[12], originArray[13]}, 0));
        setStatusFloat14(ByteUtil.byte2float(new byte[]{originArray[14], originArray[15], originArray[16], originArray[17]}, 0));
        onStatusByte18(originArray[18]);
        setStatusByte19(originArray[19]);
        setStatusByte20(originArray[20]);
        setStatusByte21(originArray[21]);
        setStatusByte22(originArray[22]);
        setTarget(originArray[23]);
        // Bytes 24–25 form one short.
        byte[] shortBytes = new byte[2];
        System.arraycopy(originArray, 24, shortBytes, 0, shortBytes.length);
        setStatusShort24(ByteUtil.byteToShort(shortBytes, 0));
        setStatusByte26(originArray[26]);
        setStatusByte27(originArray[27]);
    }

    public void setStatusByte22(byte statusByte22) {
        this.statusByte22 = statusByte22;
    }

    public void setStatusByte3(byte statusByte3) {
        this.statusByte3 = statusByte3;
    }

    public void setStatusByte5(byte value) {
        statusByte5 = value;
    }

    public void setStatusByte4(byte value) {
        this.statusByte4 = value;
    }

    public void setStatusByte6(byte statusByte6) {
        this.statusByte6 = statusByte6;
    }

    public void setStatusByte19(byte statusByte19) {
        this.statusByte19 = statusByte19;
    }

    public void setStatusByte20(byte statusByte20) {
        this.statusByte20 = statusByte20;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public void setStatusByte21(byte statusByte21) {
        this.statusByte21 = statusByte21;
    }

    public void setStatusByte0(byte statusByte0) {
        this.statusByte0 = statusByte0;
    }

    /**
     * Copies only the first two bytes into the internal pair. A source shorter than two bytes
     * makes System.arraycopy throw, and longer input is ignored past index 1.
     */
    public void setFourthPair(byte[] byteArray) {
        System.arraycopy(byteArray, 0, fourthPair, 0, fourthPair.length);
    }

    public byte getStatusByte22() {
        return statusByte22;
    }

    public void setFirstPair(byte[] byteArray) {
        System.arraycopy(byteArray, 0, firstPair, 0, firstPair.length);
    }

    public byte getEventMode() {
        return eventMode;
    }

    public byte getStatusByte3() {
        return statusByte3;
    }

    public void onReservedByte(byte value) {
    }

    public void setSecondPair(byte[] byteArray) {
        System.arraycopy(byteArray, 0, secondPair, 0, secondPair.length);
    }

    public byte getStatusByte5() {
        return statusByte5;
    }

    public void setThirdPair(byte[] byteArray) {
        System.arraycopy(byteArray, 0, thirdPair, 0, thirdPair.length);
    }

    public byte getStatusByte4() {
        return statusByte4;
    }

    public void setFifthPair(byte[] byteArray) {
        System.arraycopy(byteArray, 0, fifthPair, 0, fifthPair.length);
    }

    public byte getStatusByte6() {
        return statusByte6;
    }

    /**
     * Posts GimbalLockEvent only on change. The field starts at 0, so the first non-zero value
     * fires it.
     */
    public void setGimbalLock(byte gimbalLock) {
        if (this.gimbalLock != gimbalLock) {
            this.gimbalLock = gimbalLock;
            EventsUtils.sendNormalEvent(new GimbalLockEvent());
        }
    }

    public byte getStatusByte19() {
        return statusByte19;
    }

    public void setStatusByte7(byte statusByte7) {
        this.statusByte7 = statusByte7;
    }

    public byte getStatusByte20() {
        return statusByte20;
    }

    public void onBlockTwoShort3(short value) {
    }

    public int getStatusInt() {
        return statusInt;
    }

    public void setExtraStatus(byte value) {
        extraStatus = value;
    }

    public byte getStatusByte21() {
        return statusByte21;
    }

    public void setModeSetWithCar(boolean modeSetWithCar) {
        this.modeSetWithCar = modeSetWithCar;
    }

    public byte getStatusByte0() {
        return statusByte0;
    }

    public void setStatusByte27(byte statusByte27) {
        this.statusByte27 = statusByte27;
    }

    public byte[] getLaunchPadPartThree() {
        return launchPadPartThree;
    }

    public void onBlockTwoByte3(byte value) {
    }

    public byte[] getFourthPair() {
        return fourthPair;
    }

    public void setStatusByte1(byte value) {
        statusByte1 = value;
    }

    public byte[] getThirdPair() {
        return thirdPair;
    }

    /**
     * An event call always overwrites eventMode. It also sets modeSetWithCar to true when the car
     * has exited; nothing here sets it back to false. A non-event call sets eventMode only while
     * it is still negative. mode always takes the new code.
     */
    public void applyMode(byte newModeCode, boolean isFromEvent) {
        if (isFromEvent) {
            if (CarStatusManager.getInstance().isCarExited()) {
                setModeSetWithCar(isFromEvent);
                eventMode = newModeCode;
            } else {
                eventMode = newModeCode;
            }
        }

        if (eventMode < 0) {
            eventMode = newModeCode;
        }

        mode = newModeCode;
    }

    /**
     * Returns the live mapping, not a copy.
     */
    public SparseIntArray getCodeMapping() {
        return codeMapping;
    }

    public void onBlockTwoByte1(byte value) {
    }

    public byte[] getFifthPair() {
        return fifthPair;
    }

    /**
     * Posts ChangeTargerEvent only when the target byte actually changes.
     */
    public void setTarget(byte target) {
        if (this.target != target) {
            this.target = target;
            EventsUtils.sendNormalEvent(new ChangeTargerEvent());
        }

    }

    public byte getGimbalLock() {
        return gimbalLock;
    }

    /**
     * Posts SyncZoomStepEvent only on change. The field starts at 0, so the first non-zero step
     * fires it.
     */
    public void setZoomStep(short zoomStep) {
        if (this.zoomStep != zoomStep) {
            this.zoomStep = zoomStep;
            EventsUtils.sendNormalEvent(new SyncZoomStepEvent());
        }

    }

    public byte getStatusByte7() {
        return statusByte7;
    }

    public void onBlockTwoByte4(byte value) {
    }

    public byte getExtraStatus() {
        return extraStatus;
    }

    public void onBlockTwoShort2(short value) {
    }

    public byte getStatusByte27() {
        return statusByte27;
    }

    public void setStatusByte26(byte statusByte26) {
        this.statusByte26 = statusByte26;
    }

    public byte[] getLaunchPadPartFour() {
        return launchPadPartFour;
    }

    public void setStatusShort24(short statusShort24) {
        this.statusShort24 = statusShort24;
    }

    public byte getStatusByte1() {
        return statusByte1;
    }

    public void setBlockTwoShort4(short blockTwoShort4) {
        if (this.blockTwoShort4 != blockTwoShort4) {
            this.blockTwoShort4 = blockTwoShort4;
        }

    }

    public byte getMode() {
        return mode;
    }

    public void onBlockTwoByte6(byte value) {
    }

    public byte[] getLaunchPadPartTwo() {
        return launchPadPartTwo;
    }

    public void setBlockTwoByte5(byte blockTwoByte5) {
        this.blockTwoByte5 = blockTwoByte5;
    }

    public byte getTarget() {
        return target;
    }

    public void onBlockTwoByte7(byte value) {
    }

    public short getZoomStep() {
        return zoomStep;
    }

    public void setStatusFloat10(float statusFloat10) {
        this.statusFloat10 = statusFloat10;
    }

    public void onStatusByte18(byte value) {

    }

    public void onBlockTwoByte2(byte value) {
        cameraMode = value;
    }

    public void onStatusByte8(byte value) {
        masterState = value;
    }

    public void onBlockTwoShort1(short value) {
    }

    /**
     * Zoom ratio pushed by the camera (0x7A).
     */
    private short w;
    /**
     * Horse mode of the AI board (3/0/0x82).
     */
    private byte angleOn;

    public void setW(short w) {
        this.w = w;
    }

    public short getW() {
        return w;
    }

    public void setAngleOn(byte angleOn) {
        this.angleOn = angleOn;
    }

    public byte getAngleOn() {
        return angleOn;
    }

    // The AI board's status (0x6A push, 3/0/0x6C) as the screens name it: [0] enable, [2] gimbal lock,
    // [3] capture, [4] short film, [5] selfie, [6] slow, [7] hand pose, [8] find master, [9] speed
    // mode, [10..17] x/y offset, [19] clip seq, [20] clip max, [21] orientation, [22] auto zoom,
    // [23] target type, [24..25] zoom range, [26]/[27] yaw/pitch enable. Settings the app sends
    // are kept here as well once the camera took them.

    /**
     * Camera mode of the stream status (0xB1).
     */
    private byte cameraMode;
    private byte masterState;
    private byte[] trigemonalGesture = new byte[2];
    private SparseIntArray gestureStates = new SparseIntArray();
    private byte firstOptionSwitch;
    private byte secondOptionSwitch;
    private byte thirdOptionSwitch;
    private byte firstSmartShotSwitch;
    private byte secondSmartShotSwitch;
    private byte thirdSmartShotSwitch;
    private byte controlState;
    private byte smartModeValue;
    private int beatTime;
    private byte yawMode;
    private byte trackRestrictState;

    public byte getFirstOptionSwitch() {
        return firstOptionSwitch;
    }

    public void setFirstOptionSwitch(byte value) {
        firstOptionSwitch = value;
    }

    public byte getSecondOptionSwitch() {
        return secondOptionSwitch;
    }

    public void setSecondOptionSwitch(byte value) {
        secondOptionSwitch = value;
    }

    public byte getThirdOptionSwitch() {
        return thirdOptionSwitch;
    }

    public void setThirdOptionSwitch(byte value) {
        thirdOptionSwitch = value;
    }

    public byte getFirstSmartShotSwitch() {
        return firstSmartShotSwitch;
    }

    public void setFirstSmartShotSwitch(byte value) {
        firstSmartShotSwitch = value;
    }

    public byte getSecondSmartShotSwitch() {
        return secondSmartShotSwitch;
    }

    public void setSecondSmartShotSwitch(byte value) {
        secondSmartShotSwitch = value;
    }

    public byte getThirdSmartShotSwitch() {
        return thirdSmartShotSwitch;
    }

    public void setThirdSmartShotSwitch(byte value) {
        thirdSmartShotSwitch = value;
    }

    public byte getControlState() {
        return controlState;
    }

    public void setControlState(byte value) {
        controlState = value;
    }

    public byte getSmartModeValue() {
        return smartModeValue;
    }

    public void setSmartModeValue(byte value) {
        smartModeValue = value;
    }

    public int getBeatTime() {
        return beatTime;
    }

    public void setBeatTime(int value) {
        beatTime = value;
    }

    public byte getYawMode() {
        return yawMode;
    }

    public void setYawMode(byte value) {
        yawMode = value;
    }

    public byte getTrackRestrictState() {
        return trackRestrictState;
    }

    public void setTrackRestrictState(byte value) {
        trackRestrictState = value;
    }

    public byte getSmartModeState() {
        return statusByte0;
    }

    public void setSmartModeState(byte value) {
        setStatusByte0(value);
    }

    public byte getAiTrackState() {
        return statusByte0;
    }

    public byte getSmartLockGimbal() {
        return gimbalLock;
    }

    public void setSmartLockGimbal(byte value) {
        setGimbalLock(value);
    }

    public byte getGimbalLockState() {
        return gimbalLock;
    }

    public void setGimbalLockState(byte value) {
        setGimbalLock(value);
    }

    public byte getCaptureShotState() {
        return statusByte3;
    }

    public void setCaptureShotState(byte value) {
        setStatusByte3(value);
    }

    public byte getSmartSnapshot() {
        return statusByte4;
    }

    public void setSmartSnapshot(byte value) {
        setStatusByte4(value);
    }

    public byte getSmileSnapshot() {
        return statusByte5;
    }

    public void setSmileSnapshot(byte value) {
        setStatusByte5(value);
    }

    public byte getMovingSnapshot() {
        return statusByte6;
    }

    public void setMovingSnapshot(byte value) {
        setStatusByte6(value);
    }

    public byte getGestureControl() {
        return statusByte7;
    }

    public void setGestureControl(byte value) {
        setStatusByte7(value);
    }

    public byte getMasterState() {
        return masterState;
    }

    public byte getSpeedMode() {
        return mode;
    }

    public byte getTrackSpeed() {
        return mode;
    }

    public byte getAiRectSpeed() {
        return mode;
    }

    /**
     * Speed mode chosen on the phone; fromUser only tells where it came from.
     */
    public void setAiRectSpeed(byte value, boolean fromUser) {
        mode = value;
    }

    public float getGimbalSpeedX() {
        return statusFloat10;
    }

    public float getGimbalSpeedY() {
        return statusFloat14;
    }

    public byte getClipTime() {
        return statusByte19;
    }

    public void setClipTime(byte value) {
        setStatusByte19(value);
    }

    public byte getClipNumber() {
        return statusByte20;
    }

    public void setClipNumber(byte value) {
        setStatusByte20(value);
    }

    public byte getOrientation() {
        return statusByte21;
    }

    public byte getDefaultOrientation() {
        return statusByte21;
    }

    public void setDefaultOrientation(byte value) {
        setStatusByte21(value);
    }

    public byte getZoomState() {
        return statusByte22;
    }

    public void setZoomState(byte value) {
        setStatusByte22(value);
    }

    public byte getAiTargetType() {
        return target;
    }

    public void setAiTargetType(byte value) {
        setTarget(value);
    }

    public short getMaxZoom() {
        return statusShort24;
    }

    public byte getYawLockState() {
        return statusByte26;
    }

    public void setYawLockState(byte value) {
        setStatusByte26(value);
    }

    public byte getPitchLockState() {
        return statusByte27;
    }

    public void setPitchLockState(byte value) {
        setStatusByte27(value);
    }

    public byte getHorseModeState() {
        return angleOn;
    }

    public void setHorseModeState(byte value) {
        setAngleOn(value);
    }

    public byte getMirrorState() {
        return blockTwoByte5;
    }

    public void setMirrorState(byte value) {
        setBlockTwoByte5(value);
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    public byte getAllPhotosStatus() {
        return firstSmartShotSwitch;
    }

    public byte getFrontPhotosStatus() {
        return secondSmartShotSwitch;
    }

    // The launch pad: gestures (1/0/0x5D: state, then five pairs) and its blocks (0x68 push).

    public byte getGestureSupportState() {
        return extraStatus;
    }

    public byte[] getFirstPageGestures() {
        return firstPair;
    }

    public byte[] getSecondPageGestures() {
        return secondPair;
    }

    public byte[] getThirdPageGestures() {
        return thirdPair;
    }

    public byte[] getHalfRectangleGesture() {
        return fourthPair;
    }

    public byte[] getScissorGesture() {
        return fifthPair;
    }

    public byte[] getTrigemonalGesture() {
        return trigemonalGesture;
    }

    public SparseIntArray getGesturePadTypes() {
        return codeMapping;
    }

    public SparseIntArray getGestureStates() {
        return gestureStates;
    }

    public byte getPanDirection() {
        return launchPadPartOne[0];
    }

    public byte getI2() {
        return launchPadPartOne[1];
    }

    public byte[] getH2() {
        return launchPadPartTwo;
    }

    public byte[] getI() {
        return launchPadPartThree;
    }

    public byte[] getJ2() {
        return launchPadPartFour;
    }
}

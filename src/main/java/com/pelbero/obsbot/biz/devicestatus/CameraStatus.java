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

    private static CameraStatus instance;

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
    /**
     * SDK status byte 8 (find master).
     */
    private byte masterState;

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

    // Camera-screen settings: set after the camera accepted a change, read back by the dialogs.
    private byte trackSpeed;
    private byte aiRectSpeed;
    private byte yawLockState;
    private byte pitchLockState;
    private byte smartModeState;
    private byte trackRestrictState;
    private byte zoomState;
    private byte captureShotState;
    private byte horseModeState;
    private byte mirrorState;
    private byte speedMode;
    private byte cameraMode;
    private byte panDirection;
    private byte yawMode;
    private byte controlState;
    private byte smartSnapshot;
    private byte smileSnapshot;
    private byte movingSnapshot;
    private byte smartLockGimbal;
    private byte smartModeValue;
    private byte i2;
    private short maxZoom = 40;
    private int beatTime = 3000;
    private float gimbalSpeedX;
    private float gimbalSpeedY;
    private byte[] scissorGesture = new byte[2];
    private byte[] halfRectangleGesture = new byte[2];
    private byte[] trigemonalGesture = new byte[2];
    private byte[] firstPageGestures = new byte[2];
    private byte[] secondPageGestures = new byte[2];
    private byte[] thirdPageGestures = new byte[2];
    private byte[] h2 = new byte[50];
    private byte[] i = new byte[50];
    private byte[] j2 = new byte[50];
    private SparseIntArray gesturePadTypes = new SparseIntArray();
    private SparseIntArray gestureStates = new SparseIntArray();

    public byte getTrackSpeed() {
        return trackSpeed;
    }

    public void setTrackSpeed(byte trackSpeed) {
        this.trackSpeed = trackSpeed;
    }

    public byte getAiRectSpeed() {
        return aiRectSpeed;
    }

    public void setAiRectSpeed(byte aiRectSpeed) {
        this.aiRectSpeed = aiRectSpeed;
    }

    public byte getYawLockState() {
        return yawLockState;
    }

    public void setYawLockState(byte yawLockState) {
        this.yawLockState = yawLockState;
    }

    public byte getPitchLockState() {
        return pitchLockState;
    }

    public void setPitchLockState(byte pitchLockState) {
        this.pitchLockState = pitchLockState;
    }

    public byte getSmartModeState() {
        return smartModeState;
    }

    public void setSmartModeState(byte smartModeState) {
        this.smartModeState = smartModeState;
    }

    public byte getTrackRestrictState() {
        return trackRestrictState;
    }

    public void setTrackRestrictState(byte trackRestrictState) {
        this.trackRestrictState = trackRestrictState;
    }

    public byte getZoomState() {
        return zoomState;
    }

    public void setZoomState(byte zoomState) {
        this.zoomState = zoomState;
    }

    public byte getCaptureShotState() {
        return captureShotState;
    }

    public void setCaptureShotState(byte captureShotState) {
        this.captureShotState = captureShotState;
    }

    public byte getHorseModeState() {
        return horseModeState;
    }

    public void setHorseModeState(byte horseModeState) {
        this.horseModeState = horseModeState;
    }

    public byte getMirrorState() {
        return mirrorState;
    }

    public void setMirrorState(byte mirrorState) {
        this.mirrorState = mirrorState;
    }

    public byte getSpeedMode() {
        return speedMode;
    }

    public void setSpeedMode(byte speedMode) {
        this.speedMode = speedMode;
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(byte cameraMode) {
        this.cameraMode = cameraMode;
    }

    public byte getPanDirection() {
        return panDirection;
    }

    public void setPanDirection(byte panDirection) {
        this.panDirection = panDirection;
    }

    public byte getYawMode() {
        return yawMode;
    }

    public void setYawMode(byte yawMode) {
        this.yawMode = yawMode;
    }

    public byte getControlState() {
        return controlState;
    }

    public void setControlState(byte controlState) {
        this.controlState = controlState;
    }

    public byte getSmartSnapshot() {
        return smartSnapshot;
    }

    public void setSmartSnapshot(byte smartSnapshot) {
        this.smartSnapshot = smartSnapshot;
    }

    public byte getSmileSnapshot() {
        return smileSnapshot;
    }

    public void setSmileSnapshot(byte smileSnapshot) {
        this.smileSnapshot = smileSnapshot;
    }

    public byte getMovingSnapshot() {
        return movingSnapshot;
    }

    public void setMovingSnapshot(byte movingSnapshot) {
        this.movingSnapshot = movingSnapshot;
    }

    public byte getSmartLockGimbal() {
        return smartLockGimbal;
    }

    public void setSmartLockGimbal(byte smartLockGimbal) {
        this.smartLockGimbal = smartLockGimbal;
    }

    public byte getSmartModeValue() {
        return smartModeValue;
    }

    public void setSmartModeValue(byte smartModeValue) {
        this.smartModeValue = smartModeValue;
    }

    public byte getI2() {
        return i2;
    }

    public void setI2(byte i2) {
        this.i2 = i2;
    }

    /**
     * The flag tells whether the value came from the device (true) or a local choice.
     */
    public void setAiRectSpeed(byte aiRectSpeed, boolean fromDevice) {
        this.aiRectSpeed = aiRectSpeed;
    }

    /**
     * Maximum zoom in tenths (40 = 4.0x).
     */
    public short getMaxZoom() {
        return maxZoom;
    }

    public int getBeatTime() {
        return beatTime;
    }

    public void setBeatTime(int beatTime) {
        this.beatTime = beatTime;
    }

    public float getGimbalSpeedX() {
        return gimbalSpeedX;
    }

    public float getGimbalSpeedY() {
        return gimbalSpeedY;
    }

    public byte[] getScissorGesture() {
        return scissorGesture;
    }

    public byte[] getHalfRectangleGesture() {
        return halfRectangleGesture;
    }

    public byte[] getTrigemonalGesture() {
        return trigemonalGesture;
    }

    public byte[] getFirstPageGestures() {
        return firstPageGestures;
    }

    public byte[] getSecondPageGestures() {
        return secondPageGestures;
    }

    public byte[] getThirdPageGestures() {
        return thirdPageGestures;
    }

    /**
     * Launchpad actions the device supports.
     */
    public byte[] getH2() {
        return h2;
    }

    /**
     * Launchpad actions that cannot be used now.
     */
    public byte[] getI() {
        return i;
    }

    /**
     * Launchpad actions shown highlighted.
     */
    public byte[] getJ2() {
        return j2;
    }

    public SparseIntArray getGesturePadTypes() {
        return gesturePadTypes;
    }

    public SparseIntArray getGestureStates() {
        return gestureStates;
    }

    // Names the settings screens use for SDK status bytes (0x6A layout: 0 AI enable, 3..5 option
    // switches, 7 hand pose, 8 find master, 19 clip time, 20 clip number, 21 default orientation).

    public byte getAiTrackState() {
        return statusByte0;
    }

    public byte getFirstOptionSwitch() {
        return statusByte3;
    }

    public void setFirstOptionSwitch(byte value) {
        statusByte3 = value;
    }

    public byte getSecondOptionSwitch() {
        return statusByte4;
    }

    public void setSecondOptionSwitch(byte value) {
        statusByte4 = value;
    }

    public byte getThirdOptionSwitch() {
        return statusByte5;
    }

    public void setThirdOptionSwitch(byte value) {
        statusByte5 = value;
    }

    public void setFirstSmartShotSwitch(byte value) {
        statusByte3 = value;
    }

    public void setSecondSmartShotSwitch(byte value) {
        statusByte4 = value;
    }

    public void setThirdSmartShotSwitch(byte value) {
        statusByte5 = value;
    }

    public byte getAllPhotosStatus() {
        return statusByte3;
    }

    public byte getFrontPhotosStatus() {
        return statusByte4;
    }

    public byte getGestureControl() {
        return statusByte7;
    }

    public void setGestureControl(byte value) {
        statusByte7 = value;
    }

    public byte getMasterState() {
        return masterState;
    }

    public byte getClipTime() {
        return statusByte19;
    }

    public void setClipTime(byte value) {
        statusByte19 = value;
    }

    public byte getClipNumber() {
        return statusByte20;
    }

    public void setClipNumber(byte value) {
        statusByte20 = value;
    }

    public byte getDefaultOrientation() {
        return statusByte21;
    }

    public void setDefaultOrientation(byte value) {
        statusByte21 = value;
    }
}

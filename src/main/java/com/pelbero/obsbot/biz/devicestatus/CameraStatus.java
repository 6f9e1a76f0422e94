/*
 * Keeps the last known camera and AI-board status as one shared instance that packet handlers
 * write and screens read. applySdkStatus decodes a raw status array byte by byte into the setters.
 * applyStreamStatus and applyLaunchPadStatus read a PacketBuffer from offset 12, in a fixed field
 * order that must match the packet. setGimbalLock, setTarget and setZoomStep post an event only
 * when their value changes, and applyLaunchPadStatus posts one after its copy, so listeners
 * re-read state through the getters. Only instance creation is synchronized; field reads and
 * writes are not.
 */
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

public class CameraStatus {

    /**
     * volatile so a thread that passes the unsynchronized null check in getInstance sees a fully
     * constructed object, not a reference published before the constructor's fills finished.
     */
    private static volatile CameraStatus instance;

    /**
     * Returns null until getInstance has run once; it never creates the instance.
     */
    public static CameraStatus getInstanceCached() {
        return instance;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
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

    private CameraStatus() {
        // Fixed key-to-value table built once. The keys are not appended in ascending order, and
        // SparseIntArray.append then falls back to put, so the map stays sorted and get works for
        // every key.
        gesturePadTypes.append(6, 9);
        gesturePadTypes.append(7, 8);
        gesturePadTypes.append(8, 7);
        gesturePadTypes.append(9, 6);
        gesturePadTypes.append(12, 2);
        gesturePadTypes.append(16, 12);
        gesturePadTypes.append(39, 60);
        gesturePadTypes.append(44, 90);
        gesturePadTypes.append(18, 30);
        gesturePadTypes.append(21, 33);
        gesturePadTypes.append(19, 31);
        gesturePadTypes.append(20, 32);
        gesturePadTypes.append(33, 55);
        gesturePadTypes.append(29, 50);
        gesturePadTypes.append(34, 54);
        gesturePadTypes.append(37, 58);
        gesturePadTypes.append(31, 52);
        gesturePadTypes.append(42, 80);
        gesturePadTypes.append(32, 53);
        gesturePadTypes.append(38, 59);
        gesturePadTypes.append(36, 57);
        gesturePadTypes.append(30, 51);
        gesturePadTypes.append(35, 56);
        gesturePadTypes.append(43, 81);
        gesturePadTypes.append(45, 91);
        // Slice sizes 2 + 50 + 41 + 82 = 175 bytes, read back to back by applyLaunchPadStatus.
        panOrPitchStatus = new byte[2];
        supportElements = new byte[50];
        exitElements = new byte[41];
        runAndPreparedElements = new byte[82];

    }

    // The AI board's status fields, in the order applySdkStatus reads them.
    private byte smartModeState;
    /**
     * -1 until applySdkStatus writes index 1.
     */
    private byte selection = -1;
    /**
     * Keeps this starting value until setStatusInt is called; applySdkStatus never touches it.
     */
    private int statusInt = 4000;
    /**
     * Gesture pairs of exactly two bytes each; their setters copy into these same arrays rather
     * than replacing them.
     */
    private byte[] firstPageGestures = new byte[2];
    private byte[] secondPageGestures = new byte[2];
    private byte[] thirdPageGestures = new byte[2];
    private byte[] halfRectangleGesture = new byte[2];
    private byte[] scissorGesture = new byte[2];
    /**
     * All start at 0, so setGimbalLock(0) or setTarget(0) on a fresh instance changes nothing and
     * posts no event, while a first value of 1 does post one.
     */
    private byte gimbalLock, captureShotState, smartSnapshot, smileSnapshot, movingSnapshot, gestureControl, speedMode, clipNumber, defaultOrientation, zoomState, target, yawLockState, pitchLockState, mirrorState, clipTime;
    private float xOffset, yOffset;
    /**
     * maxZoom comes from SDK status indices 24 and 25, streamZoomStep from the stream status
     * packet, and zoomStep only from setZoomStep.
     */
    private short maxZoom, streamZoomStep, zoomStep;
    private boolean manualSettingTrackSpeed;
    /**
     * Filled only by the constructor; getGesturePadTypes returns this same object, so a caller's
     * put or delete changes the table for every other reader.
     */
    private SparseIntArray gesturePadTypes = new SparseIntArray();
    /**
     * -1 means no speed mode seen yet. setSpeedMode fills it from the first non-manual value.
     */
    private byte lastTrackSpeed = -1;
    /**
     * Sized in the constructor and afterwards only overwritten in place by applyLaunchPadStatus,
     * so an array obtained from a getter keeps showing the newest launch-pad values.
     */
    private byte[] panOrPitchStatus, supportElements, exitElements, runAndPreparedElements;
    private byte gestureSupportState;

    public byte getYawLockState() {
        return yawLockState;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public short getMaxZoom() {
        return maxZoom;
    }

    public byte getMirrorState() {
        return mirrorState;
    }

    public float getXOffset() {
        return xOffset;
    }

    public float getYOffset() {
        return yOffset;
    }

    public boolean isManualSettingTrackSpeed() {
        return manualSettingTrackSpeed;
    }


    /**
     * Copies four consecutive slices starting at offsets 12, 14, 64 and 105, so the packet must
     * reach at least byte 186. The event is posted only after all four copies, so a listener never
     * sees a half-updated set.
     */
    public void applyLaunchPadStatus(AbstractPacket packet) {
        PacketBuffer buffer = packet.getBuffer();
        buffer.seekTo(12);
        int offset = 12;
        System.arraycopy(buffer.readBytesRange(offset, offset + panOrPitchStatus.length), 0, panOrPitchStatus, 0, panOrPitchStatus.length);
        offset += panOrPitchStatus.length;
        System.arraycopy(buffer.readBytesRange(offset, offset + supportElements.length), 0, supportElements, 0, supportElements.length);
        offset += supportElements.length;
        System.arraycopy(buffer.readBytesRange(offset, offset + exitElements.length), 0, exitElements, 0, exitElements.length);
        offset += exitElements.length;
        System.arraycopy(buffer.readBytesRange(offset, offset + runAndPreparedElements.length), 0, runAndPreparedElements, 0, runAndPreparedElements.length);
        EventsUtils.sendNormalEvent(new SyncLaunchPadEvent());
    }

    /**
     * Reads fifteen bytes in sequence from offset 12: four single bytes, four shorts, then three
     * bytes. Each value is read even when only passed to an on* callback, because each read
     * advances the buffer and dropping one would shift every later field. Only camera mode (offset
     * 13), stream zoom step (offsets 22–23) and mirror state (offset 24) are stored by this class.
     */
    public void applyStreamStatus(AbstractPacket packet) {
        PacketBuffer buffer = packet.getBuffer();
        buffer.seekTo(12);
        onStreamStatus(buffer.readByte());
        setCameraMode(buffer.readByte());
        onRecordStatus(buffer.readByte());
        onUpgradeStatus(buffer.readByte());
        onFps(buffer.readShort());
        onWidth(buffer.readShort());
        onHeight(buffer.readShort());
        setStreamZoomStep(buffer.readShort());
        setMirrorState(buffer.readByte());
        onFlip(buffer.readByte());
        onRotation(buffer.readByte());

    }

    /**
     * Arrays of 85 bytes or fewer are ignored and leave every field as it was; longer ones are
     * decoded from indices 0 to 27 only. setGimbalLock (index 2) and setTarget (index 23) post
     * their events before the fields after them, such as maxZoom and the lock states, are written.
     */
    public void applySdkStatus(byte[] originArray) {
        if (originArray.length <= 85)
            return;
        setSmartModeState(originArray[0]);
        setSelection(originArray[1]);
        setGimbalLock(originArray[2]);
        setCaptureShotState(originArray[3]);
        setSmartSnapshot(originArray[4]);
        setSmileSnapshot(originArray[5]);
        setMovingSnapshot(originArray[6]);
        setGestureControl(originArray[7]);
        setMasterState(originArray[8]);
        // Not manual, so this fills lastTrackSpeed only while it is still negative. It always
        // updates speedMode.
        setSpeedMode(originArray[9], false);
        // Indices 10–13 form xOffset and 14–17 yOffset. Each group is copied into its own
        // four-byte array and converted by ByteUtil.byte2float from position 0.
        setXOffset(ByteUtil.byte2float(new byte[]{originArray[10], originArray[11], originArray[12], originArray[13]}, 0));
        setYOffset(ByteUtil.byte2float(new byte[]{originArray[14], originArray[15], originArray[16], originArray[17]}, 0));
        // Index 18 is passed to onAiRead and not stored.
        onAiRead(originArray[18]);
        setClipTime(originArray[19]);
        setClipNumber(originArray[20]);
        setDefaultOrientation(originArray[21]);
        setZoomState(originArray[22]);
        setTarget(originArray[23]);
        // Indices 24 and 25 are joined by ByteUtil.byteToShort into maxZoom.
        byte[] shortBytes = new byte[2];
        System.arraycopy(originArray, 24, shortBytes, 0, shortBytes.length);
        setMaxZoom(ByteUtil.byteToShort(shortBytes, 0));
        setYawLockState(originArray[26]);
        setPitchLockState(originArray[27]);
    }

    public void setZoomState(byte zoomState) {
        this.zoomState = zoomState;
    }

    public void setCaptureShotState(byte captureShotState) {
        this.captureShotState = captureShotState;
    }

    public void setSmileSnapshot(byte value) {
        smileSnapshot = value;
    }

    public void setSmartSnapshot(byte value) {
        this.smartSnapshot = value;
    }

    public void setMovingSnapshot(byte movingSnapshot) {
        this.movingSnapshot = movingSnapshot;
    }

    public void setClipTime(byte clipTime) {
        this.clipTime = clipTime;
    }

    public void setClipNumber(byte clipNumber) {
        this.clipNumber = clipNumber;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public void setDefaultOrientation(byte defaultOrientation) {
        this.defaultOrientation = defaultOrientation;
    }

    public void setSmartModeState(byte smartModeState) {
        this.smartModeState = smartModeState;
    }

    /**
     * Copies exactly two bytes, and extra bytes in the argument are ignored. An argument shorter
     * than two bytes makes System.arraycopy throw an IndexOutOfBoundsException, and null throws
     * NullPointerException. The same holds for the other gesture setters.
     */
    public void setHalfRectangleGesture(byte[] byteArray) {
        System.arraycopy(byteArray, 0, halfRectangleGesture, 0, halfRectangleGesture.length);
    }

    public byte getZoomState() {
        return zoomState;
    }

    public void setFirstPageGestures(byte[] byteArray) {
        System.arraycopy(byteArray, 0, firstPageGestures, 0, firstPageGestures.length);
    }

    public byte getLastTrackSpeed() {
        return lastTrackSpeed;
    }

    public byte getCaptureShotState() {
        return captureShotState;
    }

    public void onReservedByte(byte value) {
    }

    public void setSecondPageGestures(byte[] byteArray) {
        System.arraycopy(byteArray, 0, secondPageGestures, 0, secondPageGestures.length);
    }

    public byte getSmileSnapshot() {
        return smileSnapshot;
    }

    public void setThirdPageGestures(byte[] byteArray) {
        System.arraycopy(byteArray, 0, thirdPageGestures, 0, thirdPageGestures.length);
    }

    public byte getSmartSnapshot() {
        return smartSnapshot;
    }

    public void setScissorGesture(byte[] byteArray) {
        System.arraycopy(byteArray, 0, scissorGesture, 0, scissorGesture.length);
    }

    public byte getMovingSnapshot() {
        return movingSnapshot;
    }

    /**
     * Posts GimbalLockEvent only on an actual change, so repeating the stored value posts nothing;
     * setSmartLockGimbal and setGimbalLockState route here too.
     */
    public void setGimbalLock(byte gimbalLock) {
        if (this.gimbalLock != gimbalLock) {
            this.gimbalLock = gimbalLock;
            EventsUtils.sendNormalEvent(new GimbalLockEvent());
        }
    }

    public byte getClipTime() {
        return clipTime;
    }

    public void setGestureControl(byte gestureControl) {
        this.gestureControl = gestureControl;
    }

    public byte getClipNumber() {
        return clipNumber;
    }

    public void onHeight(short value) {
    }

    public int getStatusInt() {
        return statusInt;
    }

    public void setGestureSupportState(byte value) {
        gestureSupportState = value;
    }

    public byte getDefaultOrientation() {
        return defaultOrientation;
    }

    public void setManualSettingTrackSpeed(boolean manualSettingTrackSpeed) {
        this.manualSettingTrackSpeed = manualSettingTrackSpeed;
    }

    public byte getSmartModeState() {
        return smartModeState;
    }

    public void setPitchLockState(byte pitchLockState) {
        this.pitchLockState = pitchLockState;
    }

    public byte[] getExitElements() {
        return exitElements;
    }

    public void onRecordStatus(byte value) {
    }

    public byte[] getHalfRectangleGesture() {
        return halfRectangleGesture;
    }

    public void setSelection(byte value) {
        selection = value;
    }

    public byte[] getThirdPageGestures() {
        return thirdPageGestures;
    }

    /**
     * A manual call always overwrites lastTrackSpeed. It also sets manualSettingTrackSpeed to true
     * when the car has exited; nothing here sets it back to false. Any other call sets
     * lastTrackSpeed only while it is still negative. speedMode always takes the new value.
     */
    public void setSpeedMode(byte speedMode, boolean isManual) {
        if (isManual) {
            // Both branches store the value. The only difference is that the manual flag is raised
            // when CarStatusManager reports the car exited.
            if (CarStatusManager.getInstance().isCarExited()) {
                setManualSettingTrackSpeed(isManual);
                lastTrackSpeed = speedMode;
            } else {
                lastTrackSpeed = speedMode;
            }
        }

        // Example: a first non-manual call with 2 sets lastTrackSpeed and speedMode to 2. A later
        // non-manual call with 3 leaves lastTrackSpeed at 2 but sets speedMode to 3. A negative
        // value keeps lastTrackSpeed negative, so the next call fills it again.
        if (lastTrackSpeed < 0) {
            lastTrackSpeed = speedMode;
        }

        this.speedMode = speedMode;
    }

    public SparseIntArray getGesturePadTypes() {
        return gesturePadTypes;
    }

    public void onStreamStatus(byte value) {
    }

    public byte[] getScissorGesture() {
        return scissorGesture;
    }

    /**
     * Posts ChangeTargerEvent only when the target byte differs from the stored one;
     * setAiTargetType goes through here, so it follows the same rule.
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
     * Only this setter changes zoomStep, because applyStreamStatus writes streamZoomStep instead;
     * SyncZoomStepEvent therefore fires only through direct calls that change the value.
     */
    public void setZoomStep(short zoomStep) {
        if (this.zoomStep != zoomStep) {
            this.zoomStep = zoomStep;
            EventsUtils.sendNormalEvent(new SyncZoomStepEvent());
        }

    }

    public byte getGestureControl() {
        return gestureControl;
    }

    public void onUpgradeStatus(byte value) {
    }

    public byte getGestureSupportState() {
        return gestureSupportState;
    }

    public void onWidth(short value) {
    }

    public byte getPitchLockState() {
        return pitchLockState;
    }

    public void setYawLockState(byte yawLockState) {
        this.yawLockState = yawLockState;
    }

    public byte[] getRunAndPreparedElements() {
        return runAndPreparedElements;
    }

    public void setMaxZoom(short maxZoom) {
        this.maxZoom = maxZoom;
    }

    public byte getSelection() {
        return selection;
    }

    public void setStreamZoomStep(short streamZoomStep) {
        if (this.streamZoomStep != streamZoomStep) {
            this.streamZoomStep = streamZoomStep;
        }

    }

    public byte getSpeedMode() {
        return speedMode;
    }

    public void onFlip(byte value) {
    }

    public byte[] getSupportElements() {
        return supportElements;
    }

    public void setMirrorState(byte mirrorState) {
        this.mirrorState = mirrorState;
    }

    public byte getTarget() {
        return target;
    }

    public void onRotation(byte value) {
    }

    public short getZoomStep() {
        return zoomStep;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void onAiRead(byte value) {

    }

    /**
     * Filled from offset 13 of a stream status packet by applyStreamStatus.
     */
    public void setCameraMode(byte value) {
        cameraMode = value;
    }

    /**
     * Filled from index 8 of the array given to applySdkStatus.
     */
    public void setMasterState(byte value) {
        masterState = value;
    }

    public void onFps(short value) {
    }

    /**
     * Zoom ratio pushed by the camera (0x7A).
     */
    private short zoomRatio;
    /**
     * Horse mode of the AI board (3/0/0x82).
     */
    private byte horseModeState;

    public void setZoomRatio(short zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public short getZoomRatio() {
        return zoomRatio;
    }

    public void setHorseModeState(byte horseModeState) {
        this.horseModeState = horseModeState;
    }

    public byte getHorseModeState() {
        return horseModeState;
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
    /**
     * Neither has a setter in this class; they are filled only through the references
     * getTrigemonalGesture and getGestureStates return.
     */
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

    /**
     * Alias for smartModeState, index 0 of the SDK status array.
     */
    public byte getAiTrackState() {
        return smartModeState;
    }

    public byte getSmartLockGimbal() {
        return gimbalLock;
    }

    /**
     * Delegates so the change-only GimbalLockEvent rule applies; setGimbalLockState does the same.
     */
    public void setSmartLockGimbal(byte value) {
        setGimbalLock(value);
    }

    public byte getGimbalLockState() {
        return gimbalLock;
    }

    public void setGimbalLockState(byte value) {
        setGimbalLock(value);
    }

    public byte getMasterState() {
        return masterState;
    }

    /**
     * getTrackSpeed and getAiRectSpeed both read speedMode, not lastTrackSpeed.
     */
    public byte getTrackSpeed() {
        return speedMode;
    }

    public byte getAiRectSpeed() {
        return speedMode;
    }

    /**
     * Speed mode chosen on the phone; fromUser only tells where it came from.
     */
    public void setAiRectSpeed(byte value, boolean fromUser) {
        // Writes speedMode directly, bypassing setSpeedMode, so lastTrackSpeed and
        // manualSettingTrackSpeed stay as they were.
        speedMode = value;
    }

    public byte getOrientation() {
        return defaultOrientation;
    }

    public byte getAiTargetType() {
        return target;
    }

    public void setAiTargetType(byte value) {
        setTarget(value);
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    /**
     * Returns firstSmartShotSwitch; getFrontPhotosStatus below returns secondSmartShotSwitch.
     */
    public byte getAllPhotosStatus() {
        return firstSmartShotSwitch;
    }

    public byte getFrontPhotosStatus() {
        return secondSmartShotSwitch;
    }

    // The launch pad: gestures (1/0/0x5D: state, then five pairs) and its blocks (0x68 push).

    public byte[] getFirstPageGestures() {
        return firstPageGestures;
    }

    public byte[] getSecondPageGestures() {
        return secondPageGestures;
    }

    public byte[] getTrigemonalGesture() {
        return trigemonalGesture;
    }

    public SparseIntArray getGestureStates() {
        return gestureStates;
    }

    public byte getPanDirection() {
        // Byte from offset 12 of the last launch-pad packet, or 0 before any arrives;
        // getPitchDirection reads offset 13.
        return panOrPitchStatus[0];
    }

    public byte getPitchDirection() {
        return panOrPitchStatus[1];
    }
}

/*
 * Keeps the gimbal's last reported state in one process-wide instance that packet handlers fill
 * and other code reads through getters. parseSdkStatus decodes a raw status array by fixed
 * offsets. parseSDKUpdateIncludeCamera and parseNewLuanchPachStatus read camera and pose data from
 * a BasePacket's LinkPayload, starting at payload index 12. The gimbal-lock, target-type and
 * target-zoom-rate setters post an event through EventsUtils only when the value changes, and only
 * after the new value is stored. The byte arrays are allocated once in the constructor and then
 * overwritten in place, so an array a caller got earlier shows later updates.
 */
package com.pelbero.obsbot.biz.devicestatus;

import android.util.SparseIntArray;

import com.pelbero.obsbot.events.ChangeTargerEvent;
import com.pelbero.obsbot.events.GimbalLockEvent;
import com.pelbero.obsbot.events.SyncLaunchPadEvent;
import com.pelbero.obsbot.events.SyncZoomStepEvent;
import com.pelbero.obsbot.transferpacket.LinkPayload;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class SDkStatusManager {
    /**
     * Marked volatile for the double-checked locking in obtain, so another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile SDkStatusManager mSDkStatusManager;
    /**
     * 云台使能
     */
    private byte enable;
    /**
     * 主从标识
     */
    private byte selection = -1;
    /**
     * 云台锁定
     */
    private byte gimbalLock;
    /**
     * 拍照
     */
    private byte capture;
    /**
     * 有效时间 captureSf
     */
    private byte captureSf;
    /**
     * 样本采集（训练）
     */
    private byte captureSa;
    /**
     * 样本标注（后台用）
     */
    private byte captureSl;
    /**
     * 自拍
     */
    private byte hanpose;
    /**
     * 寻找主云台
     */
    private byte findMasterIint;
    /**
     * 速度档位
     */
    private byte speedMode;
    /**
     * 偏移量 xy 轴
     */
    private float xOffset, yOffset;
    /**
     * 识别结果
     */
    private byte aiRead;
    /**
     * 录制片段时长
     */
    private byte clipSecQeq;
    /**
     * 录制片段最大数量
     */
    private byte clipsMaxNum;
    /**
     * 默认朝向
     */
    private byte defaultOrientation;
    /**
     * 变焦开关使能
     */
    private byte autoZoomEnable;

    /**
     * 目标类型
     */
    private byte targetType;
    /**
     * 目标框变焦倍数
     */
    private short targetZoomRate;
    /**
     * 显示图像中人体变焦倍率
     */
    private short zoomRatioRange;
    /**
     * 心跳包回报
     */
    private int defaultBeatTime = 4000;
    /**
     * 主动标定 yaw轴使能
     */
    private byte yawEnable;
    /**
     * 主动标定  pitch轴 使能
     */
    private byte pitchEnable;
    /**
     * 水平/俯仰锁定状态
     */
    private byte[] panOrPitchStatus;
    /**
     * 支持的姿态
     */
    private byte[] supportElememts;
    /**
     * 退出姿态
     */
    private byte[] exitElements;
    /**
     * 运行和准备姿态
     */
    private byte[] runAndPreparedElements;
    /**
     * 录像状态
     */
    private byte recordStatus;

    /**
     * The camera fields from cameraMode to upgrad are filled by parseSDKUpdateIncludeCamera,
     * together with bMirror, bFlip and eRotation below.
     */
    private byte cameraMode;
    private short fps;
    private short width;
    private short height;
    private short zoomStep;
    private byte streamStatus;
    private byte upgrad;
    /**
     * 手掌
     */
    private byte[] gestureHandData;
    /**
     * OK
     */
    private byte[] gestureOkData;
    /**
     * 剪刀
     */
    private byte[] gestureScissorData;
    /**
     * 一半矩形
     */
    private byte[] gestureHalfRectanglData;
    /**
     * 三角形
     */
    private byte[] gestureTrigemonalData;
    /**
     * 手势编号
     */
    private byte gestureNumber;
    /**
     * 手势里面的数组
     */
    private SparseIntArray gestureSparse;
    private byte horseMode;
    /**
     * Holds the speed from the most recent manual setSpeedMode call; non-manual calls never touch
     * it.
     */
    private byte cacheLastTrackSpeed;
    private boolean isManualSettingTrackSpeed;
    private byte bMirror;
    private byte bFlip;
    private byte eRotation;



    /**
     * The outer check skips the lock once the instance exists. The inner check runs again under
     * the class lock, so two threads that both passed the outer check cannot build two instances.
     */
    public static SDkStatusManager obtain() {
        if (CheckNotNull.isNull(mSDkStatusManager)) {
            synchronized (SDkStatusManager.class) {
                if (CheckNotNull.isNull(mSDkStatusManager)) {
                    mSDkStatusManager = new SDkStatusManager();
                }
            }
        }
        return mSDkStatusManager;
    }

    /**
     * The array lengths set here fix how many bytes each parse and setter copies. The gesture
     * setters copy exactly 2 bytes and parseNewLuanchPachStatus copies 2 + 50 + 41 + 82 = 175
     * bytes.
     */
    private SDkStatusManager() {
        gestureHandData = new byte[2];
        gestureOkData = new byte[2];
        gestureScissorData = new byte[2];
        gestureHalfRectanglData = new byte[2];
        gestureTrigemonalData = new byte[2];
        gestureSparse = new SparseIntArray();
        // 手势编号 -> 手势定义
        gestureSparse.append(6, 9);
        gestureSparse.append(7, 8);
        gestureSparse.append(8, 7);
        gestureSparse.append(9, 6);
        gestureSparse.append(12, 2);
        gestureSparse.append(16, 12);
        gestureSparse.append(39, 60);
        gestureSparse.append(44, 90);

        // From here the keys are no longer ascending (18 follows 44). SparseIntArray.append then
        // falls back to a sorted insert, so get still finds every key and the order of these lines
        // does not matter.
        gestureSparse.append(18, 30);
        gestureSparse.append(21, 33);
        gestureSparse.append(19, 31);
        gestureSparse.append(20, 32);
        gestureSparse.append(33, 55);
        gestureSparse.append(29, 50);
        gestureSparse.append(34, 54);
        gestureSparse.append(37, 58);
        gestureSparse.append(31, 52);
        gestureSparse.append(42, 80);
        gestureSparse.append(32, 53);
        gestureSparse.append(38, 59);
        gestureSparse.append(36, 57);
        gestureSparse.append(30, 51);
        gestureSparse.append(35, 56);
        gestureSparse.append(43, 81);
        gestureSparse.append(45, 91);


        panOrPitchStatus = new byte[2];
        supportElememts = new byte[50];
        exitElements = new byte[41];
        runAndPreparedElements = new byte[82];
    }

    /**
     * Reads single bytes at offsets 0 to 23 and 26 to 27, two 4-byte floats at 10 and 14, and a
     * short at 24. Each value goes through its setter, so change events fire from inside this
     * parse.
     */
    public void parseSdkStatus(byte[] status) {
        byte[] bytes;
        byte[] zoomRatioBytes;
        // Any array of 85 bytes or fewer is ignored and every field keeps its previous value; the
        // highest index read is 27.
        if (status.length <= 85) {
            return;
        }
        setEnable(status[0]);
        setSelection(status[1]);
        // Posts GimbalLockEvent only if this byte differs from the stored one, so repeated
        // identical status arrays post nothing.
        setGimbalLock(status[2]);
        setCapture(status[3]);
        setCaptureSf(status[4]);
        setCaptureSa(status[5]);
        setCaptureSl(status[6]);
        setHanpose(status[7]);
        setFindMasterIint(status[8]);
        // Passed as non-manual, so only speedMode changes; cacheLastTrackSpeed and the manual flag
        // keep their values.
        setSpeedMode(status[9], false);

        /**
         * 偏移量2个 4个字节
         */
        bytes = new byte[]{status[10], status[11], status[12], status[13]};
        // Bytes 10 to 13 become xOffset and bytes 14 to 17 become yOffset, in whatever byte order
        // ByteUtil.byte2float uses.
        setxOffset(ByteUtil.byte2float(bytes, 0));
        bytes = new byte[]{status[14], status[15], status[16], status[17]};
        setyOffset(ByteUtil.byte2float(bytes, 0));
        setAiRead(status[18]);

        setClipSecQeq(status[19]);

        setClipsMaxNum(status[20]);

        setDefaultOrientation(status[21]);

        setAutoZoomEnable(status[22]);

        // Posts ChangeTargerEvent when the target type differs, after the bytes before it are
        // already stored, but before bytes 24 to 27 are.
        setTargetType(status[23]);

        zoomRatioBytes = new byte[2];
        // Copies bytes 24 and 25 into zoomRatioRange. targetZoomRate is not set by this parse, so
        // SyncZoomStepEvent never fires from here.
        System.arraycopy(status, 24, zoomRatioBytes, 0, zoomRatioBytes.length);
        setZoomRatioRange(ByteUtil.byteToShort(zoomRatioBytes, 0));

        setYawEnable(status[26]);

        setPitchEnable(status[27]);

    }

    /**
     * Reads 15 bytes in sequence from payload index 12: four single bytes, four shorts, then three
     * bytes, ending at index 26. Reordering these lines changes which bytes land in which field.
     */
    public void parseSDKUpdateIncludeCamera(BasePacket basePacket) {
        basePacket.getLinkPayload().setIndex(12);
        LinkPayload linkPayload = basePacket.getLinkPayload();
        setStreamStatus(linkPayload.getByte());
        setCameraMode(linkPayload.getByte());
        setRecordStatus(linkPayload.getByte());
        setUpgrad(linkPayload.getByte());
        setFps(linkPayload.getShort());
        setWidth(linkPayload.getShort());
        setHeight(linkPayload.getShort());
        setZoomStep(linkPayload.getShort());
        setbMirror(linkPayload.getByte());
        setbFlip(linkPayload.getByte());
        seteRotation(linkPayload.getByte());
    }

    public byte getEnable() {
        return enable;
    }

    public void setEnable(byte enable) {
        this.enable = enable;
    }

    public byte getSelection() {
        return selection;
    }

    public void setSelection(byte selection) {
        this.selection = selection;
    }

    public byte getGimbalLock() {
        return gimbalLock;
    }

    public void setGimbalLock(byte gimbalLock) {
        // The event is sent only on a real change and after the field is updated, so listeners
        // that read getGimbalLock see the new value.
        if (this.gimbalLock != gimbalLock) {
            this.gimbalLock = gimbalLock;
            EventsUtils.sendNormalEvent(new GimbalLockEvent());
        }

    }

    public byte getCapture() {
        return capture;
    }

    public void setCapture(byte capture) {
        this.capture = capture;
    }

    public byte getCaptureSf() {
        return captureSf;
    }

    public void setCaptureSf(byte captureSf) {
        this.captureSf = captureSf;
    }

    public byte getCaptureSa() {
        return captureSa;
    }

    public void setCaptureSa(byte captureSa) {
        this.captureSa = captureSa;
    }

    public byte getCaptureSl() {
        return captureSl;
    }

    public void setCaptureSl(byte captureSl) {
        this.captureSl = captureSl;
    }

    public byte getHanpose() {
        return hanpose;
    }

    public void setHanpose(byte hanpose) {
        this.hanpose = hanpose;
    }

    public byte getFindMasterIint() {
        return findMasterIint;
    }

    public void setFindMasterIint(byte findMasterIint) {
        this.findMasterIint = findMasterIint;
    }

    public byte getSpeedMode() {
        return speedMode;
    }

    public void setSpeedMode(byte speedMode, boolean isManual) {
        // A manual change always updates cacheLastTrackSpeed. The manual flag is raised only when
        // CarStatusManager reports isCarExited, and nothing here ever clears it. Non-manual calls
        // change only speedMode.
        if (isManual) {
            if (CarStatusManager.getInstance().isCarExited()) {
                setManualSettingTrackSpeed(isManual);
                setCacheLastTrackSpeed(speedMode);
            } else {
                setCacheLastTrackSpeed(speedMode);
            }
        }
        // Stored whether or not the call is manual.
        this.speedMode = speedMode;
    }

    public float getxOffset() {
        return xOffset;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getyOffset() {
        return yOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * Returns the field directly without creating it, so this is null until obtain or
     * setmSDkStatusManager has run.
     */
    public static SDkStatusManager getmSDkStatusManager() {
        return mSDkStatusManager;
    }

    /**
     * Replaces the shared instance for all later obtain calls. Passing null makes the next obtain
     * build a new one.
     */
    public static void setmSDkStatusManager(SDkStatusManager mSDkStatusManager) {
        SDkStatusManager.mSDkStatusManager = mSDkStatusManager;
    }

    public int getDefaultBeatTime() {
        return defaultBeatTime;
    }

    public void setDefaultBeatTime(int defaultBeatTime) {
        this.defaultBeatTime = defaultBeatTime;
    }

    public byte getStreamStatus() {
        return streamStatus;
    }

    public void setStreamStatus(byte streamStatus) {
        this.streamStatus = streamStatus;
    }

    public byte getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(byte cameraMode) {
        this.cameraMode = cameraMode;
    }

    public byte getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(byte recordStatus) {
        this.recordStatus = recordStatus;
    }

    public byte getUpgrad() {
        return upgrad;
    }

    public void setUpgrad(byte upgrad) {
        this.upgrad = upgrad;
    }

    public short getFps() {
        return fps;
    }

    public void setFps(short fps) {
        this.fps = fps;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    public short getZoomStep() {
        return zoomStep;
    }

    public void setZoomStep(short zoomStep) {
        // Stores only changed values. Unlike setTargetZoomRate it posts no event, so camera
        // updates to zoomStep notify no listener.
        if (this.zoomStep != zoomStep) {
            this.zoomStep = zoomStep;
        }

    }

    public byte getbMirror() {
        return bMirror;
    }

    public void setbMirror(byte bMirror) {
        this.bMirror = bMirror;
    }

    public byte getbFlip() {
        return bFlip;
    }

    public void setbFlip(byte bFlip) {
        this.bFlip = bFlip;
    }

    public byte geteRotation() {
        return eRotation;
    }

    public void seteRotation(byte eRotation) {
        this.eRotation = eRotation;
    }

    public byte getAiRead() {
        return aiRead;
    }

    public void setAiRead(byte aiRead) {
        this.aiRead = aiRead;
    }

    public byte getClipSecQeq() {
        return clipSecQeq;
    }

    public void setClipSecQeq(byte clipSecQeq) {
        this.clipSecQeq = clipSecQeq;
    }

    public byte getClipsMaxNum() {
        return clipsMaxNum;
    }

    public void setClipsMaxNum(byte clipsMaxNum) {
        this.clipsMaxNum = clipsMaxNum;
    }

    public byte getDefaultOrientation() {
        return defaultOrientation;
    }

    public void setDefaultOrientation(byte defaultOrientation) {
        this.defaultOrientation = defaultOrientation;
    }

    public byte getAutoZoomEnable() {
        return autoZoomEnable;
    }

    public void setAutoZoomEnable(byte autoZoomEnable) {
        this.autoZoomEnable = autoZoomEnable;
    }

    public byte getTargetType() {
        return targetType;
    }

    public void setTargetType(byte targetType) {
        // ChangeTargerEvent is posted only when the byte differs, so the same target type reported
        // again causes no event.
        if (this.targetType != targetType) {
            this.targetType = targetType;
            EventsUtils.sendNormalEvent(new ChangeTargerEvent());
        }

    }

    public short getTargetZoomRate() {
        return targetZoomRate;
    }

    public void setTargetZoomRate(short targetZoomRate) {
        // Unlike zoomStep, a changed targetZoomRate posts SyncZoomStepEvent after the new value is
        // stored.
        if (this.targetZoomRate != targetZoomRate) {
            this.targetZoomRate = targetZoomRate;
            EventsUtils.sendNormalEvent(new SyncZoomStepEvent());
        }
    }

    public short getZoomRatioRange() {
        return zoomRatioRange;
    }

    public void setZoomRatioRange(short zoomRatioRange) {
        this.zoomRatioRange = zoomRatioRange;
    }

    public byte getYawEnable() {
        return yawEnable;
    }

    public void setYawEnable(byte yawEnable) {
        this.yawEnable = yawEnable;
    }

    public byte getPitchEnable() {
        return pitchEnable;
    }

    public void setPitchEnable(byte pitchEnable) {
        this.pitchEnable = pitchEnable;
    }

    /**
     * Copies four consecutive slices of the payload into the preallocated arrays, each slice
     * starting where the previous one ended. The windows are 12 to 14, 14 to 64, 64 to 105 and 105
     * to 187.
     */
    public void parseNewLuanchPachStatus(BasePacket basePacket) {
        LinkPayload linkPayload = basePacket.getLinkPayload();
        linkPayload.setIndex(12);
        int start = 12;
        int end = start + panOrPitchStatus.length;
        byte[] dataBytes = linkPayload.getPayloadData(start, end);
        // System.arraycopy throws if the returned slice is shorter than the target array, so a
        // short payload stops the parse before SyncLaunchPadEvent is posted.
        System.arraycopy(dataBytes, 0, panOrPitchStatus, 0, panOrPitchStatus.length);

        start = end;
        end = start + supportElememts.length;
        dataBytes = linkPayload.getPayloadData(start, end);
        System.arraycopy(dataBytes, 0, supportElememts, 0, supportElememts.length);

        start = end;
        end = start + exitElements.length;
        dataBytes = linkPayload.getPayloadData(start, end);
        System.arraycopy(dataBytes, 0, exitElements, 0, exitElements.length);

        start = end;
        end = start + runAndPreparedElements.length;
        dataBytes = linkPayload.getPayloadData(start, end);
        System.arraycopy(dataBytes, 0, runAndPreparedElements, 0, runAndPreparedElements.length);

        // Posted only after all four arrays are copied, so listeners never see a partly updated
        // set.
        EventsUtils.sendNormalEvent(new SyncLaunchPadEvent());
    }

    /**
     * Returns the internal array, not a copy; writing into it changes the stored state.
     */
    public byte[] getPanOrPitchStatus() {
        return panOrPitchStatus;
    }

    public byte[] getSupportElememts() {
        return supportElememts;
    }

    public byte[] getExitElements() {
        return exitElements;
    }

    public byte[] getRunAndPreparedElements() {
        return runAndPreparedElements;
    }

    public boolean isLockPan() {
        // Pan counts as locked only when byte 0 is exactly 1. Zero, and any other value, reads as
        // unlocked.
        return panOrPitchStatus[0] == 1;
    }

    public boolean isLockPitch() {
        // Same rule for pitch, using byte 1 of the same status array.
        return panOrPitchStatus[1] == 1;
    }


    public byte getGestureNumber() {
        return gestureNumber;
    }

    public void setGestureNumber(byte gestureNumber) {
        this.gestureNumber = gestureNumber;
    }

    public byte[] getGestureHandData() {
        return gestureHandData;
    }

    public void setGestureHandData(byte[] gestureHandData) {
        // Copies exactly 2 bytes into the existing array. Extra source bytes are ignored, a
        // shorter source throws ArrayIndexOutOfBoundsException and a null source throws
        // NullPointerException.
        System.arraycopy(gestureHandData, 0, this.gestureHandData, 0, this.gestureHandData.length);
    }

    public byte[] getGestureOkData() {
        return gestureOkData;
    }

    public void setGestureOkData(byte[] gestureOkData) {
        // Same in-place 2-byte copy as setGestureHandData, so references handed out earlier by
        // getGestureOkData see the new bytes.
        System.arraycopy(gestureOkData, 0, this.gestureOkData, 0, this.gestureOkData.length);
    }

    public byte[] getGestureScissorData() {
        return gestureScissorData;
    }

    public void setGestureScissorData(byte[] gestureScissorData) {
        // Same in-place 2-byte copy rule, applied to the scissor gesture.
        System.arraycopy(gestureScissorData, 0, this.gestureScissorData, 0, this.gestureScissorData.length);
    }

    public byte[] getGestureHalfRectanglData() {
        return gestureHalfRectanglData;
    }

    public void setGestureHalfRectanglData(byte[] gestureHalfRectanglData) {
        // Same in-place 2-byte copy rule, applied to the half-rectangle gesture.
        System.arraycopy(gestureHalfRectanglData, 0, this.gestureHalfRectanglData, 0, this.gestureHalfRectanglData.length);
    }

    public byte[] getGestureTrigemonalData() {
        return gestureTrigemonalData;
    }

    public void setGestureTrigemonalData(byte[] gestureTrigemonalData) {
        // Same in-place 2-byte copy rule, applied to the triangle gesture.
        System.arraycopy(gestureTrigemonalData, 0, this.gestureTrigemonalData, 0, this.gestureTrigemonalData.length);
    }

    /**
     * Returns the live map built in the constructor. Changes made through it affect every later
     * lookup.
     */
    public SparseIntArray getGestureSparse() {
        return gestureSparse;
    }

    public byte getHorseMode() {
        return horseMode;
    }

    public void setHorseMode(byte horseMode) {
        this.horseMode = horseMode;
    }

    public byte getCacheLastTrackSpeed() {
        return cacheLastTrackSpeed;
    }

    public void setCacheLastTrackSpeed(byte cacheLastTrackSpeed) {
        // Besides direct calls, this is set from setSpeedMode whenever it is called with isManual
        // true.
        this.cacheLastTrackSpeed = cacheLastTrackSpeed;
    }

    public boolean isManualSettingTrackSpeed() {
        return isManualSettingTrackSpeed;
    }

    public void setManualSettingTrackSpeed(boolean manualSettingTrackSpeed) {
        // Besides direct calls, this is set from setSpeedMode, but only on a manual call while the
        // car has exited.
        isManualSettingTrackSpeed = manualSettingTrackSpeed;
    }
}

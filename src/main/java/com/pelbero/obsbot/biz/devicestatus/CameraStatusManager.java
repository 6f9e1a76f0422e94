/*
 * Holds the camera state the device reports, in one shared instance, and turns changes into event
 * bus posts. Most of the posting setters compare with the stored value first, so a repeated report
 * posts nothing; setTemperature and setRecordingWithEvent post on every call. TF card,
 * continuous-shot and recording events go out sticky, so a subscriber that registers later still
 * gets the latest one. Mode-change, temperature and focus events are plain posts. setCurrentStatus
 * also remembers the mode it leaves, split into the last recording mode and the last other mode.
 */
package com.pelbero.obsbot.biz.devicestatus;

import com.pelbero.obsbot.biz.enumtype.ScreenRectType;
import com.pelbero.obsbot.listeners.CameraCommandListeners;
import com.pelbero.obsbot.events.CameraFocusEvent;
import com.pelbero.obsbot.events.ContinueShotEvent;
import com.pelbero.obsbot.events.DeviceWorkModeChangeEvent;
import com.pelbero.obsbot.events.HighTempertatureEvent;
import com.pelbero.obsbot.events.NormalRecordEvent;
import com.pelbero.obsbot.events.TFCardEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class CameraStatusManager {

    private static volatile CameraStatusManager instance;
    private volatile boolean recording;
    /**
     * tfCardEvent is the event built from the current card flags. lastTFCardEvent is the last one
     * posted, kept so that updateTFCardEvent can skip repeats and resendTFCardEvent can post it
     * again.
     */
    private TFCardEvent tfCardEvent;
    private TFCardEvent lastTFCardEvent;
    private long statusBits;
    private long shotInterval;
    private volatile boolean continueShot;
    private boolean tfCardFull;
    private boolean tfCardError;
    private boolean tfCardInsert;
    /**
     * Becomes true when an inserted card is reported gone. Only setTFCardRemoved clears it; a new
     * insert does not.
     */
    private boolean tfCardRemoved;
    private int temperature;
    private int focusX;
    private int focusY;
    /**
     * Only mode 1 makes setFocusPosition post a CameraFocusEvent.
     */
    private int focusMode;
    private ScreenRectType screenRectType;

    //保持对应状态
    CameraStatus currentStatus;//存放相机当前状态
    CameraStatus lastRecordStatus;//存放录像的上一次状态
    CameraStatus lastOtherStatus;//存放非录像的上一次状态
    private int frameCount;

    private CameraStatusManager() {
        // All three mode slots start at IDEL, so before the first mode report isCurrentlyRecording
        // is false and both last-mode getters return IDEL.
        this.currentStatus = CameraStatus.IDEL;
        this.lastRecordStatus = CameraStatus.IDEL;
        this.lastOtherStatus = CameraStatus.IDEL;
        this.screenRectType = ScreenRectType.IDEL;
    }

    public static CameraStatusManager getInstance() {
        if (instance == null) {
            synchronized (CameraStatusManager.class) {
                if (instance == null) {
                    instance = new CameraStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * Compares by reference, not by content: a new event object is always posted, and the same
     * object passed again is dropped. synchronized keeps the check and the update of
     * lastTFCardEvent together across threads.
     */
    private synchronized void updateTFCardEvent(TFCardEvent event) {
        if (event != lastTFCardEvent) {
            EventsUtils.sendStickyEvent(event);
            lastTFCardEvent = event;
        }
    }


    /**
     * 更新录制时间
     */
    public void setStatusBits(long statusBits) {
        // Only stores the bits; no event is posted for new status bits.
        if (this.statusBits != statusBits) {
            this.statusBits = statusBits;
        }
    }


    /**
     * 更新连拍状态
     */
    public void setContinueShot(boolean continueShot) {
        if (this.continueShot != continueShot) {
            this.continueShot = continueShot;
            EventsUtils.sendStickyEvent(new ContinueShotEvent(this.continueShot));
        }
    }

    public void setShotInterval(long interval) {
        this.shotInterval = interval;
    }


    /**
     * Stores the flag without posting or querying. setRecordingWithEvent is the form that does
     * both.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setRecordingWithEvent(boolean recording, NormalRecordEvent normalRecordEvent) {
        // Only a change from not recording to recording triggers queryRecordingStatus. The flag is
        // then stored and the given event posted sticky on every call, even when nothing changed.
        if (this.recording != recording) {
            if (recording) {
                CameraCommandListeners.queryRecordingStatus();
            }
        }
        this.recording = recording;
        EventsUtils.sendStickyEvent(normalRecordEvent);
    }

    /**
     * TF卡出错更新
     */
    public void setTFCardError(boolean tfCardError) {
        // Posts only when the error flag turns from false to true, and always with a new event
        // object. Clearing the error just stores false, so no new card event reflects the cleared
        // state until another setter posts one.
        if (this.tfCardError != tfCardError) {
            if (!this.tfCardError) {
                tfCardEvent = new TFCardEvent(tfCardInsert, tfCardError, tfCardFull);
                tfCardEvent.setTFCardError(tfCardError);
                tfCardEvent.setTFCardInsert(tfCardInsert);
                tfCardEvent.setTFCardFull(tfCardFull);
                updateTFCardEvent(tfCardEvent);
            }
        }
        this.tfCardError = tfCardError;
    }

    /**
     * TF卡满
     */
    public void setTFCardFull(boolean full) {
        // Follows the same rule as setTFCardError: it posts only when the card turns full. The
        // constructor receives the stored full flag, which is still false here, and
        // setTFCardFull(full) then writes the new value into the event.
        if (this.tfCardFull != full) {
            if (!this.tfCardFull) {
                tfCardEvent = new TFCardEvent(tfCardInsert, tfCardError, tfCardFull);
                tfCardEvent.setTFCardError(tfCardError);
                tfCardEvent.setTFCardInsert(tfCardInsert);
                tfCardEvent.setTFCardFull(full);
                updateTFCardEvent(tfCardEvent);
            }
        }
        this.tfCardFull = full;
    }

    /**
     * TF卡状态
     *
     * @param tfCardInsert true 代表插上，false，移除
     */

    public void setTFCardInsert(boolean tfCardInsert) {
        // A change from inserted to not inserted marks the card as removed.
        if (this.tfCardInsert && !tfCardInsert) {
            this.tfCardRemoved = true;
        }
        this.tfCardInsert = tfCardInsert;
        // Unlike the error and full setters, every call refreshes the event and passes it on. A
        // fresh one is built for the first report and each time the card comes or goes, so that
        // change is posted; a repeated report posts nothing.
        if (CheckNotNull.isNull(tfCardEvent) || tfCardEvent.isTFCardInsert() != tfCardInsert) {
            tfCardEvent = new TFCardEvent();
        }
        tfCardEvent.setTFCardError(tfCardError);
        tfCardEvent.setTFCardInsert(tfCardInsert);
        tfCardEvent.setTFCardFull(tfCardFull);
        updateTFCardEvent(tfCardEvent);
    }

    /**
     * 相机温度更新
     */
    public void setTemperature(int currentTemperature) {
        this.temperature = currentTemperature;
        // Every reading of 89 or more posts a HighTempertatureEvent with no comparison to the
        // previous reading, so a camera that stays hot posts on each update.
        if (currentTemperature >= 89) {
            EventsUtils.sendNormalEvent(new HighTempertatureEvent());
        }
    }

    public void onShotButton(byte shotButton) {
        // Button code 0 stops and code 3 starts whatever the current mode does, either continuous
        // shooting or recording. Other codes and other modes change nothing. Recording changes
        // made here post no event, unlike continuous-shot changes.
        switch (shotButton) {
            case 0:
                if (currentStatus == CameraStatus.CONTINUESHOT) {
                    //停止连拍
                    if (continueShot) {
                        continueShot = false;
                        EventsUtils.sendStickyEvent(new ContinueShotEvent(continueShot));
                    }
                } else if (isRecordingStatus(currentStatus)) {
                    //停止录像
                    if (recording) {
                        recording = false;
                    }
                }
                break;
            case 3:
                if (currentStatus == CameraStatus.CONTINUESHOT) {
                    //开始连拍
                    if (!continueShot) {
                        continueShot = true;
                        EventsUtils.sendStickyEvent(new ContinueShotEvent(continueShot));
                    }
                } else if (isRecordingStatus(currentStatus)) {
                    //开始录像
                    if (!recording) {
                        recording = true;
                    }
                }
                break;
        }
    }

    /**
     * Uses the same four modes as isCurrentlyRecording. BRINNO and RECORDSHOT are not counted as
     * recording.
     */
    public boolean isRecordingStatus(CameraStatus status) {
        return status == CameraStatus.NORMALRECORD || status == CameraStatus.SLOWRECODE ||
                status == CameraStatus.LAPSERECORD || status == CameraStatus.RECYCLERECORD;
    }

    public CameraStatus getCurrentStatus() {
        return currentStatus;
    }

    public ScreenRectType getScreenRectType() {
        return screenRectType;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public long getStatusBits() {
        return statusBits;
    }

    public CameraStatus getLastRecordStatus() {
        return lastRecordStatus;
    }

    public CameraStatus getLastOtherStatus() {
        return lastOtherStatus;
    }

    public Long getShotInterval() {
        // The long field is boxed on return, so callers get a Long that is never null.
        return shotInterval;
    }

    public int getTemperature() {
        return temperature;
    }

    public boolean isTFCardRemoved() {
        return tfCardRemoved;
    }

    public boolean isContinueShot() {
        return continueShot;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isTFCardError() {
        return tfCardError;
    }

    public boolean isTFCardFull() {
        return tfCardFull;
    }

    public boolean isTFCardInsert() {
        return tfCardInsert;
    }

    /**
     * Live streaming allowed at every photo ratio: in a video mode the stream is the 16:9 video
     * preview (queryVideoParams keeps the photo ratio then).
     */
    public boolean isLiveRatioUnrestricted() {
        return isCurrentlyRecording();
    }

    public boolean isCurrentlyRecording() {
        // Returns true only for NORMALRECORD, SLOWRECODE, LAPSERECORD and RECYCLERECORD. IDEL and
        // every photo or playback mode return false.
        if (currentStatus == CameraStatus.IDEL) {
            return false;
        } else {
            if (currentStatus == CameraStatus.NORMALRECORD ||
                    currentStatus == CameraStatus.SLOWRECODE ||
                    currentStatus == CameraStatus.LAPSERECORD ||
                    currentStatus == CameraStatus.RECYCLERECORD) {
                return true;
            }
        }
        return false;
    }

    public void setShootMode(int mainMode, int subMode) {
        // Maps the device's main and sub mode pair to a status, for example 1 and 3 give
        // LAPSERECORD. Unlisted pairs leave the status as it was. Main mode 2 with a nonzero sub
        // mode falls through into case 3, whose subMode == 0 test then fails, so that pair changes
        // nothing either. Main mode 3 with sub mode 0 sets PANORAMASHOT.
        switch (mainMode) {
            case 0:
                if (subMode == 0) {
                    setCurrentStatus(CameraStatus.SINGLESHOT);
                } else if (subMode == 1) {
                    setCurrentStatus(CameraStatus.CONTINUESHOT);
                } else if (subMode == 2) {
                    setCurrentStatus(CameraStatus.BURSTSHOT);
                }
                break;
            case 1:
                if (subMode == 0) {
                    setCurrentStatus(CameraStatus.NORMALRECORD);
                } else if (subMode == 1) {
                    setCurrentStatus(CameraStatus.SLOWRECODE);
                } else if (subMode == 2) {
                    setCurrentStatus(CameraStatus.RECYCLERECORD);
                } else if (subMode == 3) {
                    setCurrentStatus(CameraStatus.LAPSERECORD);
                }
                break;
            case 2:
                if (subMode == 0) {
                    setCurrentStatus(CameraStatus.PLAYBACK);
                    return;
                }
            case 3:
                if (subMode == 0) {
                    setCurrentStatus(CameraStatus.PANORAMASHOT);
                }
            default:
                break;
        }
    }


    public void resendTFCardEvent() {
        // Posts lastTFCardEvent again, which updateTFCardEvent would refuse because the object has
        // not changed. Nothing is posted before the first card event.
        if (!CheckNotNull.isNull(lastTFCardEvent)) {
            EventsUtils.sendStickyEvent(lastTFCardEvent);
        }
    }

    public void setFocusPosition(int x, int y) {
        // A move posts a CameraFocusEvent only in focus mode 1. The position is stored in every
        // mode, so switching to mode 1 later does not post the old position.
        if (focusX != x || focusY != y) {
            if (focusMode == 1) {
                EventsUtils.sendNormalEvent(new CameraFocusEvent(x, y));
            }
            focusX = x;
            focusY = y;
        }
    }

    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public void setTFCardRemoved(boolean tfCardRemoved) {
        this.tfCardRemoved = tfCardRemoved;
    }

    public void setCurrentStatus(CameraStatus currentStatus) {
        // Files the status being left by its kind before replacing it. For example, going from
        // NORMALRECORD to SINGLESHOT stores NORMALRECORD in lastRecordStatus and leaves
        // lastOtherStatus alone. Setting the same status again posts no DeviceWorkModeChangeEvent.
        if (this.currentStatus != currentStatus) {
            //记录上一周期的状态，录像状态
            if (isRecordingStatus(this.currentStatus)) {
                this.lastRecordStatus = this.currentStatus;
            } else {
                this.lastOtherStatus = this.currentStatus;
            }
            this.currentStatus = currentStatus;
            EventsUtils.sendNormalEvent(new DeviceWorkModeChangeEvent());
        }
    }

    public void setScreenRectType(ScreenRectType screenRectType) {
        this.screenRectType = screenRectType;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }


    public boolean isSdCardInserted() {
        return isTFCardInsert();
    }

    /**
     * The camera is in a video mode (its work mode, 1/0/0x00).
     */
    public boolean isVideoMode() {
        return isCurrentlyRecording();
    }

    // Names the older screens use.

    public static CameraStatusManager obtaion() {
        return getInstance();
    }

    public CameraStatus getCurrentCameraStatus() {
        return getCurrentStatus();
    }

    public void setCameraStatus(CameraStatus status) {
        setCurrentStatus(status);
    }

    public ScreenRectType getCurrentScreenRectType() {
        return getScreenRectType();
    }

    public void setCurrentScreenRectType(ScreenRectType screenRectType) {
        setScreenRectType(screenRectType);
    }

    /**
     * The status bits of the status push (0x1E0), the same as getStatusBits.
     */
    public long getDevicesStatus() {
        return getStatusBits();
    }

    public enum CameraStatus {
        IDEL,
        //拍照
        SINGLESHOT,
        DELAYSHOT,
        BURSTSHOT,
        LAPSESHOT,
        CONTINUESHOT,
        PANORAMASHOT, //全景拍摄
        AEBCONTINUESHOT, //曝光连拍

        //录像
        NORMALRECORD,
        RECYCLERECORD,//循环录制
        BRINNO,
        RECORDSHOT,
        SLOWRECODE,
        LAPSERECORD,//延时摄影

        //回放
        PLAYBACK,
    }

}

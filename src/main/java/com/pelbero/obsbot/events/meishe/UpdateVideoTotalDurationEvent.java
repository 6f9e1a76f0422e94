/*
 * Carries a total video duration, a current time-line position and an int seek show mode. All
 * three can be changed through setters after construction.
 */
package com.pelbero.obsbot.events.meishe;

public class UpdateVideoTotalDurationEvent {

    /***
     * 视频的总时长
     */
    private long videoTotalDuration;

    /***
     * 当前时间轴的位置
     */
    private long currentTimeLinePosition;

    private int seekShowMode;

    public UpdateVideoTotalDurationEvent(long videoTotalDuration, long currentTimeLinePosition, int seekShowMode) {
        this.videoTotalDuration = videoTotalDuration;
        this.currentTimeLinePosition = currentTimeLinePosition;
        this.seekShowMode = seekShowMode;
    }

    public long getCurrentTimeLinePosition() {
        return currentTimeLinePosition;
    }

    public int getSeekShowMode() {
        return seekShowMode;
    }

    public long getVideoTotalDuration() {
        return videoTotalDuration;
    }

    /**
     * Setters change this same instance, so a receiver that alters a value alters it for every
     * holder of the event.
     */
    public void setCurrentTimeLinePosition(long currentTimeLinePosition) {
        this.currentTimeLinePosition = currentTimeLinePosition;
    }

    public void setSeekShowMode(int seekShowMode) {
        this.seekShowMode = seekShowMode;
    }

    public void setVideoTotalDuration(long videoTotalDuration) {
        this.videoTotalDuration = videoTotalDuration;
    }

    /**
     * This form leaves seekShowMode at 0, the int default, so receivers see mode 0 unless
     * setSeekShowMode is called.
     */
    public UpdateVideoTotalDurationEvent(long videoTotalDuration, long currentTimeLinePosition) {
        this.videoTotalDuration = videoTotalDuration;
        this.currentTimeLinePosition = currentTimeLinePosition;
    }
}

package com.pelbero.obsbot.biz.meishe.dataInfo;

import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.obsbot.utils.CheckNotNull;

/**
 * Holds the video edit timeline shared by the edit, music, effect and compile screens.
 */
public class TimelineData {
    private static TimelineData timelineData;

    private NvsTimeline editTimeLine;
    /**
     * Package id of a theme applied to the timeline; no screen applies one, so it stays null.
     */
    private String themeData;

    private TimelineData() {
    }

    /**
     * Creates the holder on the first call.
     */
    public static TimelineData init() {
        if (timelineData == null) {
            synchronized (TimelineData.class) {
                if (timelineData == null) {
                    timelineData = new TimelineData();
                }
            }
        }
        return timelineData;
    }

    /**
     * Returns null until init has been called.
     */
    public static TimelineData instance() {
        return timelineData;
    }

    public NvsTimeline getEditTimeLine() {
        return editTimeLine;
    }

    public void setEditTimeLine(NvsTimeline editTimeLine) {
        this.editTimeLine = editTimeLine;
    }

    public String getThemeData() {
        return themeData;
    }

    /**
     * Ratio code of the edit timeline, as in Util.getVideoEditResolution: 1 = 16:9, 2 = 1:1,
     * 4 = 9:16, 8 = 3:4, 16 = 4:3.
     */
    public int getMakeRatio() {
        if (CheckNotNull.isNull(editTimeLine)) {
            return 1;
        }
        NvsVideoResolution res = editTimeLine.getVideoRes();
        int width = res.imageWidth;
        int height = res.imageHeight;
        if (width == height) {
            return 2;
        }
        if (width > height) {
            return width * 9 >= height * 16 ? 1 : 16;
        }
        return height * 9 >= width * 16 ? 4 : 8;
    }

    /**
     * Speed of the clip that starts at inPoint on the edit timeline; 0 when no clip starts there.
     */
    public float queryClipSpeed(long inPoint) {
        if (CheckNotNull.isNull(editTimeLine)) {
            return 0;
        }
        for (int i = 0; i < editTimeLine.videoTrackCount(); i++) {
            NvsVideoTrack videoTrack = editTimeLine.getVideoTrackByIndex(i);
            for (int j = 0; j < videoTrack.getClipCount(); j++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(j);
                if (videoClip.getInPoint() == inPoint) {
                    return (float) videoClip.getSpeed();
                }
            }
        }
        return 0;
    }

    /**
     * Index of the first video track with a clip under the position; 0 when none has.
     */
    public int queryTrackVideoIndex(long position) {
        if (CheckNotNull.isNull(editTimeLine)) {
            return 0;
        }
        for (int i = 0; i < editTimeLine.videoTrackCount(); i++) {
            NvsVideoTrack videoTrack = editTimeLine.getVideoTrackByIndex(i);
            if (!CheckNotNull.isNull(videoTrack.getClipByTimelinePosition(position))) {
                return i;
            }
        }
        return 0;
    }
}

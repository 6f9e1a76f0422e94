// Stand-in for the editing engine's com.meicam.sdk.NvsClip (not served by any registry).
// A piece of a media file (trim in/out, µs) placed on a track (in/out point, µs).
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsClip {
    final String filePath;
    long trimIn;
    long trimOut;
    long inPoint;
    long outPoint;
    int index;
    double speed = 1;
    float leftGain = 1f;
    float rightGain = 1f;
    private final Map<String, Object> attachments = new HashMap<>();

    NvsClip(String filePath, long trimIn, long trimOut) {
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    /** Length on the timeline, after speed. */
    long timelineDuration() {
        return (long) ((trimOut - trimIn) / speed);
    }

    /** Position inside the file for a timeline position inside this clip. */
    long filePosition(long timelinePos) {
        return trimIn + (long) ((timelinePos - inPoint) * speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public int getIndex() {
        return index;
    }

    public double getSpeed() {
        return speed;
    }

    public void setVolumeGain(float left, float right) {
        leftGain = left;
        rightGain = right;
    }

    public void setAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}

/*
 * Holds recording, time-update and storage flags, all false until their setters run, and compares
 * instances by those three values.
 */
package com.pelbero.obsbot.events;

public class NormalRecordEvent {
    /**
     * volatile, so a write on one thread is seen by reads on another; the three flags are still
     * read one by one, not as a unit.
     */
    private volatile boolean isRecording;
    private volatile boolean isUpdateTime;
    private volatile boolean isStoraging;

    /**
     * Equal when all three flags match, for example two events with true, false, true.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NormalRecordEvent) {
            NormalRecordEvent normalRecordEvent = (NormalRecordEvent) obj;
            return isRecording() == normalRecordEvent.isRecording() &&
                    isUpdateTime() == normalRecordEvent.isUpdateTime() && isStoraging() == normalRecordEvent.isStoraging();
        }
        // Reached for any other object, including null; Object.equals then returns false, since
        // obj cannot be this instance.
        return super.equals(obj);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isStoraging() {
        return isStoraging;
    }

    public boolean isUpdateTime() {
        return isUpdateTime;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public void setStoraging(boolean storaging) {
        isStoraging = storaging;
    }

    public void setUpdateTime(boolean updateTime) {
        isUpdateTime = updateTime;
    }

    /**
     * Prints all three flags, for example NormalRecordEvent{isRecording=true, isUpdateTime=false,
     * isStoraging=true}.
     */
    @Override
    public String toString() {
        return "NormalRecordEvent{" +
                "isRecording=" + isRecording +
                ", isUpdateTime=" + isUpdateTime +
                ", isStoraging=" + isStoraging +
                '}';
    }
}

/*
 * A mutable holder that pairs a video path with an int play position and a Long id that may be
 * null.
 */
package com.pelbero.obsbot.entity;

/**
 * Last play position of a video, keyed by its path.
 */
public class VideoMessage {
    private Long id;
    private String videoPath;
    private int currentProgress;

    public VideoMessage(Long id, String videoPath, int currentProgress) {
        this.id = id;
        this.videoPath = videoPath;
        this.currentProgress = currentProgress;
    }

    /**
     * Leaves id and videoPath null and currentProgress at 0 until the setters fill them.
     */
    public VideoMessage() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
